/*
 * Searches places while the user types. The text watcher passes the trimmed text to search, which
 * clears the list at once for empty text and otherwise asks the view model. Answers come through
 * the search stream observed in onViewCreated and refill placesList, which the adapter reads. A
 * row tap, or leaving by the toolbar, first hides the keyboard and then navigates.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.Place;
import com.allator.logic.VmPlaces;
import com.allator.ui.adapters.PlacesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Places whose title contains the typed text, searched on each change. A row opens the place.
 */
public class SearchFragment extends BaseFragment {
    private NavController navController;
    private VmPlaces vmPlaces;
    /**
     * Shared with the adapter and only ever cleared and refilled in place.
     */
    private final List<Place> placesList = new ArrayList<>();
    private PlacesAdapter placesAdapter;
    private EditText editTextSearch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);

        Toolbar toolbar = view.findViewById(R.id.toolbarSearch);
        toolbar.setNavigationOnClickListener(v -> {
            // The keyboard opened for the search field is closed before the screen is left.
            Utils.hideKeyboardFrom(getContext(), editTextSearch);
            navController.popBackStack();
        });

        // Only row taps (null data) open the place; the star is not used here.
        placesAdapter = new PlacesAdapter(placesList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultData == null) {
                    Utils.hideKeyboardFrom(getContext(), editTextSearch);
                    Bundle bundle = new Bundle();
                    // resultCode is the tapped row's position; the place goes to the details
                    // screen with fromMap false.
                    bundle.putParcelable("place", placesList.get(resultCode));
                    bundle.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, bundle);
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(placesAdapter);

        editTextSearch = view.findViewById(R.id.editTextSearch);
        // Each edit with non-empty text sends one request for the text at that moment.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes "  cafe " and "cafe" the same query, and text made only of spaces
                // clears the list without a request.
                search(s.toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vmPlaces.getSearchLife().observe(getViewLifecycleOwner(), places -> {
            // An answer for text that has since been cleared is dropped.
            if (editTextSearch.getText().toString().trim().length() == 0) return;
            // Otherwise the answer replaces the list, with null taken as no matches.
            placesList.clear();
            if (places != null) placesList.addAll(places);
            placesAdapter.notifyDataSetChanged();
        });
        // Coming back from a place repeats the last search.
        search(editTextSearch.getText().toString().trim());
    }

    /**
     * Empty text never reaches the view model. For example, typing "ab" sends a request, and
     * deleting back to nothing clears the list here; a late answer for "ab" is then dropped by the
     * observer because the field is empty.
     */
    private void search(String text) {
        if (text.length() == 0) {
            placesList.clear();
            placesAdapter.notifyDataSetChanged();
        } else {
            vmPlaces.search(text);
        }
    }
}
