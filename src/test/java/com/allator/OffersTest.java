/*
 * UI tests built on AppTestBase for the offer, film and ticket screens. Each test starts the
 * activity, navigates to a screen and waits for its rows to bind. It then taps rows and links and
 * checks the destination reached and the arguments handed over. Where a loading state must be
 * seen, a test holds the server's lock so no answer can arrive while it checks the screen.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allator.data.beans.CinemaScheduleItem;
import com.allator.data.beans.OfferDetails;
import com.allator.data.beans.Place;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Offers, offer details, a place's offers, films, sessions and the purchase page. */
public class OffersTest extends AppTestBase {

    /**
     * Waits until the adapter is set, holds exactly count items and has laid out the last
     * position, so row can then read any holder up to count - 1.
     */
    private RecyclerView list(int id, int count) {
        RecyclerView rv = shown().getView().findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                && rv.findViewHolderForAdapterPosition(count - 1) != null);
        return rv;
    }

    private View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitText(int id, String expected) {
        // Looks the view up again on every poll through shown(), so the wait still works when the
        // shown screen changes in between.
        waitFor(() -> expected.equals(text(shown().getView(), id)));
    }

    private Bundle args(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return b;
    }

    @Test
    public void offersGridOpensOfferDetailsAndItsPlaceOnTheMap() {
        start();
        nav().navigate(R.id.offersFragment);
        RecyclerView grid = list(R.id.recyclerViewOffers, 4);   // current offers of type 1
        assertEquals("Второй кофе в подарок", text(row(grid, 0), R.id.textViewOfferTitle));
        assertEquals("Кофейня Бобы", text(row(grid, 0), R.id.textViewPlaceTitle));
        assertEquals("Модный дом", text(row(grid, 1), R.id.textViewPlaceTitle));

        // A place link tapped twice opens the place once.
        View link = row(grid, 1).findViewById(R.id.textViewPlaceTitle);
        // The two taps come back to back. The later single pop must land on the offers screen, so
        // a doubled place-details entry would fail that check.
        link.performClick();
        link.performClick();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.placeDetailsFragment);
        // Lets any work left by the second tap run before the back step.
        settle();
        nav().popBackStack();
        assertEquals(R.id.offersFragment, nav().getCurrentDestination().getId());
        // Coming back builds the screen's views anew, so the grid is looked up again.
        grid = list(R.id.recyclerViewOffers, 4);

        row(grid, 0).performClick();
        assertEquals(R.id.offerDetailsFragment, nav().getCurrentDestination().getId());
        waitText(R.id.textViewPlaceTitle, "Кофейня Бобы");
        View details = shown().getView();
        assertEquals("Второй кофе в подарок", text(details, R.id.textViewTitle));
        assertTrue(text(details, R.id.textViewText).startsWith("При покупке любого кофе"));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        // The offer runs from five days before today to twenty-five days after, and both days are
        // printed in the dd.MM.yyyy pattern.
        assertEquals("с " + day.format(LocalDate.now().minusDays(5)) + " по " + day.format(LocalDate.now().plusDays(25)),
                text(details, R.id.textViewDate));
        View map = details.findViewById(R.id.imageButtonMap);
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        assertEquals(R.id.mapFragment, nav().getCurrentDestination().getId());
        // The map receives the offer's place as the "place" parcelable, here the place with id 1.
        assertEquals(1, ((Place) nav().getCurrentBackStackEntry().getArguments().getParcelable("place")).getId());
    }

    @Test
    public void placeOffersListsOnlyThatPlacesOffers() {
        start();
        View progress = controller.get().findViewById(R.id.swipeRefresh);
        synchronized (server) {   // the progress shows until the offers are in
            nav().navigate(R.id.placeOffersFragment, args("placeId", 5));
            // Runs the main looper so the screen shows while the server can't answer, which keeps
            // the progress visible.
            idle();
            assertEquals(View.VISIBLE, progress.getVisibility());
        }
        RecyclerView rows = list(R.id.recyclerViewBonus, 1);
        assertEquals("Распродажа сезона −50%", text(row(rows, 0), R.id.textViewOfferTitle));
        // Once the row is in, the progress is hidden again.
        assertEquals(View.GONE, progress.getVisibility());
        controller.pause().resume();   // a resume loads again: the rows are replaced, not doubled
        settle();
        rows = list(R.id.recyclerViewBonus, 1);
        row(rows, 0).performClick();
        waitText(R.id.textViewTitle, "Распродажа сезона −50%");
    }

    @Test
    public void filmShowsTodaysSessionsAndFactsAndASessionOpensItsPurchasePage() {
        start();
        nav().navigate(R.id.cinemaFragment);
        RecyclerView films = list(R.id.recyclerViewOffers, 4);
        // A film that starts later shows its start day, not today's sessions nor the buy button.
        row(films, 3).performClick();
        waitText(R.id.textViewTitle, "Премьера осени");
        String[] withDay = controller.get().getResources().getStringArray(R.array.with_day);
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, and % 7 turns Sunday
        // into 0. The with_day array is therefore read from Sunday at index 0, so a start day on a
        // Sunday picks with_day[0].
        waitText(R.id.textViewPlan, "В прокате с " + withDay[LocalDate.now().plusDays(3).getDayOfWeek().getValue() % 7]);
        assertEquals(View.GONE, shown().getView().findViewById(R.id.textViewBuyTicket).getVisibility());
        nav().popBackStack();
        // Going back builds the list anew, so it is fetched again before the first film is tapped.
        films = list(R.id.recyclerViewOffers, 4);
        assertEquals("Дорога к звёздам", text(row(films, 0), R.id.textViewOfferTitle));
        row(films, 0).performClick();
        assertEquals(R.id.cinemaDetailsFragment, nav().getCurrentDestination().getId());
        // The stand-in lists every session of today, past ones included, so this holds at any hour.
        waitText(R.id.textViewPlan, "10:30 14:00 19:30 23:10");
        View film = shown().getView();
        waitText(R.id.textViewCountry, "Россия");
        assertEquals("118 минут", text(film, R.id.textViewDuration));
        // The film's video view is shown for this film.
        assertEquals(View.VISIBLE, film.findViewById(R.id.youtubeView).getVisibility());

        film.findViewById(R.id.textViewBuyTicket).performClick();
        assertEquals(R.id.buyTicketFragment, nav().getCurrentDestination().getId());
        RecyclerView sessions = list(R.id.recyclerView, 4);   // tomorrow's are left out
        assertEquals("19:30", text(row(sessions, 2), R.id.textViewTime));
        // Sale closes when a session starts; the last one is put on sale so the tap works at any hour.
        OfferDetails details = (OfferDetails) shown().getArguments().getSerializable("offerDetails");
        CinemaScheduleItem last = details.getSchedule().get(3);
        last.setSaleAllowed(1);
        row(sessions, 3).performClick();
        // Runs the navigation that the tap posted before the destination is checked.
        idle();
        assertEquals(R.id.webBuyTicketFragment, nav().getCurrentDestination().getId());
        WebView web = shown().getView().findViewById(R.id.webViewTicket);
        // The page loads the server's tickets/buy path with the tapped session's id as the session
        // parameter.
        assertEquals(server.url() + "tickets/buy?session=" + last.getId(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void openedOfferShowsItsCachedDetailsWhenTheBackendFails() {
        start();
        synchronized (server) {   // the bar is collapsed before the details are in
            nav().navigate(R.id.offerDetailsFragment, args("offerId", 102));
            ((AppBarLayout) shown().getView().findViewById(R.id.appbar)).setExpanded(false, false);
            // Moves the clock 50 ms so the collapse takes effect. The toolbar title is already
            // visible before any details arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.textViewToolbarTitle).getVisibility());
        }
        waitText(R.id.textViewTitle, "Распродажа сезона −50%");
        nav().popBackStack();
        // Lets the back step finish before the second opening.
        idle();

        // The next offer/get call fails with 502, so this second opening must fill the screen from
        // what the first opening stored.
        server.failNext("offer/get", 502);
        nav().navigate(R.id.offerDetailsFragment, args("offerId", 102));
        waitText(R.id.textViewTitle, "Распродажа сезона −50%");
        assertEquals("Модный дом", text(shown().getView(), R.id.textViewPlaceTitle));
        // The date line is filled from the stored offer as well.
        assertFalse(text(shown().getView(), R.id.textViewDate).isEmpty());
    }
}
