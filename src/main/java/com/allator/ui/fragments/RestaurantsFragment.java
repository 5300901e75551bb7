/*
 * Shows places grouped into tabs by type. onViewCreated observes the type and place streams and
 * then loads the types. The type observer rebuilds the tabs, each tagged with its type id, and the
 * tab it adds as selected fires onTabSelected, which records the position and calls loadType for
 * that id. The place observer refills placesList, which the adapter reads. Each load shows the
 * progress and each observer hides it.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.data.beans.Place;
import com.allator.data.beans.PlaceType;
import com.allator.logic.VmPlaces;
import com.allator.ui.adapters.PlacesAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Places by type: one tab per place type, the selected type's places below. A row opens the place.
 */
public class RestaurantsFragment extends BaseFragment {
    private NavController navController;
    private VmPlaces vmPlaces;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private final List<Place> placesList = new ArrayList<>();
    private PlacesAdapter placesAdapter;
    private TabLayout tabLayout;
    /**
     * Kept while the fragment is on the back stack, so returning from a place shows the same tab.
     */
    private int selectedTab;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_places_list, container, false);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);

        Toolbar toolbar = view.findViewById(R.id.toolbarPlaces);
        toolbar.setNavigationOnClickListener(v -> navController.popBackStack());

        // Only row taps (null data) open the place; the star is not used here.
        placesAdapter = new PlacesAdapter(placesList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultData == null) {
                    Bundle bundle = new Bundle();
                    // resultCode is the tapped row's position in placesList; fromMap is set false
                    // because the place was picked from this list, not the map.
                    bundle.putParcelable("place", placesList.get(resultCode));
                    bundle.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, bundle);
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewPlaces);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(placesAdapter);

        tabLayout = view.findViewById(R.id.tabLayoutTypes);
        // Only a selection loads places; unselect and reselect do nothing, so tapping the current
        // tab again does not reload it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // The tag holds the type id as an Integer, set when the tab is built; every tab
                // must carry one, since it is unboxed to int here.
                loadType((Integer) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vmPlaces.getPlaceTypesLife().observe(getViewLifecycleOwner(), types -> {
            parentActivity.hideProgress();
            // Old tabs are removed first so that a repeated types update does not add a second
            // set.
            tabLayout.removeAllTabs();
            if (types == null) return;
            // Selecting the remembered tab (the first one at the start) loads its places.
            if (selectedTab >= types.size()) selectedTab = 0;
            for (int i = 0; i < types.size(); i++) {
                PlaceType type = types.get(i);
                tabLayout.addTab(tabLayout.newTab().setText(type.getTitle()).setTag(type.getId()), i == selectedTab);
            }
        });
        vmPlaces.getPlacesLife().observe(getViewLifecycleOwner(), places -> {
            parentActivity.hideProgress();
            placesList.clear();
            if (places != null) placesList.addAll(places);
            placesAdapter.notifyDataSetChanged();
        });
        // The progress shown here is hidden by the types observer, and loadType then shows it
        // again for the places.
        parentActivity.showProgress();
        vmPlaces.loadPlaceTypes();
    }

    /**
     * Its answer arrives through the places observer, which hides the progress again.
     */
    private void loadType(int typeId) {
        parentActivity.showProgress();
        vmPlaces.loadPlacesOfType(typeId);
    }
}
