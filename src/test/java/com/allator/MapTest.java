/*
 * Exercises the places map and its stored data: tapping place outlines to open a card, setting
 * route ends across floors and stepping through the route, zoom limits, opening the map from a
 * place with route-to set, searching, then floor borders, floor titles, loaded-map markers,
 * status-driven reloads and route path parsing. Taps are real touch events aimed at a point found
 * by scanning the MapView for the place's outline. Waits go through until(), which advances the
 * main looper by 50 ms before each check. Suspend functions are called through blocking(), which
 * runs them in runBlocking and turns any exception into an AssertionError.
 */
package com.allator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allator.data.MallsKt;
import com.allator.data.beans.AMap;
import com.allator.data.beans.Place;
import com.allator.data.beans.PlaceMap;
import com.allator.data.beans.RoutePoint;
import com.allator.data.beans.Status;
import com.allator.logic.VmCommon;
import com.allator.repo.LocalRepo;
import com.allator.repo.local.DaoUtils;
import com.allator.repo.remote.Resp;
import com.allator.ui.components.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The map, a tapped place's card, floors, zoom and routes; then the map data rules. */
public class MapTest extends AppTestBase {

    @Test
    public void placesTabTapPlacesAndRouteAcrossTwoFloorsStepByStep() {
        // The map is reached through the places tab, which opens on the first floor.
        start().findViewById(R.id.placesFragment).performClick();
        until(() -> nav().getCurrentDestination().getId() == R.id.placesFragment);
        View v = shown().requireView();
        assertEquals("1 этаж", text(v, R.id.textViewFloor));
        tap(v, 1, "Кофейня Бобы");
        // "From" puts the tapped place into the route's start field.
        click(v, R.id.buttonFrom);
        assertEquals("Кофейня Бобы", text(v, R.id.textViewA));

        click(v, R.id.textViewFloor);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        until(() -> "2 этаж".equals(text(v, R.id.textViewFloor)));
        tap(v, 5, "Модный дом");
        click(v, R.id.buttonTo);
        // A route from floor 1 to floor 2 has two steps, and the map switches to step 1's floor.
        until(() -> "Шаг 1 из 2: 1 этаж".equals(text(v, R.id.textViewRouteTitle)));
        assertEquals("1 этаж", text(v, R.id.textViewFloor));
        MapView map = v.findViewById(R.id.mapView);
        // Waits until the floor's map is drawn with place 1 on it.
        until(() -> spot(map, 1) != null);
        View prev = v.findViewById(R.id.routePrevButton), next = v.findViewById(R.id.routeNextButton);
        // On the first step there is no previous one, and on the last step no next one.
        assertFalse(prev.isEnabled());
        click(v, R.id.routeNextButton);
        until(() -> "Шаг 2 из 2: 2 этаж".equals(text(v, R.id.textViewRouteTitle)));
        assertEquals("2 этаж", text(v, R.id.textViewFloor));
        until(() -> spot(map, 5) != null);
        assertFalse(next.isEnabled());
        click(v, R.id.routePrevButton);
        until(() -> "1 этаж".equals(text(v, R.id.textViewFloor)) && spot(map, 1) != null);

        // Zoom steps of 1.5 stop inside 0.5..10 times the fitting scale, from the floor's fitted map.
        for (int i = 0; i < 8; i++) click(v, R.id.fabZoomIn);
        // From the fitted scale, eight zoom-ins stop at 1.5^5 ≈ 7.59 times, since a sixth step
        // would give 1.5^6 ≈ 11.39, above 10.
        assertEquals(Math.pow(1.5, 5), map.getMatrixScale() / map.getFitScale(), 0.01);
        for (int i = 0; i < 8; i++) click(v, R.id.fabZoomOut);
        // From 1.5^5, zoom-outs go down to 1/1.5 ≈ 0.667 and stop there, since the next step,
        // 1/2.25 ≈ 0.444, is below 0.5.
        assertEquals(1 / 1.5, map.getMatrixScale() / map.getFitScale(), 0.01);
    }

    @Test
    public void routeToFromDetailsOpensItsFloorSearchAndRouteOnIt() {
        start();
        Bundle args = new Bundle();
        // The place must be stored before it can be passed as the map's argument.
        waitFor(() -> DaoUtils.readEntity(5, Place.class) != null);
        args.putParcelable("place", DaoUtils.readEntity(5, Place.class));
        // With routeTo set, the map opens the place's floor, 2, and puts the place into the
        // route's end field.
        args.putBoolean("routeTo", true);
        nav().navigate(R.id.mapFragment, args);
        View v = shown().requireView();
        assertEquals("2 этаж", text(v, R.id.textViewFloor));
        assertEquals("Модный дом", text(v, R.id.textViewB));
        // Search asks for text in a dialog, then shows the results in a second dialog, whose first
        // item is chosen.
        click(v, R.id.imageButtonSearch);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("шаг");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowDialog.getLatestDialog() != ask);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        until(() -> "Обувь Шаг".equals(text(v, R.id.textViewPlace)));
        // Start and end are on the same floor, so the route has one step and both step buttons are
        // disabled.
        click(v, R.id.buttonFrom);
        until(() -> "Шаг 1 из 1: 2 этаж".equals(text(v, R.id.textViewRouteTitle)));
        assertFalse(v.findViewById(R.id.routeNextButton).isEnabled());
        assertFalse(v.findViewById(R.id.routePrevButton).isEnabled());
    }

    @Test
    public void storedFloorsTitlesValidatorsAndStatusFloorGates() {
        start();
        // The border is stored packed as big-endian float pairs.
        AMap floor1 = DaoUtils.readEntitiesForEq("floor", 1, AMap.class).get(0);
        // ByteBuffer reads big-endian by default; 16 floats are 8 x,y pairs, so index 2 is the
        // second point's x and index 5 the third point's y.
        FloatBuffer packed = ByteBuffer.wrap(floor1.getDbcoords()).asFloatBuffer();
        assertEquals(16, packed.remaining());
        assertEquals(1000f, packed.get(2), 0);
        assertEquals(600f, packed.get(5), 0);

        LocalRepo repo = new LocalRepo();
        assertEquals(Arrays.asList("1 этаж", "2 этаж", "3 этаж", "4 этаж"), repo.loadFloorTitlesSingleMall());
        int mall = MallsKt.getSelectedMall().getMallId();
        // Every floor of the selected mall is marked loaded; a mall id with no records gives 0 for
        // each floor.
        assertArrayEquals(new Integer[]{1, 1, 1, 1}, repo.checkMapLoaded(mall, 4));
        assertArrayEquals(new Integer[]{0, 0, 0}, repo.checkMapLoaded(mall + 7, 3));
        // Only floor 3 recorded: it still gives one slot per floor.
        repo.markMapLoaded(mall + 7, 3);
        assertArrayEquals(new Integer[]{0, 0, 1}, repo.checkMapLoaded(mall + 7, 3));

        // A newer floor 2 is reloaded (its map dropped); floor 5 is past the mall's floors.
        Status status = DaoUtils.readEntity(1, Status.class);
        status.setMapFloor2(new Date());
        status.setMapFloor5(new Date());
        // checkStatus suspends, so it runs through blocking(); the returned tags name what must be
        // reloaded.
        Set<Status.TAG> tags = blocking(c -> repo.checkStatus(status, c));
        assertTrue(tags.contains(Status.TAG.FLOOR2));
        assertFalse(tags.contains(Status.TAG.FLOOR3) || tags.contains(Status.TAG.FLOOR5));
        // Floor 2's maps are removed for reloading, while floor 3's stay.
        assertTrue(DaoUtils.readEntitiesForEq("floor", 2, AMap.class).isEmpty());
        assertFalse(DaoUtils.readEntitiesForEq("floor", 3, AMap.class).isEmpty());
    }

    @Test
    public void routePathsAreParsedIntoPoints() {
        RoutePoint leg = new RoutePoint();
        leg.setFloor(2);
        leg.setPath("[{\"x\":10.5,\"y\":20},{\"x\":30,\"y\":-4}]");
        VmCommon vm = new VmCommon();
        // handle() suspends and receives a Success with a mutable list; each leg's JSON path
        // string is turned into its list of points.
        List<RoutePoint> out = blocking(c -> vm.handle(new Resp.Success<>(new ArrayList<>(List.of(leg))), false, c));
        assertEquals(2, out.get(0).getPathList().size());
        assertEquals(10.5f, out.get(0).getPathList().get(0).getX(), 0);
        assertEquals(-4f, out.get(0).getPathList().get(1).getY(), 0);
    }

    /** Taps the place's outline on the shown floor until its card shows the title. */
    private static void tap(View root, int placeId, String title) {
        MapView map = root.findViewById(R.id.mapView);
        until(() -> {
            int[] p = spot(map, placeId);
            if (p == null) return false;
            // A down and an up at the same point 50 ms apart make one tap on the map layer.
            long t = SystemClock.uptimeMillis();
            View layer = root.findViewById(R.id.layoutMap);
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
            // Gives the tap 400 ms of looper time to be handled before the card is checked; if it
            // is not showing yet, the whole tap is tried again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return title.equals(text(root, R.id.textViewPlace))
                    && root.findViewById(R.id.layoutPlaceRoot).getVisibility() == View.VISIBLE;
        });
    }

    /** A point of the view inside the place's outline, once the map of its floor is shown; else null. */
    private static int[] spot(MapView map, int placeId) {
        // Scans a 10-pixel grid from 5 px in; while the view has no size or its floor is not
        // drawn, nothing matches and null is returned.
        for (int x = 5; x < map.getWidth(); x += 10) {
            for (int y = 5; y < map.getHeight(); y += 10) {
                PlaceMap pm = map.findPlace(x, y);
                if (pm != null && pm.getPlaceId() == placeId) return new int[]{x, y};
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    private interface Call {
        Object run(kotlin.coroutines.Continuation c);
    }

    @SuppressWarnings("unchecked")
    private static <T> T blocking(Call call) {
        try {
            // The unchecked cast gives the caller whatever type it assigns the result to.
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.run(c));
        } catch (Exception e) {
            // Wraps the exception so a failing suspend call fails the test without a throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Clicks and lets the main looper run, as ButterKnife's debounced clicks need between taps. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        tick();
    }

    private static void tick() {
        // 50 ms of looper time between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            // The looper is advanced before each check so posted work and timers can run.
            tick();
            return condition.call();
        });
    }
}
