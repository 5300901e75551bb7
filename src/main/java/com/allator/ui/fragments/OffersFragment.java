/*
 * Shows offers in a two-column staggered grid, each labelled with its place title. Each resume
 * starts an offer load and a place load. Each LiveData observer then calls tryPopulateList, which
 * counts `loaded` down from 2. At zero it copies place titles onto the offers through placesById,
 * refreshes the adapter and scrolls back to the saved "oPosition". A tap saves the scroll position
 * and opens either the offer's details or, when the adapter supplies a place id, that place's
 * details.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.Offer;
import com.allator.data.beans.Place;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmOffers;
import com.allator.logic.VmPlaces;
import com.allator.ui.adapters.OffersGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OffersFragment extends BaseFragment {
    private static final String TAG = OffersFragment.class.getName();

    @BindView(R.id.recyclerViewOffers)
    RecyclerView recyclerViewOffers;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    private Unbinder unbinder;

    /**
     * Number of loads, offers and places, that have not yet reported; tryPopulateList fills the
     * grid when this reaches 0.
     */
    private int loaded;

    private OffersGridAdapter offerAdapter;

    private List<Offer> offerList;

    private VmOffers vmOffers;

    private VmPlaces vmPlaces;

    private NavController navController;

    /**
     * Filled by the places observer and keyed by place id; a later load overwrites entries with
     * the same id.
     */
    private Map<Integer, Place> placesById = new HashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_offers, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        offerList = new ArrayList<>();

        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);
        vmOffers = new ViewModelProvider(this).get(VmOffers.class);

        // resultCode is the tapped position. A null resultData means an offer tap, while a
        // non-null one carries a place id string under "place". Both paths log CLICK_OFFER and
        // store the current scroll Y first.
        offerAdapter = new OffersGridAdapter(offerList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_OFFER);

                Utils.storeInt(getContext(), "oPosition", scrollView.getScrollY());

                if (resultData == null) {

                    Bundle args = new Bundle();
                    args.putInt("offerId", offerList.get(resultCode).getId());
                    navController.navigate(R.id.offerDetailsFragment, args);
                } else {

                    String placeId = resultData.getString("place");

                    // Navigates as soon as the requested place arrives through LiveData; an earlier
                    // tap's observer is dropped so one place opens once.
                    vmPlaces.getPlaceLife().removeObservers(getViewLifecycleOwner());
                    vmPlaces.getPlaceLife().observe(getViewLifecycleOwner(), place -> {
                        Bundle args = new Bundle();
                        args.putParcelable("place", place);
                        args.putBoolean("fromMap", false);
                        navController.navigate(R.id.placeDetailsFragment, args);
                    });
                    vmPlaces.loadPlace(placeId);
                }
            }
        });

        // Two vertical columns whose items keep their own heights.
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewOffers.setLayoutManager(mLayoutManager);
        recyclerViewOffers.setAdapter(offerAdapter);

        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An earlier resume's observers are dropped, so each load counts down once.
        vmOffers.getOffersLife().removeObservers(getViewLifecycleOwner());
        vmPlaces.getPlacesLife().removeObservers(getViewLifecycleOwner());
        vmOffers.getOffersLife().observe(getViewLifecycleOwner(), offers -> {

            Log.i(TAG, "loaded");

            // An empty offer list leaves both offerList and the countdown unchanged.
            if (offers.size() > 0) {
                offerList.clear();
                this.offerList.addAll(offers);

                tryPopulateList();
            }
        });

        vmPlaces.getPlacesLife().observe(getViewLifecycleOwner(), places -> {

            Log.i(TAG, "loaded");

            for (Place place : places) {
                placesById.put(place.getId(), place);
            }

            tryPopulateList();
        });

        loaded = 2;

        vmOffers.loadOffers(1);
        vmPlaces.loadPlaces(0);

    }

    /**
     * Called once by each observer. For example, offers arriving first take loaded from 2 to 1
     * with nothing drawn, and places then take it to 0 and fill the grid.
     */
    private void tryPopulateList() {
        loaded--;

        if (loaded == 0) {
            for (Offer offer : offerList) {
                // Offers whose place id is not in placesById keep their existing place title.
                Place place = placesById.get(offer.getPlaceId());
                if (place != null) {
                    offer.setPlaceTitle(place.getTitle());
                }
            }

            offerAdapter.notifyDataSetChanged();

            final int pos = Utils.loadInt(getContext(), "oPosition");

            // The scroll runs 500 ms later, and the null check skips it when the view has been
            // unbound by then.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollView == null) return;
                    TransitionManager.beginDelayedTransition(scrollView);
                    scrollView.smoothScrollTo(0, pos);

                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // Removing the saved position means the next visit starts without restoring this scroll.
        Utils.removeKey(getContext(), "oPosition");
        navController.popBackStack();
    }

    @OnClick(R.id.imageViewSearch)
    public void onSearch() {
        navController.navigate(R.id.searchFragment);
    }

}
