/*
 * Checks the home screen under Robolectric: the promo header and its date range, the bonus, offer
 * and cinema strips, the links and taps that open details or full lists, the lucky draw for a
 * guest and a signed-in user, and the top bar's profile, search and balance. Strip rows are read
 * through item(), which creates and binds a fresh view holder from the strip's adapter, so any
 * position can be checked whether or not it is on screen. tapThenBack waits for homeFilled, taps,
 * waits for the destination and pops back home, so every tap meets a home view that has finished
 * loading.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.data.MallsKt;
import com.allator.data.beans.Gift;
import com.allator.data.beans.UserInfo;
import com.allator.repo.LocalRepo;
import com.allator.repo.RepoBonus;
import com.allator.ui.activities.MainActivity;
import com.allator.ui.dialogs.AppmallDialog;
import com.allator.ui.fragments.MainFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Locale;
import java.util.function.IntFunction;

/** The home screen's strips and links, the lucky draw and the top bar. */
public class HomeTest extends AppTestBase {
    @Test
    public void homeShowsPromoAndStripsAndTapsOpenDetails() {
        MainActivity activity = start();
        homeFilled();
        RecyclerView bonuses = activity.findViewById(R.id.recyclerViewBonus);
        RecyclerView offers = activity.findViewById(R.id.recyclerViewOffers);
        // The promo's subtitle is shown in the header.
        assertEquals("Второй кофе в подарок", text(activity, R.id.textViewSubtitle));
        // The promo runs from 5 days ago to 25 days ahead.
        SimpleDateFormat day = new SimpleDateFormat("dd MMMM", new Locale("ru"));
        // Formats the day a given number of days from today as day number and full month name in
        // Russian, the form the header's date range uses.
        IntFunction<String> inDays = d -> day.format(java.sql.Date.valueOf(LocalDate.now().plusDays(d)));
        assertEquals("с " + inDays.apply(-5) + " по " + inDays.apply(25), text(activity, R.id.textViewDate));
        // Offers: the promo is in the header only; each offer shows its place.
        assertEquals("Модный дом", text(item(offers, 0), R.id.textViewPlaceTitle));
        // The bound stops before the last item, which is the trailing "all offers" button with an
        // empty title.
        for (int i = 0; i < offers.getAdapter().getItemCount() - 1; i++)
            assertNotEquals("Второй кофе в подарок", text(item(offers, i), R.id.textViewOfferTitle));
        // Bonuses: the first lucky one (type 3) is taken out, the second stays.
        java.util.List<String> titles = new java.util.ArrayList<>();
        // The strip's last item is left out of the titles, as in the offers loop.
        for (int i = 0; i < bonuses.getAdapter().getItemCount() - 1; i++)
            titles.add(text(item(bonuses, i), R.id.textViewTitle));
        assertFalse(titles.contains("Десерт дня"));
        assertTrue(titles.contains("Мини-пицца"));
        // The lucky-draw link is visible on the home screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLucky).getVisibility());
        // Back from another app (the view kept), the offers strip still ends in its "all" button.
        controller.pause().resume();
        settle();
        // Looked up again after resume rather than reused, since the strip may have been replaced.
        RecyclerView offersAgain = strip(R.id.recyclerViewOffers);
        // The last offers item still has an empty title, so the "all" button was not lost or
        // duplicated when the strip reloaded.
        assertTrue(text(item(offersAgain, offersAgain.getAdapter().getItemCount() - 1), R.id.textViewOfferTitle).isEmpty());

        // Each return builds the home views anew; taps go to the rows shown then.
        tapThenBack(() -> item(strip(R.id.recyclerViewBonus), 0).findViewById(R.id.imageViewBonus).performClick(), R.id.bonusDetailsFragment);
        // An offer's image opens offer details and a cinema row's image opens cinema details.
        tapThenBack(() -> item(strip(R.id.recyclerViewOffers), 0).findViewById(R.id.imageViewOffer).performClick(), R.id.offerDetailsFragment);
        tapThenBack(() -> item(strip(R.id.recyclerViewCinema), 0).findViewById(R.id.imageViewOffer).performClick(), R.id.cinemaDetailsFragment);
        // A place title tapped twice opens the place once, so one back returns home.
        for (int id : new int[]{R.id.recyclerViewOffers, R.id.recyclerViewBonus})
            tapThenBack(() -> {
                View place = item(strip(id), 0).findViewById(R.id.textViewPlaceTitle);
                // Two clicks in a row must open the place once; tapThenBack pops once and then
                // expects the home screen.
                place.performClick();
                place.performClick();
            }, R.id.placeDetailsFragment);
        // Both the promo image and its "more" link open offer details.
        tapThenBack(() -> activity.findViewById(R.id.imageViewPromo).performClick(), R.id.offerDetailsFragment);
        tapThenBack(() -> activity.findViewById(R.id.textViewMore).performClick(), R.id.offerDetailsFragment);
        // Each "all" link opens the full list for its strip.
        tapThenBack(() -> activity.findViewById(R.id.textViewBonusAll).performClick(), R.id.bonusesFragment);
        tapThenBack(() -> activity.findViewById(R.id.textViewOffersAll).performClick(), R.id.offersFragment);
        tapThenBack(() -> activity.findViewById(R.id.textViewCinemaAll).performClick(), R.id.cinemaFragment);
        tapThenBack(() -> {
            // Tapping the image of the trailing item, the "all offers" button, opens the offers
            // list.
            RecyclerView strip = strip(R.id.recyclerViewOffers);
            item(strip, strip.getAdapter().getItemCount() - 1).findViewById(R.id.imageViewOffer).performClick();
        }, R.id.offersFragment);
    }

    /** Waits until the home strips are filled; offers are shown once the places are in too, with the trailing "all offers" button. */
    private void homeFilled() {
        waitFor(() -> {
            // The strip is null while the home view is being rebuilt after a return, so the null
            // check comes first.
            RecyclerView offers = strip(R.id.recyclerViewOffers);
            return offers != null && offers.getAdapter().getItemCount() > 0 && strip(R.id.recyclerViewBonus).getAdapter().getItemCount() > 0
                    && strip(R.id.recyclerViewCinema).getAdapter().getItemCount() > 0
                    && text(item(offers, offers.getAdapter().getItemCount() - 1), R.id.textViewOfferTitle).isEmpty();
        });
    }

    private RecyclerView strip(int id) {
        // Read from the activity on each call because returning home builds new strip views.
        return controller.get().findViewById(id);
    }

    @Test
    public void luckyDrawPaysThenShowsGiftOrTooFewPoints() throws Exception {
        MainActivity activity = start();
        // A guest tapping the lucky draw is sent to the unauthorized screen.
        activity.findViewById(R.id.textViewLucky).performClick();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.unauthorizedFragment);
        nav().popBackStack();
        signIn(79001110002L);
        // Signing in reloads home; the bonus strip filling again shows the reload is done.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerViewBonus)).getAdapter().getItemCount() > 0);

        Fragment main = shown();
        confirmLucky(main, "50");
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.luckyFragment);
        Bundle args = shown().getArguments();
        Gift gift = args.getParcelable("gift");
        assertNotNull(gift);
        // A successful draw passes a gift and no error.
        assertEquals(null, args.getString("error"));

        // Spend the remaining 450 points, then try again.
        UserInfo user = new LocalRepo().loadUserInfo(UserInfo.DEVICE_ID);
        RepoBonus repo = new RepoBonus(MallsKt.getSelectedMall());
        for (int id : new int[]{5, 6})
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.requestBonus(id, user, c));
        // inclusive false pops down to the main screen and keeps it.
        nav().popBackStack(R.id.mainFragment, false);
        // Waits for the main screen to have a view again before tapping in it.
        waitFor(() -> shown() instanceof MainFragment && shown().getView() != null);
        confirmLucky(shown(), "50");
        // With too few points the refusal appears in the activity's "dialog" fragment and the app
        // stays on the main screen.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        AppmallDialog error = (AppmallDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(text(error.getView(), R.id.textViewDialogDescription).startsWith("Недостаточно баллов"));
        assertEquals(R.id.mainFragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void topBarOpensUnauthorizedOrProfileAndSearchAndShowsBalance() {
        MainActivity activity = start();
        // A guest has no balance in the top bar.
        assertEquals(View.GONE, activity.findViewById(R.id.textViewTopBalance).getVisibility());
        tapThenBack(() -> activity.findViewById(R.id.imageViewProfile).performClick(), R.id.unauthorizedFragment);
        tapThenBack(() -> activity.findViewById(R.id.imageButtonSearch).performClick(), R.id.searchFragment);
        signIn(79001110003L);
        // Back on the home screen, the account is reloaded and the top bar redrawn.
        nav().navigate(R.id.searchFragment);
        idle();
        nav().popBackStack();
        waitFor(() -> "500".equals(text(activity, R.id.textViewTopBalance)));
        // Once signed in, the profile icon opens the profile instead of the unauthorized screen.
        activity.findViewById(R.id.imageViewProfile).performClick();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.profileFragment);
    }

    private void confirmLucky(Fragment main, String price) {
        // The confirm dialog appears under tag "1" in the main screen's child manager; its price
        // must start with the expected points and OK must close it.
        main.getView().findViewById(R.id.textViewLucky).performClick();
        idle();
        AppmallDialog dialog = (AppmallDialog) main.getChildFragmentManager().findFragmentByTag("1");
        assertTrue(text(dialog.getView(), R.id.textViewDialogPrice).startsWith(price));
        dialog.getView().findViewById(R.id.buttonDialogOk).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    /** Taps once the home screen is filled, so no load of the view left behind is still on its way. */
    private void tapThenBack(Runnable tap, int destination) {
        homeFilled();
        tap.run();
        waitFor(() -> nav().getCurrentDestination().getId() == destination);
        nav().popBackStack();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.mainFragment);
    }

    /** The row a user sees at this position, bound by the strip's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View item(RecyclerView list, int position) {
        // createViewHolder and bindViewHolder bypass layout, so positions off screen can be read;
        // the holder is never attached to the list. Raw types are used because the adapter's
        // holder type is not known here.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(Object root, int id) {
        // Takes either the activity or a view as root and returns null when no view with that id
        // is found.
        View view = root instanceof MainActivity ? ((MainActivity) root).findViewById(id) : ((View) root).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
