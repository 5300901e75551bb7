/*
 * Shows one place's bonuses in a list. onCreateView builds the adapter over bonusList, with the
 * user's balance and a callback. onResume observes the view model's bonus stream, copying each
 * update into bonusList and hiding the progress; it then looks up the place by title and requests
 * its bonuses. The adapter and the observer share bonusList, so the list is refilled in place and
 * never swapped for a new one while that adapter lives.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.data.beans.Bonus;
import com.allator.data.beans.Place;
import com.allator.data.beans.UserInfo;
import com.allator.logic.VmBonuses;
import com.allator.logic.VmCommon;
import com.allator.ui.adapters.BonusesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bonuses of one place, found by its "placeTitle" (what place details passes). A row opens
 * the bonus; the place link goes back to the place.
 */
public class PlaceBonusesFragment extends BaseFragment {
    private NavController navController;
    private List<Bonus> bonusList;
    private BonusesAdapter bonusesAdapter;
    private VmBonuses vmBonuses;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        vmBonuses = new ViewModelProvider(this).get(VmBonuses.class);
        bonusList = new ArrayList<>();

        // A guest's balance is unknown, so -1 hides the "points missing" line.
        int balance = -1;
        if (UserInfo.AUTH_KEY != null) {
            // loadUserLocal may give null, and then balance stays -1, as for a guest.
            UserInfo userInfo = new ViewModelProvider(this).get(VmCommon.class).loadUserLocal();
            if (userInfo != null) balance = userInfo.getBalance();
        }
        bonusesAdapter = new BonusesAdapter(bonusList, balance, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Null data is a row tap, with resultCode as the row's position; for example, 2
                // opens the third bonus by its id. Any Bundle comes from the place link.
                if (resultData == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bonusId", bonusList.get(resultCode).getId());
                    navController.navigate(R.id.bonusDetailsFragment, bundle);
                } else {
                    navController.popBackStack();
                }
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewBonus);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(bonusesAdapter);
        // The layout is the one "my bonuses" uses: its title is replaced and its lucky link hidden.
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(getString(R.string.place_bonuses));
        view.findViewById(R.id.textViewStartLucky).setVisibility(View.GONE);
        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> navController.popBackStack());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the progress here closes the indicator shown before loadPlaceBonuses; a null
        // answer leaves the list empty.
        vmBonuses.getBonusesLife().observe(getViewLifecycleOwner(), bonuses -> {
            bonusList.clear();
            if (bonuses != null) bonusList.addAll(bonuses);
            bonusesAdapter.notifyDataSetChanged();
            parentActivity.hideProgress();
        });

        // The arguments must be set and hold "placeTitle". When no place matches it, nothing is
        // requested and no progress is shown, so no indicator is left waiting for an answer.
        Place place = vmBonuses.loadPlace(getArguments().getString("placeTitle"));
        if (place != null) {
            parentActivity.showProgress();
            vmBonuses.loadPlaceBonuses(place.getId());
        }
    }
}
