/*
 * Shows the app's main menu as a vertical list and sends each tapped entry to another screen.
 * Tapped positions come back through a ResultReceiver and a switch picks a navigation target, a
 * browser link or the profile. One entry first loads service data through the view model and opens
 * the rules link once it arrives. The collapsing app bar shows the title text only when fully
 * collapsed.
 */
package com.allator.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;
import com.allator.data.beans.UserInfo;
import com.allator.logic.VmCommon;
import com.allator.ui.adapters.SimpleStringAdapter;
import com.allator.ui.components.AppBarStateChangeListener;
import com.allator.ui.components.GlideApp;

import java.util.Arrays;
import java.util.List;

public class MenuFragment extends BottomNavFragment {

    private static final String TAG = MenuFragment.class.getCanonicalName();

    @BindView(R.id.recyclerViewMenu)
    RecyclerView recyclerView;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    private Unbinder unbinder;
    private List<String> menuList;
    private SimpleStringAdapter adapter;
    private VmCommon vmCommon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        unbinder = ButterKnife.bind(this, v);

        vmCommon = new ViewModelProvider(this).get(VmCommon.class);

        // The order of these strings fixes the position numbers used in the switch below;
        // reordering or inserting an entry requires matching changes to the cases.
        menuList = Arrays.asList(getString(R.string.offers),
                getString(R.string.cinema),
                getString(R.string.entertainments),
                getString(R.string.xl_club),
                getString(R.string.map),
                getString(R.string.xl_about),
                getString(R.string.about_tz),
                getString(R.string.profile)
        );

        // The adapter reports the tapped position as the result code, and the receiver runs on
        // mHandler.
        adapter = new SimpleStringAdapter(menuList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int pos, Bundle bundle) {
                switch (pos) {
                    case 0: // offers
                        navController.navigate(R.id.offersFragment);
                        break;
                    case 1: // cinema
                        navController.navigate(R.id.cinemaFragment);
                        break;

                    case 2: // entertainments, restoraunts
                        navController.navigate(R.id.restaurantsFragment);
                        break;

                    // Both this entry and entry 5 open the same about screen, told apart only by
                    // the about flag: false here, true there.
                    case 3: // x-club
                        Bundle arguments = new Bundle();
                        arguments.putBoolean("about", false);
                        navController.navigate(R.id.aboutFragment, arguments);
                        break;

                    // The map always opens on floor 1 from the menu.
                    case 4: // map
                        Bundle args = new Bundle();
                        args.putInt("floor", 1);
                        navController.navigate(R.id.mapFragment, args);
                        break;

                    case 5: // about xl
                        Bundle aboutArgs = new Bundle();
                        aboutArgs.putBoolean("about", true);
                        navController.navigate(R.id.aboutFragment, aboutArgs);

                        break;

                    case 6: // rules link
                        // The browser is opened from this observer once service data is delivered,
                        // not directly on tap. The observer is attached before loading is
                        // requested, and the first delivery drops every tap's observer, so the
                        // browser opens once.
                        vmCommon.getSdLife().observe(getViewLifecycleOwner(), data -> {
                            vmCommon.getSdLife().removeObservers(getViewLifecycleOwner());
                            String httpLink = data == null ? "" : data.getRulesLink();
                            if (httpLink != null && !httpLink.startsWith("http://")
                                    && !httpLink.startsWith("https://")) {
                                httpLink = "http://" + httpLink;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpLink));
                            MenuFragment.this.startActivity(intent);
                        });

                        vmCommon.loadServiceData();
                        break;

                    // With no auth key the unauthorized screen is opened through the activity's
                    // nav host, while a signed-in user goes through this fragment's navController
                    // to the profile.
                    case 7:
                        if (UserInfo.AUTH_KEY == null) {
                            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.unauthorizedFragment);
                        } else {
                            navController.navigate(R.id.profileFragment);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // появление заголовка при collapse
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed and fully expanded states change the title; in between
                // it keeps its last visibility.
                if (state == State.COLLAPSED) {
                    textViewTitle.setVisibility(View.VISIBLE);
                }
                if (state == State.EXPANDED) {
                    textViewTitle.setVisibility(View.GONE);
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title image is loaded again on each resume through Glide, tied to this fragment's
        // lifecycle.
        GlideApp.with(this).load(R.drawable.bonus_title).into(imageViewTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
