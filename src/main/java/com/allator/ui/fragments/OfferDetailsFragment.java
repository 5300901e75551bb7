/*
 * Shows one offer's details together with its place. The offer id comes from the "offerId"
 * argument, or else from the "offer" parcelable. On resume, VmOffer loads the details; their
 * arrival stores them and asks VmPlaces for the place by its id. The place's arrival stores it,
 * reveals the map button, fills the views and hides the progress. A collapsed app bar shows the
 * place title in the toolbar, and the map button opens mapFragment with the stored place.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.allator.data.beans.Offer;
import com.allator.data.beans.OfferDetails;
import com.allator.data.beans.Place;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmOffer;
import com.allator.logic.VmPlaces;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.AppBarStateChangeListener;

import org.greenrobot.eventbus.EventBus;

public class OfferDetailsFragment extends BaseFragment {
    private static final String TAG = OfferDetailsFragment.class.getName();

    @BindView(R.id.textViewText)
    TextView textViewText;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewPlaceTitle)
    TextView textViewPlaceTitle;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.imageButtonMap)
    ImageView imageButtonMap;
    @BindView(R.id.textViewToolbarTitle)
    TextView textViewToolbarTitle;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    private Unbinder unbinder;

    private VmOffer vmOffer;

    private VmPlaces vmPlaces;

    private NavController navController;

    private OfferDetails offerDetails;

    private int offerId;

    /**
     * Set in onCreateView to the hosting activity cast to BaseActivity, and used for the progress
     * indicator.
     */
    private BaseActivity parentActivity;

    /**
     * Stays null until the place LiveData delivers it; the map button's visibility and onMap
     * depend on it.
     */
    private Place place;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_offer_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        parentActivity = (BaseActivity) getActivity();

        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        // Bundle.getInt returns 0 for an absent key, so 0 falls back to the id of the "offer"
        // parcelable.
        offerId = getArguments().getInt("offerId");
        if (offerId == 0) {
            offerId = getArguments().<Offer>getParcelable("offer").getId();
        }

        vmOffer = new ViewModelProvider(this).get(VmOffer.class);
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);

        // Posts HIDE_NAVBAR on the default bus for whatever hides the navigation bar.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

        if (place == null) {
            imageButtonMap.setVisibility(View.INVISIBLE);
        }

        // COLLAPSED shows the toolbar title with the loaded place title, or null before details
        // arrive; EXPANDED hides it, and other states leave it unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    textViewToolbarTitle.setVisibility(View.VISIBLE);
                    textViewToolbarTitle.setText(offerDetails == null ? null : offerDetails.getPlaceTitle());
                }
                if (state == State.EXPANDED) {
                    textViewToolbarTitle.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The offer details arrive first and trigger the place load by their place id. The UI is
        // filled and progress hidden only when the place arrives. An earlier resume's observers are
        // dropped first.
        vmPlaces.getPlaceLife().removeObservers(getViewLifecycleOwner());
        vmOffer.getOfferLife().removeObservers(getViewLifecycleOwner());
        vmPlaces.getPlaceLife().observe(getViewLifecycleOwner(), place -> {

            this.place = place;
            // The map button shows once the place is known.
            imageButtonMap.setVisibility(place == null ? View.INVISIBLE : View.VISIBLE);

            Log.i(TAG, "7");
            fillUI(offerDetails);

            parentActivity.hideProgress();
        });

        vmOffer.getOfferLife().observe(getViewLifecycleOwner(), offerDetails -> {
            this.offerDetails = offerDetails;

            Log.i(TAG, "4");

            // This call chains the two loads, so the place observer always runs after offerDetails
            // has been set by this observer.
            vmPlaces.loadPlace(this.offerDetails.getPlaceId());
        });

        // The progress shown here is hidden only in the place observer.
        parentActivity.showProgress();

        vmOffer.loadOfferDetails(offerId);
    }

    private void fillUI(OfferDetails details) {

        // The image loads only when its value is non-null; DiskCacheStrategy.NONE keeps Glide from
        // using its disk cache for it.
        if (details.getImage() != null) {
            Glide
                    .with(this)
                    .load(details.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageViewTitle);
        }

        textViewTitle.setText(details.getTitle());
        // Puts the period's start and end strings into one date line.
        textViewDate.setText(String.format("с %s по %s", details.getPeriodFromStr(), details.getPeriodToStr()));
        textViewPlaceTitle.setText(details.getPlaceTitle());

        // The HTML is parsed into spans, and LinkMovementMethod makes its links respond to taps;
        // Utils.addLinksKeepingHtml is then applied to the same view.
        textViewText.setText(Html.fromHtml(details.getText()));
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());

        Utils.addLinksKeepingHtml(textViewText);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    // --------------- buttons

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }

    @OnClick(R.id.imageButtonMap)
    public void onMap() {

        // Does nothing until the place has arrived.
        if (place != null) {
            Bundle args = new Bundle();
            args.putParcelable("place", place);
            navController.navigate(R.id.mapFragment, args);
        }
    }
}
