/*
 * Lists the offers of one place in a vertical RecyclerView. onCreateView wires the adapter over a
 * list that this fragment owns. Each resume observes VmOffers, requests the offers for the placeId
 * argument and rewrites that list when data arrives. A row tap comes back through a ResultReceiver
 * with the row index, which is logged to analytics and turned into navigation to the offer
 * details.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.Offer;
import com.allator.logic.VmOffers;
import com.allator.ui.adapters.OffersGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaceOffersFragment extends BaseFragment {
    private final static String TAG = PlaceOffersFragment.class.getName();
    private NavController navController;

    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerView;
    private OffersGridAdapter gridAdapter;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned after onCreateView.
     */
    private List<Offer> offersList;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    private Unbinder unbinder;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        offersList = new ArrayList<>();
        // resultCode is the tapped row's index in offersList; it is used directly to read that
        // offer's id.
        gridAdapter = new OffersGridAdapter(offersList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // parentActivity and mHandler are inherited from BaseFragment, since neither is
                // declared here.
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_OFFER);
                Bundle bundle = new Bundle();
                bundle.putInt("offerId", offersList.get(resultCode).getId());
                navController.navigate(R.id.offerDetailsFragment, bundle);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(gridAdapter);
        textViewTitle.setText(getString(R.string.place_offers));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();
        // Scoped to this fragment, so repeated resumes get the same view model instance.
        VmOffers vmOffers = new ViewModelProvider(this).get(VmOffers.class);
        // Each delivery replaces the rows, refreshes the list and hides the progress. An earlier
        // resume's observer is dropped first.
        vmOffers.getOffersLife().removeObservers(getViewLifecycleOwner());
        vmOffers.getOffersLife().observe(getViewLifecycleOwner(), offers -> {
            offersList.clear();
            offersList.addAll(offers);
            gridAdapter.notifyDataSetChanged();
            parentActivity.hideProgress();
        });
        vmOffers.loadOffers();
        // The place id comes from the placeId argument, and a missing argument reads as 0.
        vmOffers.loadPlaceOffers(getArguments().getInt("placeId"));

        // This runs as soon as the loads are requested.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound recycler and title fields.
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
