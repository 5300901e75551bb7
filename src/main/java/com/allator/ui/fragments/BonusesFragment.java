/*
 * Shows a list of bonuses with category tabs, plus one of two headers: a balance header for users
 * with an auth key and a positive balance, and an unauthorized header for everyone else. The first
 * bonus of type 3 is kept out of the list and offered through a separate start button.
 * onCreateView binds the views, picks the header and builds the adapter over filteredList. It also
 * adds listeners for the tabs, for one scroll restore and for the app bar state. onResume observes
 * VmBonuses' live data and calls loadBonuses. Each bonus list then triggers loadBonusCats, and
 * that result builds the tabs once per view. bonusList holds the full list and filteredList what
 * the adapter shows. The "all" tab copies bonusList into filteredList, while other tabs request a
 * category whose bonuses return through a BONUS_LIST event.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.Bonus;
import com.allator.data.beans.BonusCat;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.Place;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.databinding.FragmentBonusesBinding;
import com.allator.logic.VmBonus;
import com.allator.logic.VmBonuses;
import com.allator.logic.VmCommon;
import com.allator.ui.adapters.BonusesAdapter;
import com.allator.ui.components.AppBarStateChangeListener;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.BonusAppmallDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusesFragment extends BottomNavFragment {

    private static final String TAG = BonusesFragment.class.getName();

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerView;

    @BindView(R.id.layoutAuthorized)
    View layoutAuthorized;

    @BindView(R.id.layoutUnauthorized)
    View layoutUnauthorized;

    @BindView(R.id.textViewBalance)
    TextView textViewBalance;

    @BindView(R.id.imageViewBonus)
    ImageView imageViewBonus;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.textViewStartLucky)
    TextView textViewStartLucky;

    /**
     * Taken from the data binding of the same inflated view rather than through ButterKnife.
     */
    private TabLayout tabLayout;

    /**
     * True only when an auth key is set and the stored balance is above zero, so a signed-in user
     * with zero balance sees the unauthorized header. Set once per view in onCreateView.
     */
    private boolean auth;
    /**
     * Price of the type 3 bonus that was taken out of the list. It feeds the plural text and the
     * dialog in onLucky, and stays 0 until such a bonus arrives.
     */
    private int luckyPrice;

    private VmBonuses vmBonuses;
    /**
     * filteredList is the adapter's backing list and is only changed in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<Bonus> filteredList, bonusList;
    private BonusesAdapter bonusesAdapter;
    private VmCommon vmCommon;
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_bonuses, container, false);
        unbinder = ButterKnife.bind(this, view);
        bonusList = new ArrayList<>();
        // Both view models are scoped to the activity, so their data outlives this fragment's
        // view.
        vmCommon = new ViewModelProvider(parentActivity).get(VmCommon.class);
        vmBonuses = new ViewModelProvider(parentActivity).get(VmBonuses.class);
        // The stored user is dereferenced on the next line and by the adapter, so loadUserLocal
        // must return non-null here.
        userInfo = vmCommon.loadUserLocal();
        auth = (UserInfo.AUTH_KEY != null && userInfo.getBalance() > 0);
        layoutAuthorized.setVisibility(auth ? View.VISIBLE : View.GONE);
        layoutUnauthorized.setVisibility((!auth) ? View.VISIBLE : View.GONE);
        filteredList = new ArrayList<>();
        // The adapter reports taps through this receiver, with the row position as the result
        // code. Null data means a bonus row was tapped; non-null data carries a "place" key for a
        // place link. Results are delivered on mHandler.
        bonusesAdapter = new BonusesAdapter(filteredList, userInfo.getBalance(), new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int position, Bundle data) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_BONUS);
                // The current scroll offset is saved under "bPosition" before navigating away, so
                // the layout listener below can restore it when the view is created again.
                Utils.storeInt(getContext(), "bPosition", scrollView.getScrollY());
                if (data == null) {
                    Bonus bonus = filteredList.get(position);
                    // A type 3 bonus without an auth key leads to the unauthorized screen.
                    // Otherwise the bonus id is passed on: type 3 opens the lucky screen, and any
                    // other type opens the details screen.
                    if (bonus.getBonusTypeId() == 3 && UserInfo.AUTH_KEY == null)
                        navController.navigate(R.id.unauthorizedFragment);
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bonusId", bonus.getId());
                        navController.navigate((bonus.getBonusTypeId() != 3) ? R.id.bonusDetailsFragment :
                                R.id.luckyFragment, bundle);
                    }
                } else {
                    // The "place" string is resolved through loadPlace, and the result is passed
                    // as a parcelable with fromMap set to false.
                    String place = data.getString("place");
                    Place loadedPlace = vmBonuses.loadPlace(place);
                    Bundle args = new Bundle();
                    args.putParcelable("place", loadedPlace);
                    args.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, args);
                }
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bonusesAdapter);

        // One tab per bonus category after "all": a category's list arrives as BONUS_LIST, "all"
        // shows bonusList again.
        tabLayout = FragmentBonusesBinding.bind(view).tabLayout;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The "all" tab is the only untagged tab. It refills filteredList from bonusList
                // without a request. A category tab holds its id and shows progress, which onEvent
                // hides on the next event.
                if (tab.getTag() == null) {
                    filteredList.clear();
                    filteredList.addAll(bonusList);
                    bonusesAdapter.notifyDataSetChanged();
                } else {
                    parentActivity.showProgress();
                    vmBonuses.loadCatBonuses((Integer) tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The saved offset is read on the first layout pass. The scroll runs 200
                        // ms later and only if the fragment is still visible. The listener removes
                        // itself, so the restore happens once per view.
                        int pos = Utils.loadInt(getContext(), "bPosition");
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isVisible())
                                    scrollView.smoothScrollTo(0, pos);
                            }
                        }, 200);
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When the bar is collapsed, the title takes the primary text color and whichever
                // header auth selected is hidden. Any other state shows that header again. Only
                // the fully expanded state turns the title white, so intermediate states keep the
                // last color.
                if (state == State.COLLAPSED) {
                    textViewTitle.setTextColor(getResources().getColor(R.color.textPrimary));
                    if (auth)
                        layoutAuthorized.setVisibility(View.GONE);
                    else
                        layoutUnauthorized.setVisibility(View.GONE);
                }
                if (state == State.EXPANDED) {
                    textViewTitle.setTextColor(getResources().getColor(R.color.white));
                }
                if (state != State.COLLAPSED) {
                    if (auth)
                        layoutAuthorized.setVisibility(View.VISIBLE);
                    else
                        layoutUnauthorized.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on each resume into the header image.
        GlideApp
                .with(this)
                .load(R.drawable.bonus_title).into(imageViewBonus);
        // Example: types [1, 2, 3, 1] leave qtyItemDel at 2. The bonus at index 2 then sets
        // luckyPrice and is removed, so only the first type 3 entry is taken out. With no type 3
        // entry, the start button is hidden until a list with one arrives. The observers of the
        // last resume are removed first, so each list is handled once.
        vmBonuses.getBonusesLife().removeObservers(getViewLifecycleOwner());
        vmBonuses.getCatsLife().removeObservers(getViewLifecycleOwner());
        vmBonuses.getBonusesLife().observe(getViewLifecycleOwner(), response -> {
            Log.i(TAG, "on live data bonus changed");
            // Each update rebuilds both lists from scratch rather than merging into what is shown.
            bonusList.clear();
            filteredList.clear();
            if (response != null) {
                // A copy, since the same list reaches every observer of bonusesLife.
                response = new ArrayList<>(response);
                boolean del = false;
                int qtyItemDel = 0;
                // Counts the entries before the first type 3 entry. When del becomes true,
                // qtyItemDel is that entry's index; when it stays false, qtyItemDel equals the
                // list size and is not used.
                for (Bonus bonus : response) {
                    if (bonus.getBonusTypeId() == 3) {
                        del = true;
                        break;
                    }
                    qtyItemDel++;
                }
                if (del) {
                    luckyPrice = response.get(qtyItemDel).getPrice();
                    // The plural form follows luckyPrice; for example, a price of 5 picks the form
                    // for 5 and is formatted into the start_lucky text.
                    String ball = getResources().getQuantityString(R.plurals.ball, luckyPrice, luckyPrice);
                    textViewStartLucky.setText(String.format(getString(R.string.start_lucky), ball));
                    textViewStartLucky.setVisibility(View.VISIBLE);
                    response.remove(qtyItemDel);
                } else
                    textViewStartLucky.setVisibility(View.GONE);

                bonusList.addAll(response);
                filteredList.addAll(bonusList);
                bonusesAdapter.notifyDataSetChanged();
                // Categories are requested after every bonus list, but the cats observer adds tabs
                // only while the tab layout is empty.
                vmBonuses.loadBonusCats();
            }
        });
        vmBonuses.getCatsLife().observe(getViewLifecycleOwner(), cats -> {
            // Tabs are built once per view, and later category lists are ignored. The first tab
            // gets no tag, which onTabSelected reads as "all".
            if (tabLayout.getTabCount() > 0) return;
            tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
            for (BonusCat cat : cats)
                tabLayout.addTab(tabLayout.newTab().setText(cat.getTitle()).setTag(cat.getId()));
        });
        // The balance is refreshed from local storage on each resume when an auth key exists.
        // Which header is visible still depends on auth from onCreateView.
        if (UserInfo.AUTH_KEY != null) {
            UserInfo userInfo = vmCommon.loadUserLocal();
            textViewBalance.setText(userInfo.getBalance() + "");
        }
        // Called after the observers are registered, so the resulting list is delivered to them.
        vmBonuses.loadBonuses();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife fields and click listeners. The live data observers use the view
        // lifecycle owner, so they are removed when the view is destroyed.
        unbinder.unbind();
    }

    /**
     * Both "more" links open the about screen with the "about" flag set.
     */
    @OnClick({R.id.textViewMore, R.id.textViewMore2})
    public void onMore() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("about", true);
        navController.navigate(R.id.aboutFragment, bundle);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case LOAD_FORTUNE:
                // A LOAD_FORTUNE bundle that holds an "error" string shows that error. Otherwise
                // the same bundle is passed on to the lucky screen.
                String error = event.getBundle().getString("error");
                if (error != null)
                    parentActivity.showError(error, true);
                else
                    navController.navigate(R.id.luckyFragment, event.getBundle());
                break;
            case BONUS_LIST:
                // A category's bonuses replace what is shown, while bonusList keeps the full list
                // for the "all" tab. No type 3 entry is removed on this path.
                filteredList.clear();
                filteredList.addAll(event.getBundle().getParcelableArrayList("bonuses"));
                bonusesAdapter.notifyDataSetChanged();
                break;
            case LOAD_ACCOUNT:
                // The top bar's redraw.
                super.onEvent(event);
                break;
        }
        // Runs for every event type, including ones not handled above. This ends the progress
        // shown on tab selection or after the dialog's confirm.
        parentActivity.hideProgress();
    }

    @OnClick(R.id.textViewStartLucky)
    public void onLucky() {
        if (UserInfo.AUTH_KEY == null)
            navController.navigate(R.id.unauthorizedFragment);
        else {
            // Uses the price from the last bonus list that held a type 3 entry.
            String ball = getResources().getQuantityString(R.plurals.ball, luckyPrice, luckyPrice);
            String description = String.format(getString(R.string.lucky_pay_text),
                    ball);
            BonusAppmallDialog dialog = new BonusAppmallDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("price", luckyPrice);
            bundle.putString("caption", null);
            bundle.putString("description", description);
            bundle.putString("okTitle", getString(R.string.confirm));
            bundle.putString("cancelTitle", getString(R.string.cancel));
            dialog.setArguments(bundle);
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentActivity.showProgress();
                    // This view model is scoped to this fragment, unlike the activity-scoped ones
                    // from onCreateView.
                    new ViewModelProvider(BonusesFragment.this).get(VmBonus.class)
                            .loadLuckyBonus();
                    dialog.dismiss();
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shown through the child fragment manager, so the dialog is tied to this fragment.
            dialog.show(getChildFragmentManager(), "1");
        }
    }


}
