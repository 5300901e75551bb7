/*
 * Shows one place's details screen. It reads the Place and the fromMap flag from the arguments and
 * embeds a map child fragment. On every resume it asks VmPlace for the full PlaceDetails, and each
 * delivery fills the views and ends the progress indicator. The cached details also feed the
 * collapsed app bar title. The rating link sends the rating bar's value through the same view
 * model, and that result swaps in a thanks text. Taps on route, map, offers, bonuses, feedback and
 * back leave through the navigation controller with the matching arguments.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;
import com.allator.Utils;
import com.allator.databinding.FragmentPlaceDetailsBinding;
import com.allator.data.beans.Place;
import com.allator.data.beans.PlaceDetails;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmPlace;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.AppBarStateChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaceDetailsFragment extends BaseFragment {
    private final static String TAG = PlaceDetailsFragment.class.getName();
    /**
     * Cast from the host activity in onCreateView and used to show and hide the shared progress
     * indicator.
     */
    private BaseActivity parentActivity;
    private NavController navController;
    private VmPlace vmPlace;
    private Place place;
    /**
     * Null until the first details delivery in onResume; until then the app bar listener falls
     * back to the title of the place passed in the arguments.
     */
    private PlaceDetails placeDetails;
    private Unbinder unbinder;

    @BindView(R.id.textViewText)
    TextView textViewText;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewPlaceTitle)
    TextView textViewPlaceTitle;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.textViewPhone)
    TextView textViewPhone;
    @BindView(R.id.textViewSite)
    TextView textViewSite;
    @BindView(R.id.textViewWhere)
    TextView textViewWhere;
    @BindView(R.id.imageButtonMap)
    View imageButtonMap;
    @BindView(R.id.textViewRoute)
    TextView textViewRoute;
    @BindView(R.id.layoutInfo)
    View layoutInfo;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.textViewToolbarTitle)
    TextView textViewToolbarTitle;
    /**
     * Read from the fromMap argument; when true, fillUI hides the map button and the route link.
     */
    private boolean fromMap;

    public PlaceDetailsFragment() {
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_place_details, container, false);
        // The unbinder is released in onDestroyView, so the bound view fields are valid only
        // between these two calls.
        unbinder = ButterKnife.bind(this, view);
        parentActivity = (BaseActivity) getActivity();
        // Both values come from the arguments bundle, so a fragment created without arguments
        // fails here; a missing fromMap reads as false.
        place = getArguments().getParcelable("place");
        fromMap = getArguments().getBoolean("fromMap");
        // Scoped to this fragment, so the view model and its live data outlive a recreated view of
        // the same fragment instance.
        vmPlace = new ViewModelProvider(this).get(VmPlace.class);
        FragmentPlaceDetailsBinding binding = FragmentPlaceDetailsBinding.bind(view);
        // The rating bar's float value is truncated to an int, so 3.5 stars is sent as 3.
        binding.textViewSetRate.setOnClickListener(v ->
                vmPlace.setRating(place.getId(), (int) binding.ratingBarPlace.getRating()));
        // The backend's thanks: result 1 shows the thanks text in place of the rate link.
        vmPlace.getResLife().observe(getViewLifecycleOwner(), result -> {
            if (result.getResult() == 1) {
                binding.textViewGood.setVisibility(View.VISIBLE);
                binding.textViewSetRate.setVisibility(View.GONE);
            }
        });
        // Posts a HIDE_NAVBAR event on the default EventBus each time the view is created.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        // Shows the small toolbar title only when fully collapsed and the info block only when
        // fully expanded; any other state leaves both views as they were.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    textViewToolbarTitle.setVisibility(View.VISIBLE);
                    // Before details arrive, a collapse shows the argument place's title; after
                    // that it shows the loaded title.
                    textViewToolbarTitle.setText(placeDetails == null ? place.getTitle() : placeDetails.getTitle());
                    layoutInfo.setVisibility(View.GONE);
                }

                if (state == State.EXPANDED) {
                    textViewToolbarTitle.setVisibility(View.GONE);
                    layoutInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        // commitNow runs the transaction synchronously, so the map fragment is attached under the
        // tag map before fillUI looks it up; a plain commit could make that lookup return null.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        MapSimpleFragment mapFragment = new MapSimpleFragment();
        transaction.replace(R.id.mapContainer, mapFragment, "map");
        transaction.commitNow();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is tied to the view lifecycle; the one of an earlier resume is dropped. It
        // caches the details for the app bar listener, fills the views and hides the progress
        // shown below.
        vmPlace.getPlaceLife().removeObservers(getViewLifecycleOwner());
        vmPlace.getPlaceLife().observe(getViewLifecycleOwner(), placeDetails -> {
            this.placeDetails = placeDetails;
            fillUI(placeDetails);
            parentActivity.hideProgress();
        });
        // Shown after the observer is attached; the observer hides it when the details arrive.
        parentActivity.showProgress();
        vmPlace.loadPlaceDetails(place.getId());
    }

    /**
     * Copies the displayed fields from the delivered details into the views; it runs on each
     * delivery, so earlier values are overwritten.
     */
    private void fillUI(PlaceDetails placeDetails) {
        // Indexed by floor minus one below; only floors 1 to 4 use it.
        String[] floorNames = getResources().getStringArray(R.array.floors);

        // Disk caching is off, so Glide does not store the preview in its disk cache.
        Glide.with(this)
                .load(placeDetails.getPreview())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageViewTitle);
        textViewTitle.setText(placeDetails.getTitle());
        textViewPhone.setText(placeDetails.getPhones());
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());
        // Turns phone numbers in the phone text into tappable links.
        Linkify.addLinks(textViewPhone, Linkify.PHONE_NUMBERS);

        textViewSite.setText(placeDetails.getSite());
        textViewSite.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(textViewSite, Linkify.WEB_URLS);
        textViewWhere.setText(placeDetails.getCategoryTitle());
        textViewPlaceTitle.setText(placeDetails.getTitle());
        // Without a description, the text view keeps whatever text it already had.
        if (placeDetails.getDescription() != null)
            textViewText.setText(Html.fromHtml(placeDetails.getDescription()));
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());
        Utils.addLinksKeepingHtml(textViewText);
        if (fromMap) {
            imageButtonMap.setVisibility(View.INVISIBLE);
            textViewRoute.setVisibility(View.GONE);
        }

        // Example: floor 2 shows floorNames[1] and the map code joined by a comma and space,
        // replacing the category title set above; floor 0 or 5 leaves the category title.
        int floorNumber = placeDetails.getFloor();
        if (floorNumber >= 1 && floorNumber <= 4)
            textViewWhere.setText(String.format("%s, %s",
                    floorNames[floorNumber - 1], placeDetails.getMapcode()));
        // Found by the tag set in onCreateView, where commitNow has already attached it.
        MapSimpleFragment mapFragment = (MapSimpleFragment) getChildFragmentManager().findFragmentByTag("map");
        mapFragment.setCurrentPlace(place);
    }

    /**
     * Hides the progress indicator for any BaseEvent delivered on the main thread, whatever its
     * type.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        parentActivity.hideProgress();
    }

    /**
     * Opens the map with the place and routeTo set to true; gotoMap below sends the same place
     * without routeTo.
     */
    @OnClick(R.id.textViewRoute)
    public void routeTo() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("place", place);
        bundle.putBoolean("routeTo", true);
        navController.navigate(R.id.mapFragment, bundle);
    }

    @OnClick(R.id.imageButtonMap)
    public void gotoMap() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("place", place);
        navController.navigate(R.id.mapFragment, bundle);
    }

    /**
     * Passes only the place id, under the key placeId.
     */
    @OnClick(R.id.textViewOffers)
    public void toOffers() {
        Bundle bundle = new Bundle();
        bundle.putInt("placeId", place.getId());
        navController.navigate(R.id.placeOffersFragment, bundle);
    }

    /**
     * Passes the place title rather than its id.
     */
    @OnClick(R.id.textViewBonuses)
    public void toBonuses() {
        Bundle bundle = new Bundle();
        bundle.putString("placeTitle", place.getTitle());
        navController.navigate(R.id.placeBonusesFragment, bundle);
    }

    @OnClick(R.id.textViewFeed)
    public void toFeed() {
        navController.navigate(R.id.feedbackFragment);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields and detaches the click listeners before the superclass
        // tears the view down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
