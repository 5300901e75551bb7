/*
 * Shows places with the user's liked ones moved to the top and lets each row toggle its favorite
 * state. On resume, VmPlaces delivers the places, and that delivery triggers a load of the user's
 * favorites. The favorites delivery marks each place liked or not, reorders the list and hides the
 * progress. Row taps come back through a ResultReceiver: without result data they open the
 * details, and with data they send a like or dislike request. The answer to that request arrives
 * as an ADD_FAV or REM_FAV event carrying the row position.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.allator.data.beans.Favorite;
import com.allator.data.beans.Place;
import com.allator.data.events.BaseEvent;
import com.allator.logic.VmPlaces;
import com.allator.ui.adapters.PlacesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlacesFavFragment extends BaseFragment {
    private static final String TAG = PlacesFavFragment.class.getName();
    private NavController navController;
    private List<Place> placesList;
    @BindView(R.id.recyclerViewPlaces)
    RecyclerView recyclerView;
    private PlacesAdapter placesAdapter;
    private VmPlaces vmPlaces;
    /**
     * Maps a place id to its liked flag and is filled from each favorites delivery; entries are
     * added or overwritten but never removed.
     */
    private Map<Integer, Boolean> favMap;
    private Unbinder unbinder;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_place_fav, container, false);
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        placesList = new ArrayList<>();
        favMap = new HashMap<>();
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);

        // resultCode is always a row index into placesList, while resultData only selects between
        // opening the details and toggling the favorite.
        placesAdapter = new PlacesAdapter(placesList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultData == null) {
                    // Stores the tapped position under pPosition before opening the details.
                    Utils.storeInt(getContext(), "pPosition", resultCode);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("place", placesList.get(resultCode));
                    navController.navigate(R.id.placeDetailsFragment, bundle);
                } else {
                    // Hidden again by the ADD_FAV or REM_FAV branch of onEvent.
                    parentActivity.showProgress();
                    Place place = placesList.get(resultCode);
                    // A place whose favorite is 0 gets a like request; any other value sends a
                    // dislike.
                    if (place.getFavorite() == 0)
                        vmPlaces.addUserFav(place.getId(), resultCode);
                    else
                        vmPlaces.addUserDisliked(place.getId(), resultCode);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(placesAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null delivery is ignored and does not start the favorites load.
        vmPlaces.getPlacesLife().observe(getViewLifecycleOwner(), places -> {
            if (places != null) {
                placesList.clear();
                placesList.addAll(places);
                placesAdapter.notifyDataSetChanged();
                // Favorites are requested only after the list has been replaced, so the favorites
                // observer works on the places just delivered.
                vmPlaces.loadUserFavs();
            }
        });
        vmPlaces.getFavsLife().observe(getViewLifecycleOwner(), favList -> {
            for (Favorite f : favList)
                favMap.put(f.getId(), f.isLike());

            // Liked places are moved to the top of the list
            List<Place> likedPlaces = new ArrayList<>();
            // Places mapped to true get 1 and all others get 0; the liked ones are collected in
            // list order.
            for (Place place : placesList) {
                Boolean isLike = favMap.get(place.getId());
                if (isLike != null && isLike)
                    place.setFavorite(1);
                else
                    place.setFavorite(0);
                if (place.getFavorite() > 0)
                    likedPlaces.add(place);
            }
            // Example: [A, B, C] with B and C liked becomes [B, C, A], and the liked places keep
            // their relative order.
            placesList.removeAll(likedPlaces);
            placesList.addAll(0, likedPlaces);
            // Signals a change over the whole list range rather than individual moves.
            placesAdapter.notifyItemRangeChanged(0, placesList.size());
            parentActivity.hideProgress();
        });
        parentActivity.showProgress();
        vmPlaces.loadPlaces(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Sticky, so an event posted before this fragment subscribed is still delivered when it
     * subscribes; event types not listed here are ignored.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        int pos;
        switch (event.getType()) {

            case LOAD_ACCEPTED:
                vmPlaces.loadFavs();
                break;

            case ADD_FAV:
                // pos is the row index that was passed to addUserFav or addUserDisliked, read back
                // here to find the row.
                pos = event.getBundle().getInt("pos");
                placesList.get(pos).setFavorite(1);
                // Persists the changed flag through the view model, then redraws only that row.
                vmPlaces.updatePlace(placesList.get(pos));
                placesAdapter.notifyItemChanged(pos);
                parentActivity.hideProgress();
                break;

            case REM_FAV:
                pos = event.getBundle().getInt("pos");
                placesList.get(pos).setFavorite(0);
                vmPlaces.updatePlace(placesList.get(pos));
                placesAdapter.notifyItemChanged(pos);
                parentActivity.hideProgress();
                break;
        }
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
