/*
 * Fragment that drives the top bar and bottom navigation. On resume it shows the navigation bar,
 * asks for the account when an auth key is held, and draws the balance and avatar from the locally
 * stored user. The top-bar views are looked up once the view exists. The profile button goes to
 * the profile or the unauthorized screen depending on the auth key, and the search button opens
 * search. LOAD_ACCOUNT events redraw the balance and avatar through the same path.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.allator.R;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmCommon;
import com.allator.logic.VmUser;
import com.allator.ui.components.GlideApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomNavFragment extends BaseFragment {

    private ImageView imageViewSearch;
    private ImageView imageViewProfile;
    private TextView textViewTopBalance;

    protected NavController navController;
    private VmCommon vmCommon;

    public BottomNavFragment() {}

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new BaseEvent(EventEnum.SHOW_NAVBAR));

        // The view model is scoped to the parent activity, so fragments asking that activity get
        // one shared instance. setAva reads from it, so this must be assigned before setAva runs.
        vmCommon = new ViewModelProvider(parentActivity).get(VmCommon.class);
        // The account is only requested while an auth key is held, and that view model is scoped
        // to this fragment rather than the activity.
        if(UserInfo.AUTH_KEY != null) {
            new ViewModelProvider(this).get(VmUser.class).loadAccount();
        }
        setAva();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // The controller comes from the activity's nav host, not this fragment's view, and both
        // click handlers below use it.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        imageViewSearch = view.findViewById(R.id.imageButtonSearch);
        imageViewProfile = view.findViewById(R.id.imageViewProfile);
        textViewTopBalance = view.findViewById(R.id.textViewTopBalance);

        // The layout may lack any of these views, so a listener is attached only when its view was
        // found.
        if (imageViewProfile != null) {
            imageViewProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // определяем куда перейдет
                    if(UserInfo.AUTH_KEY!=null)
                        navController.navigate(R.id.profileFragment);
                    else
                        navController.navigate(R.id.unauthorizedFragment);
                }
            });
        }

        if (imageViewSearch != null) {
            imageViewSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navController.navigate(R.id.searchFragment);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        // Only account-load events matter here; they redraw the balance and avatar from the stored
        // user.
        if(event.getType() == EventEnum.LOAD_ACCOUNT) {
            setAva();
        }
    }

    private void setAva() {
        UserInfo user = vmCommon.loadUserLocal();
        // Nothing is drawn without a local user that has an auth key, so the views keep their
        // layout state.
        if(user == null || user.getAuthKey() == null) return;
        if(textViewTopBalance != null) {
            textViewTopBalance.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the balance into text, e.g. 150 becomes
            // "150".
            textViewTopBalance.setText(user.getBalance() + "");
            if(UserInfo.AVA != null) {
                // FitCenter runs before CircleCrop, so the whole avatar is scaled into the view
                // first and then cut to a circle.
                MultiTransformation multiTransformation = new MultiTransformation<>(new FitCenter(), new CircleCrop());
                GlideApp.with(this).load(UserInfo.AVA)
                        .transform(multiTransformation).into(imageViewProfile);
            } else {
                // Without an avatar source, a bundled drawable fills the profile image instead.
                GlideApp.with(this).load(R.drawable.balance_na_bg).into(imageViewProfile);
            }
        }
    }
}
