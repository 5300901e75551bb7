/*
 * UI tests on AppTestBase for place details, favourites, search, places by type and the menu. Most
 * waits go through until, which moves the main looper on 50 ms per poll so layouts and delayed
 * posts run between checks. list waits for an exact item count, and row scrolls a position into
 * view and waits for its holder. link taps a view, records the destination's arguments and steps
 * back, so one screen's links can be checked in turn.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.data.beans.Place;
import com.allator.data.beans.PlaceMap;
import com.allator.logic.VmPlaces;
import com.allator.repo.local.DaoUtils;
import com.allator.ui.components.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Place details, favourite places, search, places by type, and the menu tab. */
public class PlacesTest extends AppTestBase {

    @Test
    public void placeDetailsShowsThePlacePinnedOnItsFloorLinksOnAndRates() {
        start();
        // Each test that signs in uses its own number.
        signIn(79005550101L);
        Bundle args = new Bundle();
        // place waits until place 5 is in the local store before passing it as the screen's
        // argument.
        args.putParcelable("place", place(5));
        View v;
        synchronized (server) {   // the bar is collapsed before the details are in
            nav().navigate(R.id.placeDetailsFragment, args);
            v = shown().requireView();
            ((AppBarLayout) v.findViewById(R.id.appbar)).setExpanded(false, false);
            // Moves the clock while the server is held, so the collapsed bar is laid out before
            // any details arrive.
            tick();
        }
        // The toolbar title is checked straight away, while the body title is waited for until the
        // details are in.
        assertEquals("Модный дом", text(v, R.id.textViewToolbarTitle));
        until(() -> "Модный дом".equals(text(v, R.id.textViewTitle)));
        assertEquals("2 этаж, B201", text(v, R.id.textViewWhere));
        // The small map loads floor 2 and centres the pinned place.
        MapView map = v.findViewById(R.id.mapView);
        until(() -> {
            // Probes the map at its centre: for a 400 by 200 view that is (200, 100). The place
            // found there must be place 5.
            PlaceMap pm = map.findPlace(map.getWidth() / 2f, map.getHeight() / 2f);
            return pm != null && pm.getPlaceId() == 5;
        });

        // Each link is checked by the arguments it handed over: the id for offers, the title for
        // bonuses, the Place for the map, and routeTo for the route.
        assertEquals(5, link(R.id.textViewOffers, R.id.placeOffersFragment).getInt("placeId"));
        assertEquals("Модный дом", link(R.id.textViewBonuses, R.id.placeBonusesFragment).getString("placeTitle"));
        link(R.id.textViewFeed, R.id.feedbackFragment);
        assertEquals(5, ((Place) link(R.id.imageButtonMap, R.id.mapFragment).getParcelable("place")).getId());
        assertTrue(link(R.id.textViewRoute, R.id.mapFragment).getBoolean("routeTo"));

        // The backend stays locked while the rating is sent: the call must leave the calling
        // (main) thread at once and be answered later. The links' returns made the view anew.
        View shownNow = shown().requireView();
        ((android.widget.RatingBar) shownNow.findViewById(R.id.ratingBarPlace)).setRating(4);
        synchronized (server) {
            shownNow.findViewById(R.id.textViewSetRate).performClick();
        }
        until(() -> shownNow.findViewById(R.id.textViewGood).getVisibility() == View.VISIBLE);
        // After the rating is sent, the set-rate button is hidden.
        assertEquals(View.GONE, shownNow.findViewById(R.id.textViewSetRate).getVisibility());
    }

    @Test
    public void favouritesToggleThroughTheBackendAndLikedComeFirst() {
        start();
        signIn(79005550102L);
        nav().navigate(R.id.placesFavFragment);
        // The favourites list shows nine places.
        RecyclerView list = list(R.id.recyclerViewPlaces, 9);
        // Stars are tapped once the user's favourites are in, as their answer sets every star.
        VmPlaces vm = new ViewModelProvider(shown()).get(VmPlaces.class);
        until(() -> vm.getFavsLife().getValue() != null);
        star(list, 3);
        star(list, 6);
        // Both stars must turn on after the backend's answers.
        until(() -> starOn(list, 3) && starOn(list, 6));

        nav().popBackStack();
        nav().navigate(R.id.placesFavFragment);
        RecyclerView again = list(R.id.recyclerViewPlaces, 9);
        // On reopening, the two liked places sit at positions 0 and 1 and the third row is off, so
        // liked places are listed first.
        until(() -> starOn(again, 0) && starOn(again, 1) && !starOn(again, 2));
        assertEquals("Информационная стойка", text(row(again, 0), R.id.textViewPlace));
        // Unliking the first row leaves one favourite.
        star(again, 0);
        until(() -> !starOn(again, 0));

        nav().popBackStack();
        nav().navigate(R.id.placesFavFragment);
        RecyclerView last = list(R.id.recyclerViewPlaces, 9);
        // The one remaining favourite moves to the top, and the next row is off.
        until(() -> starOn(last, 0) && !starOn(last, 1));
        assertEquals("Пицца Гриль", text(row(last, 0), R.id.textViewPlace));
    }

    @Test
    public void searchFindsPlacesByTitleAndOpensOne() {
        start();
        nav().navigate(R.id.searchFragment);
        EditText edit = shown().requireView().findViewById(R.id.editTextSearch);
        // A one-letter query matches seven places.
        edit.setText("а");
        RecyclerView list = list(R.id.recyclerViewSearch, 7);
        edit.setText("Шаг");
        // Each change of text reruns the search. A query with no match empties the list, and the
        // next query fills it again.
        until(() -> list.getAdapter().getItemCount() == 1);
        edit.setText("ничегоподобного");
        until(() -> list.getAdapter().getItemCount() == 0);
        edit.setText("пицца");
        until(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        until(() -> nav().getCurrentDestination().getId() == R.id.placeDetailsFragment);
        // The one match for the last query opens place 7.
        assertEquals(7, ((Place) nav().getCurrentBackStackEntry().getArguments().getParcelable("place")).getId());
    }

    @Test
    public void placesByTypeOneTabEachAndRowOpensThePlace() {
        start();
        nav().navigate(R.id.restaurantsFragment);
        TabLayout tabs = shown().requireView().findViewById(R.id.tabLayoutTypes);
        // One tab per place type, four in all. The first tab is titled Магазины.
        until(() -> tabs.getTabCount() == 4);
        assertEquals("Магазины", tabs.getTabAt(0).getText().toString());
        RecyclerView list = list(R.id.recyclerViewPlaces, 4);
        tabs.getTabAt(1).select();
        // Selecting the second tab narrows the list to that type's two places.
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Кофейня Бобы", text(row(list, 0), R.id.textViewPlace));
        row(list, 0).performClick();
        until(() -> nav().getCurrentDestination().getId() == R.id.placeDetailsFragment);
        assertEquals(1, ((Place) nav().getCurrentBackStackEntry().getArguments().getParcelable("place")).getId());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        // Taking the tutorial's intent off the queue leaves only the browser intent for the checks
        // further down.
        shadowOf(start()).getNextStartedActivity(); // the tutorial of the first start
        // Positions 0 to 5 of the eight menu rows map one by one to these screens. Row 6 opens the
        // browser and row 7 the profile.
        int[] dest = {R.id.offersFragment, R.id.cinemaFragment, R.id.restaurantsFragment, R.id.aboutFragment,
                R.id.mapFragment, R.id.aboutFragment};
        for (int i = 0; i < dest.length; i++) {
            menu(i);
            int want = dest[i];
            until(() -> nav().getCurrentDestination().getId() == want);
            // Runs 600 ms of delayed posts so the opened screen finishes starting before it is
            // checked and left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The map entry opens floor 1.
            if (i == 4) assertEquals(1, nav().getCurrentBackStackEntry().getArguments().getInt("floor"));
            if (i == 3 || i == 5) {
                // Rows 3 and 5 both open the about screen, each with its own text.
                String about = i == 3 ? "Клуб «Аллатор»" : "Четыре этажа";
                until(() -> text(shown().requireView(), R.id.textViewAbout).contains(about));
            }
            nav().popBackStack();
        }
        menu(6);
        until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser opens the server's rules.html page.
        assertEquals(server.url() + "rules.html", browser.getDataString());
        // A second tap opens the browser once more, and only once.
        menu(6);
        until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // settle lets a doubled start surface, if any. The first intent is then taken off, and the
        // queue must be empty after it.
        settle();
        shadowOf(controller.get()).getNextStartedActivity();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Without a user, the profile row leads to the unauthorized screen. After sign-in, the
        // same row opens the profile.
        menu(7);
        until(() -> nav().getCurrentDestination().getId() == R.id.unauthorizedFragment);
        nav().popBackStack();
        signIn(79005550103L);
        menu(7);
        until(() -> nav().getCurrentDestination().getId() == R.id.profileFragment);
    }

    private void menu(int pos) {
        // Opens the menu only when it isn't already shown. list then waits for its eight rows.
        if (nav().getCurrentDestination().getId() != R.id.menuFragment) nav().navigate(R.id.menuFragment);
        row(list(R.id.recyclerViewMenu, 8), pos).performClick();
    }

    /** Clicks a link of the shown screen, checks where it led, comes back and returns its arguments. */
    private Bundle link(int viewId, int destId) {
        shown().requireView().findViewById(viewId).performClick();
        until(() -> nav().getCurrentDestination().getId() == destId);
        Bundle args = nav().getCurrentBackStackEntry().getArguments();
        nav().popBackStack();
        // Lets the screen being returned to rebuild before the next link on it is tapped.
        tick();
        return args;
    }

    private static Place place(int id) {
        // Waits until the place has been stored, then reads it again to return it.
        waitFor(() -> DaoUtils.readEntity(id, Place.class) != null);
        return DaoUtils.readEntity(id, Place.class);
    }

    private RecyclerView list(int id, int count) {
        RecyclerView list = shown().requireView().findViewById(id);
        // Waits only for the item count. row brings each position into view itself.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int pos) {
        // Rows off screen have no holder, so the list is scrolled first and then waited on until
        // the holder exists.
        list.scrollToPosition(pos);
        until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void star(RecyclerView list, int pos) {
        row(list, pos).findViewById(R.id.layoutStar).performClick();
        // Moves the clock so the tap's work starts.
        tick();
    }

    private static boolean starOn(RecyclerView list, int pos) {
        ImageView star = row(list, pos).findViewById(R.id.imageViewStar);
        // A star counts as on when its drawable was made from star_filled.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_filled;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tick() {
        // 50 ms of main-looper time, which lets due layouts and posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Like waitFor, moving the main looper's clock on so layouts and delayed posts run. */
    private static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            tick();
            return condition.call();
        });
    }
}
