/*
 * Shows the user's bonus transactions in a list and offers a paid lucky draw. Each resume clears
 * the list and asks VmTransactions for two loads, with arguments 0 and 1. The answers arrive as
 * LOAD_MY_BONUSES events on the event bus, and each one appends its parcelled list and counts down
 * `loaded`. After both answers the list is sorted and shown, or an empty-state image replaces it.
 * The VmBonuses LiveData sets the start button's text from a bonus price. Tapping that button
 * opens a confirm dialog whose OK starts a lucky-bonus load, and its result comes back as a
 * LOAD_FORTUNE event.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.Bonus;
import com.allator.data.beans.BonusTransaction;
import com.allator.data.events.BaseEvent;
import com.allator.logic.VmBonus;
import com.allator.logic.VmBonuses;
import com.allator.logic.VmTransactions;
import com.allator.ui.adapters.MyBonusesAdapter;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.BonusAppmallDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBonusesFragment extends BaseFragment {
    private static final String TAG = MyBonusesFragment.class.getName();

    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerView;

    @BindView(R.id.layoutEmpty)
    View layoutEmpty;

    @BindView(R.id.rootLayout)
    View rootLayout;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.textViewStartLucky)
    TextView textViewStartLucky;

    private Unbinder unbinder;

    private NavController navController;

    private MyBonusesAdapter bonusesAdapter;

    private List<BonusTransaction> bonusList;

    private VmTransactions vmTransactions;

    private VmBonuses vmBonuses;

    /**
     * Number of transaction loads still awaited; onEvent renders the list only when this reaches
     * 0.
     */
    private int loaded = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        bonusList = new ArrayList<>();

        // The adapter reports a tap through this receiver, with the row position as resultCode and
        // delivery through mHandler; for example, resultCode 2 opens bonusDetailsFragment with
        // bonusList.get(2) under "transaction".
        bonusesAdapter = new MyBonusesAdapter(bonusList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Bundle args = new Bundle();
                args.putParcelable("transaction", bonusList.get(resultCode));
                navController.navigate(R.id.bonusDetailsFragment, args);
            }
        });
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(bonusesAdapter);

        // Both view models come from this fragment's ViewModelProvider, so each is scoped to the
        // fragment rather than to the activity.
        vmTransactions = new ViewModelProvider(this).get(VmTransactions.class);
        vmBonuses = new ViewModelProvider(this).get(VmBonuses.class);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This must be reset before the loads start, because each LOAD_MY_BONUSES event decrements
        // it. It matches the two loads below, whose results replace the list.
        loaded = 2;
        // Cleared so the two new answers replace the rows from the previous resume instead of
        // adding to them.
        bonusList.clear();
        parentActivity.showProgress();

        vmTransactions.loadTransactionBonuses(0);
        vmTransactions.loadTransactionBonuses(1);

        // Removing the old observer first keeps a single observer across repeated resumes, and the
        // view lifecycle owner stops updates once the view is destroyed.
        vmBonuses.getBonusesLife().removeObservers(getViewLifecycleOwner());
        vmBonuses.getBonusesLife().observe(getViewLifecycleOwner(), bonuses -> {

            Log.i(TAG, "on live data bonus changed");

            if (bonuses != null) {
                for (Bonus bonus : bonuses) {
                    // Only the first bonus with type id 3 is used: its price selects the plural
                    // form, which is formatted into start_lucky. The return ends the lambda so
                    // later matches are ignored, and with no match the text stays as laid out.
                    if (bonus.getBonusTypeId() == 3) {

                        int price = bonus.getPrice();
                        String ball = getResources().getQuantityString(R.plurals.ball, price, price);

                        textViewStartLucky.setText(String.format(getString(R.string.start_lucky), ball));

                        return;
                    }
                }
            }
        });
        vmBonuses.loadBonuses();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {

        switch (event.getType()) {
            case LOAD_MY_BONUSES:
                // Counted down before the check below, so with two loads the first event leaves 1
                // and only the second renders.
                loaded--;
                bonusList.addAll(event.getBundle().getParcelableArrayList("bonuses"));
                if (loaded == 0) {
                    if (bonusList.size() > 0) {
                        // Sorted ascending by getActivated(), so a row with activated 0 comes
                        // before one with 1.
                        Collections.sort(bonusList, new Comparator<BonusTransaction>() {
                            @Override
                            public int compare(BonusTransaction o1, BonusTransaction o2) {
                                return o1.getActivated() - o2.getActivated();
                            }
                        });
                        bonusesAdapter.notifyDataSetChanged();
                    } else {
                        // With no rows at all, the list is hidden behind an animated switch to the
                        // empty layout, and Glide loads the empty background into imageView.
                        TransitionManager.beginDelayedTransition((ViewGroup) rootLayout);
                        layoutEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        GlideApp.with(this)
                                .load(R.drawable.empty_bonus_bg)
                                .into(imageView);
                    }
                    parentActivity.hideProgress();
                }
                // The progress stays until the other load has answered too.
                if (loaded > 0) return;
                break;
            case LOAD_FORTUNE:

                String error = event.getBundle().getString("error");

                // An "error" string in the event bundle is shown through showError; otherwise the
                // whole bundle becomes luckyFragment's arguments.
                if (error != null) {
                    parentActivity.showError(error, true);
                } else {
                    navController.navigate(R.id.luckyFragment, event.getBundle());
                }
                break;
        }
        // Reached after both bonus loads, after any LOAD_FORTUNE event, and for every other event
        // type, so the progress is hidden in each of these cases.
        parentActivity.hideProgress();
    }


    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }


    @OnClick(R.id.textViewStartLucky)
    public void onLucky() {
        BonusAppmallDialog dialog = new BonusAppmallDialog();

        // The price shown in the dialog and passed as "price" is read through Utils.loadInt under
        // "luckyPrice", not taken from the bonus that labelled the button.
        int price = Utils.loadInt(getContext(), "luckyPrice");
        String ball = getResources().getQuantityString(R.plurals.ball, price, price);
        String description = String.format(getString(R.string.lucky_pay_text), ball);

        Bundle args = new Bundle();
        args.putInt("price", price);
        args.putString("caption", null);
        args.putString("description", description);
        args.putString("okTitle", getString(R.string.confirm));
        args.putString("cancelTitle", getString(R.string.cancel));
        dialog.setArguments(args);
        // OK shows the progress before starting the lucky load; its answer reaches onEvent as
        // LOAD_FORTUNE, which hides it again.
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.showProgress();
                new ViewModelProvider(MyBonusesFragment.this).get(VmBonus.class).loadLuckyBonus();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown through the child fragment manager under the tag "1".
        dialog.show(getChildFragmentManager(), "1");
    }
}
