/*
 * Renders the mall map in a navigation destination. onCreateView binds views with ButterKnife,
 * routes touches on layoutMap to a pinch detector and a tap/scroll detector, and subscribes to the
 * floor map, the route and the places list. It then restores its state fields and calls init,
 * which loads floor titles, places and the current floor's map. Floor changes go through
 * selectFloor; the map observer then draws that floor's route part and the highlight. setPoint
 * requests a route once both ends are set, and the route observer walks it step by step with
 * showStep.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.data.MallsKt;
import com.allator.data.beans.Place;
import com.allator.data.beans.PlaceCategory;
import com.allator.data.beans.PlaceMap;
import com.allator.data.beans.Point;
import com.allator.data.beans.RoutePoint;
import com.allator.logic.VmCommon;
import com.allator.logic.VmPlaces;
import com.allator.repo.LocalRepo;
import com.allator.repo.local.DaoUtils;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The mall map: one floor at a time, a tapped place's card, zoom, search and a route from A to B
 * walked step by step across floors. Serves the places tab (no arguments) and mapFragment
 * ("floor" int, "place" Parcelable, "routeTo" boolean: the place becomes the route's end).
 */
public class MapFragment extends Fragment {

    /**
     * ButterKnife fills these fields on bind and nulls them on unbind. Between onDestroyView and
     * the next onCreateView they are null, which is why init and highlight check mapView.
     */
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.layoutMap)
    View layoutMap;
    @BindView(R.id.textViewFloor)
    TextView textViewFloor;
    @BindView(R.id.layoutPlaceRoot)
    View layoutPlaceRoot;
    @BindView(R.id.layoutRoot)
    View layoutRoot;
    @BindView(R.id.layoutABRoot)
    View layoutABRoot;
    @BindView(R.id.textViewA)
    TextView textViewA;
    @BindView(R.id.textViewB)
    TextView textViewB;
    @BindView(R.id.textViewPlace)
    TextView textViewPlace;
    @BindView(R.id.textViewPlaceCat)
    TextView textViewPlaceCat;
    @BindView(R.id.imageViewStar)
    ImageView imageViewStar;
    @BindView(R.id.imageViewPlace)
    ImageView imageViewPlace;
    @BindView(R.id.imageButtonA)
    ImageView imageButtonA;
    @BindView(R.id.imageButtonB)
    ImageView imageButtonB;
    @BindView(R.id.textViewRouteTitle)
    TextView textViewRouteTitle;
    @BindView(R.id.routeNavRoot)
    View layoutNavRoute;
    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.routePrevButton)
    View routePrevButton;
    @BindView(R.id.routeNextButton)
    View routeNextButton;

    /**
     * Zoom bounds, as multiples of the scale that fits the floor into the view.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;
    /**
     * PICK_SHOW only opens the found place's card; PICK_A and PICK_B set the route's start or end.
     */
    private static final int PICK_SHOW = 0, PICK_A = 1, PICK_B = 2;

    private Unbinder unbinder;
    private BaseActivity parentActivity;
    private NavController navController;
    private VmCommon vmCommon;
    private VmPlaces vmPlaces;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Set by the first onScale of a gesture and reset on the next ACTION_DOWN. It blocks panning
     * during a pinch so the two gestures do not pull against each other.
     */
    private boolean scaling;

    // Kept while the fragment sits on the back stack, so coming back shows the same state.
    private boolean argsRead;
    /**
     * Floors start at 1; floorTitles holds floor f at index f - 1.
     */
    private int floor = 1;
    private List<String> floorTitles = new ArrayList<>();
    /**
     * Keyed by place id and filled only by the places observer. Taps and search read only from
     * here, so before the list arrives a tap finds no place.
     */
    private final Map<Integer, Place> places = new HashMap<>();
    private Place selected;
    private Place pointA;
    private Place pointB;
    /**
     * One entry per step, each with its floor and its path on that floor; step is the index of the
     * one shown.
     */
    private List<RoutePoint> route;
    private int step;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain Fragment, not BaseFragment, so this screen is not registered with EventBus.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, v);
        parentActivity = (BaseActivity) getActivity();
        // The controller of the activity's host. Its current destination tells whether this is the
        // places tab.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        vmCommon = new ViewModelProvider(this).get(VmCommon.class);
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);

        NavDestination destination = navController.getCurrentDestination();
        // As the places tab, the screen shows no back arrow and uses the tab title.
        boolean tab = destination != null && destination.getId() == R.id.placesFragment;
        imageViewBack.setVisibility(tab ? View.GONE : View.VISIBLE);
        textViewTitle.setText(tab ? R.string.map_places : R.string.map_title);

        scaleDetector = new ScaleGestureDetector(parentActivity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaling = true;
                scale(detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(parentActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onMapTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances go straight to the map view, but only while no pinch is in
                // progress.
                if (!scaling) mapView.setMoveWithoutCheck(distanceX, distanceY);
                return true;
            }
        });
        // Returning true for every event keeps the whole gesture on layoutMap, and each event is
        // fed to both detectors.
        layoutMap.setOnTouchListener((view, ev) -> {
            // A new touch clears the pinch flag, so panning works again after the fingers lift.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) scaling = false;
            scaleDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
            return true;
        });
        layoutPlaceRoot.setOnClickListener(view -> openDetails());

        vmCommon.getMapLife().observe(getViewLifecycleOwner(), aMap -> {
            // A null map is ignored, and the last drawn floor stays.
            if (aMap == null) return;
            mapView.setMap(aMap);
            mapView.setFit(true);
            // The route part is drawn only if the current step is on the floor that has just
            // loaded.
            mapView.setRoute(routeOnFloor());
            // Posted, so highlight runs on the main thread after this callback has returned and
            // the map view holds the new map.
            mapView.post(this::highlight);
        });
        vmCommon.getRouteLife().observe(getViewLifecycleOwner(), points -> {
            parentActivity.hideProgress();
            // With no route the old route stays, and a toast reports it; progress is hidden in
            // both cases.
            if (points == null || points.isEmpty()) {
                Toast.makeText(getContext(), R.string.map_route_none, Toast.LENGTH_SHORT).show();
                return;
            }
            route = points;
            // Every new route starts at its first step.
            step = 0;
            showStep();
        });
        vmPlaces.getPlacesLife().observe(getViewLifecycleOwner(), list -> {
            if (list == null) return;
            // put overwrites places with the same id but never removes any, so repeated loads
            // merge.
            for (Place p : list) places.put(p.getId(), p);
        });

        // Arguments apply only on the first creation. Later views rebuild from the fields, which
        // keep the selection, the points and the route.
        readArguments();
        showCard();
        textViewA.setText(pointA == null ? null : pointA.getTitle());
        textViewB.setText(pointB == null ? null : pointB.getTitle());
        // The A/B panel is shown again if either end was set before the view was destroyed.
        layoutABRoot.setVisibility(pointA != null || pointB != null ? View.VISIBLE : View.GONE);
        layoutNavRoute.setVisibility(View.GONE);
        // The step panel is restored without changing floor. init then loads the current floor,
        // and the map observer redraws that floor's path.
        if (route != null) showStepViews();
        init();
        return v;
    }

    /**
     * Loads the floor titles, the places and the current floor's map; MainActivity calls it again
     * once start-up has loaded the mall's data.
     */
    public void init() {
        // Returns early while there is no view, since MainActivity may call this when the view is
        // not created or already unbound.
        if (mapView == null) return;
        floorTitles = new LocalRepo().loadFloorTitlesSingleMall();
        vmPlaces.loadPlaces(0);
        selectFloor(floor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void readArguments() {
        // This guard stops a return from the back stack from resetting the floor, the selection or
        // pointB from the old arguments.
        if (argsRead) return;
        argsRead = true;
        Bundle args = getArguments();
        if (args == null) return;
        // A missing "floor" key keeps the current value, 1 by default.
        floor = args.getInt("floor", floor);
        Place place = args.getParcelable("place");
        if (place != null) {
            selected = place;
            // A place with a positive floor overrides the "floor" argument; a floor of 0 or less
            // leaves it as it was.
            if (place.getFloor() > 0) floor = place.getFloor();
            // Only the route's end is set here, so no route is requested until a start is picked.
            if (args.getBoolean("routeTo")) pointB = place;
        }
    }

    private void selectFloor(int f) {
        // The floor is stored before the map arrives, because the map observer compares against
        // it.
        floor = f;
        textViewFloor.setText(floorTitle(f));
        vmCommon.loadMap(f, false);
    }

    private String floorTitle(int f) {
        // With three titles, floor 2 gives the second title; floor 4 falls back to the formatted
        // map_floor string.
        if (f >= 1 && f <= floorTitles.size()) return floorTitles.get(f - 1);
        return getString(R.string.map_floor, f);
    }

    private void highlight() {
        if (mapView == null) return;
        // The pin and colouring show only if the selected place is on the shown floor; otherwise
        // both are cleared with -1 and null.
        if (selected != null && selected.getFloor() == floor) {
            mapView.setPinXY(selected.getId());
            mapView.setColorizedByMapCode(selected.getMapcode());
        } else {
            mapView.setPinXY(-1);
            mapView.setColorizedByMapCode(null);
        }
    }

    private void onMapTap(float x, float y) {
        PlaceMap pm = mapView.findPlace(x, y);
        // A tap on empty space, or on a place missing from places, yields null, which hides the
        // card and clears the highlight.
        Place place = pm == null ? null : places.get(pm.getPlaceId());
        showPlace(place);
    }

    /**
     * Shows the place's card and marks it on its floor, switching floors when needed; null hides
     * the card.
     */
    private void showPlace(Place place) {
        selected = place;
        showCard();
        // When the floor changes, the map observer runs highlight later; on the same floor it runs
        // now.
        if (place != null && place.getFloor() > 0 && place.getFloor() != floor) {
            selectFloor(place.getFloor());
        } else {
            highlight();
        }
    }

    private void showCard() {
        layoutPlaceRoot.setVisibility(selected == null ? View.GONE : View.VISIBLE);
        if (selected == null) return;
        textViewPlace.setText(selected.getTitle());
        textViewPlaceCat.setText(category(selected));
        // A favorite of 0 shows the empty star; any other value shows the filled one.
        imageViewStar.setImageResource(selected.getFavorite() == 0 ? R.drawable.star_empty : R.drawable.star_filled);
        Glide.with(this).load(selected.getLogo()).into(imageViewPlace);
    }

    /**
     * The place's category title from the stored categories, else its floor and map code.
     */
    private String category(Place place) {
        // Read from the local store by the place's category id.
        PlaceCategory category = DaoUtils.readEntity(place.getCatId(), PlaceCategory.class);
        if (category != null && category.getTitle() != null) return category.getTitle();
        String where = floorTitle(place.getFloor());
        // With floor title T and map code C this gives "T, C"; without a map code it gives only T.
        return place.getMapcode() == null ? where : where + ", " + place.getMapcode();
    }

    private void openDetails() {
        if (selected == null) return;
        Bundle args = new Bundle();
        args.putParcelable("place", selected);
        args.putBoolean("fromMap", true);
        // The details screen gets the selected place and the fromMap flag.
        navController.navigate(R.id.placeDetailsFragment, args);
    }

    private void scale(float factor) {
        // f is the zoom after this step, relative to the fit scale. With fit scale 2 and matrix
        // scale 18, f is 9; a zoomIn factor of 1.5 gives 13.5, above MAX_SCALE, so that step is
        // refused.
        float f = mapView.getMatrixScale() * factor / mapView.getFitScale();
        if (f >= MIN_SCALE && f <= MAX_SCALE) {
            // A step that would leave the bounds is dropped whole, not clamped. Near a bound, a
            // 1.5 button step can fail while a smaller pinch step still passes.
            mapView.setScale(factor);
        }
    }

    private List<Point> routeOnFloor() {
        if (route == null) return null;
        // Only the current step is drawn, and only on its own floor; other floors show no path.
        RoutePoint rp = route.get(step);
        return rp.getFloor() == floor ? rp.getPathList() : null;
    }

    private void showStep() {
        RoutePoint rp = showStepViews();
        // On a floor change, the map observer draws the path through routeOnFloor; on the same
        // floor it is drawn here.
        if (rp.getFloor() != floor) {
            selectFloor(rp.getFloor());
        } else {
            mapView.setRoute(rp.getPathList());
        }
    }

    private RoutePoint showStepViews() {
        // Needs a non-null route and an index in range; every caller sets route before calling and
        // keeps step inside it.
        RoutePoint rp = route.get(step);
        layoutNavRoute.setVisibility(View.VISIBLE);
        // Steps are shown counting from 1: step 0 of a three-step route on floor 2 shows 1, 3 and
        // floorTitle(2).
        textViewRouteTitle.setText(getString(R.string.map_route_step, step + 1, route.size(), floorTitle(rp.getFloor())));
        // The buttons are disabled at the ends, and their handlers also check the bounds.
        routePrevButton.setEnabled(step > 0);
        routeNextButton.setEnabled(step < route.size() - 1);
        return rp;
    }

    private void setPoint(int which, Place place) {
        if (which == PICK_A) {
            pointA = place;
            textViewA.setText(place.getTitle());
        } else {
            pointB = place;
            textViewB.setText(place.getTitle());
        }
        layoutABRoot.setVisibility(View.VISIBLE);
        // A route is requested only once both ends are set.
        if (pointA == null || pointB == null) return;
        // When both ends are the same place, a toast is shown and no request is sent.
        if (pointA.getId() == pointB.getId()) {
            Toast.makeText(getContext(), R.string.map_route_same, Toast.LENGTH_SHORT).show();
            return;
        }
        // The route observer hides this progress, also when no route is found.
        parentActivity.showProgress();
        vmCommon.loadRoute(pointA.getId(), pointB.getId());
    }

    private void clearRoute() {
        pointA = null;
        pointB = null;
        // The selection and the A/B panel's visibility are left as they are; onRoute hides the
        // panel itself.
        route = null;
        textViewA.setText(null);
        textViewB.setText(null);
        layoutNavRoute.setVisibility(View.GONE);
        mapView.setRoute(null);
    }

    /**
     * Asks for a part of a place's title, then lets the user pick among the matching places.
     */
    private void pickPlace(int which) {
        EditText editText = new EditText(getContext());
        editText.setSingleLine();
        new AlertDialog.Builder(requireContext())
                .setTitle(which == PICK_A ? R.string.map_route_from : which == PICK_B ? R.string.map_route_to : R.string.map_search)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, i) -> {
                    // An empty query matches every place that has a title, because contains("") is
                    // true.
                    String query = editText.getText().toString().trim().toLowerCase(Locale.ROOT);
                    List<Place> found = new ArrayList<>();
                    // Matches are listed in the order of the HashMap's values, which follows no
                    // rule such as alphabetical order.
                    for (Place p : places.values()) {
                        if (p.getTitle() != null && p.getTitle().toLowerCase(Locale.ROOT).contains(query)) found.add(p);
                    }
                    if (found.isEmpty()) {
                        Toast.makeText(getContext(), R.string.map_search_none, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] titles = new String[found.size()];
                    for (int k = 0; k < titles.length; k++) titles[k] = found.get(k).getTitle();
                    new AlertDialog.Builder(requireContext())
                            .setItems(titles, (d2, k) -> {
                                // which is captured from pickPlace, so one dialog serves search,
                                // route start and route end.
                                if (which == PICK_SHOW) showPlace(found.get(k));
                                else setPoint(which, found.get(k));
                            })
                            .show();
                })
                .show();
    }

    @OnClick(R.id.textViewFloor)
    public void changeFloor() {
        // The larger of the mall's floor count and the number of titles; floors with no title get
        // the generic name.
        int count = Math.max(MallsKt.getFloorCount(), floorTitles.size());
        String[] titles = new String[count];
        // Row i stands for floor i + 1.
        for (int i = 0; i < count; i++) titles[i] = floorTitle(i + 1);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.map_choose_floor)
                .setItems(titles, (d, i) -> selectFloor(i + 1))
                .show();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }

    @OnClick(R.id.routePrevButton)
    public void onRoutePrev() {
        if (route != null && step > 0) {
            step--;
            showStep();
        }
    }

    @OnClick(R.id.routeNextButton)
    public void onRouteNext() {
        if (route != null && step < route.size() - 1) {
            step++;
            showStep();
        }
    }

    @OnClick(R.id.imageButtonSearch)
    public void onSearch() {
        pickPlace(PICK_SHOW);
    }

    /**
     * Shows the A/B panel, or hides it and drops the route.
     */
    @OnClick(R.id.imageButtonRoute)
    public void onRoute() {
        // Hiding the panel also drops both ends and the route; showing it changes nothing else.
        if (layoutABRoot.getVisibility() == View.VISIBLE) {
            layoutABRoot.setVisibility(View.GONE);
            clearRoute();
        } else {
            layoutABRoot.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fabZoomIn)
    public void zoomIn() {
        // Each tap zooms by the same step as zoomOut, and scale checks the bounds.
        scale(1.5f);
    }

    @OnClick(R.id.fabZoomOut)
    public void zoomOut() {
        scale(1 / 1.5f);
    }

    @OnClick(R.id.buttonTo)
    public void onTo() {
        // The place on the card becomes the route's end; nothing happens with no selection.
        if (selected != null) setPoint(PICK_B, selected);
    }

    @OnClick(R.id.buttonFrom)
    public void onFrom() {
        // The place on the card becomes the route's start.
        if (selected != null) setPoint(PICK_A, selected);
    }

    @OnClick(R.id.layoutA)
    public void onLayoutA() {
        // The start can also be picked through search, without tapping the map.
        pickPlace(PICK_A);
    }

    @OnClick(R.id.layoutB)
    public void onLayoutB() {
        pickPlace(PICK_B);
    }
}
