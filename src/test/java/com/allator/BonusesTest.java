/*
 * Drives the bonus screens under Robolectric and checks what they show and where taps lead: the
 * bonuses list with its balance, category tabs and links, bonus details with paying and code
 * entry, the user's own bonuses, the lucky wheel and one place's bonus list. Each test starts the
 * app through the base class, often signs in with its own phone number, then navigates and polls
 * with waitFor until the views reach the expected state. Helpers look the shown fragment's view up
 * afresh on each call, wait for list rows and dialogs to exist, and click then idle the main
 * looper. Dialog tag "1" is the pay confirmation and "3" the code prompt in the screen's child
 * manager; "other" and "dialog" are error dialogs in the activity's manager.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.data.beans.BonusTransaction;
import com.allator.data.beans.Gift;
import com.allator.data.beans.Place;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;

/** The bonuses tab, bonus details, my bonuses, the lucky wheel and a place's bonuses. */
public class BonusesTest extends AppTestBase {

    /**
     * Looked up on every call, because navigation and pause/resume rebuild the fragment's view, so
     * a kept reference would go stale.
     */
    private View view() {
        return shown().getView();
    }

    /**
     * Waits until the adapter holds exactly count items and, unless count is zero, the last
     * position already has a view holder, meaning the list has been laid out with its final data
     * and row() can read it.
     */
    private RecyclerView list(int count) {
        waitFor(() -> {
            RecyclerView rv = view().findViewById(R.id.recyclerViewBonus);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                    && (count == 0 || rv.findViewHolderForAdapterPosition(count - 1) != null);
        });
        // Fetched again after the wait rather than kept from inside the lambda, since the view may
        // have been rebuilt while waiting.
        return view().findViewById(R.id.recyclerViewBonus);
    }

    /**
     * Works only for positions that have a bound view holder now; for any other position
     * findViewHolderForAdapterPosition returns null and this throws NullPointerException.
     */
    private static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Data arrive asynchronously, so the text is polled until it equals the expected value rather
     * than read once.
     */
    private void waitText(int id, String expected) {
        waitFor(() -> expected.equals(text(view(), id)));
    }

    /**
     * idle() runs the work the click posts, such as navigation or showing a dialog, before the
     * test looks at the result.
     */
    private void click(int id) {
        view().findViewById(id).performClick();
        idle();
    }

    /**
     * One-int argument bundle in the form the destinations read, for example "bonusId".
     */
    private static Bundle args(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return b;
    }

    /**
     * The fragment can be added before its dialog is created, so the wait also requires
     * getDialog() to be non-null; otherwise callers would dereference a null dialog.
     */
    private DialogFragment dialog(FragmentManager fm, String tag) {
        waitFor(() -> fm.findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private void press(String tag, int button) {
        // Pay and code dialogs belong to the shown screen's child fragment manager, not the
        // activity's.
        dialog(shown().getChildFragmentManager(), tag).getDialog().findViewById(button).performClick();
        idle();
    }

    private void enterCode(String code) {
        // The code field is looked up through the dialog window's decor view, where the dialog's
        // layout lives.
        View d = dialog(shown().getChildFragmentManager(), "3").getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.editTextDialogCode)).setText(code);
        d.findViewById(R.id.buttonDialogOk).performClick();
        idle();
    }

    /** The text of the activity's error dialog with this tag, which is then closed. */
    private String errorShown(String tag) {
        // Error dialogs are added to the activity's own fragment manager, so this looks there
        // instead of in the screen's child manager.
        DialogFragment error = dialog(controller.get().getSupportFragmentManager(), tag);
        String message = text(error.getDialog().getWindow().getDecorView(), R.id.textViewDialogDescription);
        // Dismissed so a later lookup under the same tag cannot find this old dialog.
        error.dismiss();
        idle();
        return message;
    }

    /** Lets the wheel's clock run until its result shows. */
    private void spinUntil(int id) {
        waitFor(() -> {
            // Each poll advances the main looper's clock by 500 ms so the wheel's timed animation
            // moves on; an id of 0 means wait instead for the activity's "dialog" fragment, the
            // error dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return id == 0 ? controller.get().getSupportFragmentManager().findFragmentByTag("dialog") != null
                    : view().findViewById(id).getVisibility() == View.VISIBLE;
        });
    }

    /** Opens the screen and collapses its app bar in one layout pass, before any answer is let in. */
    private void collapseOnArrival() {
        FragmentManager fm = ((NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager();
        // Runs the pending navigation so the new screen is the primary navigation fragment with a
        // created view before its app bar is looked up.
        fm.executePendingTransactions();
        ((AppBarLayout) fm.getPrimaryNavigationFragment().getView().findViewById(R.id.appbar)).setExpanded(false, false);
        View root = controller.get().getWindow().getDecorView();
        // Measures and lays out the whole window at its current size right away, so the collapsed
        // bar is applied before the main looper runs again and delivers any loaded data.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    private int destination() {
        // The id of the navigation graph's current destination, compared with R.id destinations in
        // the tests.
        return nav().getCurrentDestination().getId();
    }

    @Test
    public void bonusesTabShowsBalanceCategoriesAndLinks() {
        start();
        signIn(79001000701L);
        nav().navigate(R.id.bonusesFragment);
        RecyclerView rv = list(7);   // the first lucky bonus is taken out, an ended one is not served
        // A signed-in user gets the authorized header, the unauthorized one is hidden.
        assertEquals(View.VISIBLE, view().findViewById(R.id.layoutAuthorized).getVisibility());
        assertEquals(View.GONE, view().findViewById(R.id.layoutUnauthorized).getVisibility());
        // A fresh signed-in account shows a balance of 500 points.
        assertEquals("500", text(view(), R.id.textViewBalance));
        // The lucky-draw button shows its price of 50 points.
        assertTrue(text(view(), R.id.textViewStartLucky).contains("50"));
        controller.pause().resume();               // back in the app: the list is loaded again
        settle();
        list(7);                                   // and again only its first lucky bonus is taken out

        TabLayout tabs = view().findViewById(R.id.tabLayout);
        // Tabs are added once the categories arrive; tab 0 holds every bonus and tab 1 filters the
        // list down to 3.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("Еда", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        rv = list(3);
        assertEquals("Десерт дня", text(row(rv, 1), R.id.textViewTitle));
        tabs.getTabAt(0).select();
        // Selecting tab 0 again restores the full list of 7.
        rv = list(7);

        // A row's place title opens place details with that bonus's place, here id 1.
        row(rv, 0).findViewById(R.id.textViewPlaceTitle).performClick();
        idle();
        assertEquals(R.id.placeDetailsFragment, destination());
        assertEquals(1, ((Place) shown().getArguments().getParcelable("place")).getId());
        nav().popBackStack();
        // The list's "more" link opens the about screen with its "about" flag set.
        click(R.id.textViewMore);
        assertEquals(R.id.aboutFragment, destination());
        assertTrue(shown().getArguments().getBoolean("about"));
        nav().popBackStack();
        // list(7) is waited for again because popping back rebuilt the view; tapping row 1 opens
        // details with bonusId 2.
        row(list(7), 1).performClick();
        idle();
        assertEquals(R.id.bonusDetailsFragment, destination());
        assertEquals(2, shown().getArguments().getInt("bonusId"));
    }

    @Test
    public void requestPayAndActivateWithAWrongThenTheRightCode() {
        start();
        signIn(79001000801L);
        nav().navigate(R.id.bonusesFragment);
        // Row 0 opens details; the title and price of 100 are read once the details have loaded.
        row(list(7), 0).performClick();
        waitText(R.id.textViewTitle, "Капучино в подарок");
        assertEquals("100", text(view(), R.id.textViewPrice));

        click(R.id.textViewPay);
        press("1", R.id.buttonDialogOk);           // pay 100 points
        // A wrong code leaves the bonus paid but still waiting for activation.
        enterCode("0000");
        waitText(R.id.textViewActInfo, "Нужно активировать");
        click(R.id.textViewPay);                   // asks for the code again, no second payment
        enterCode("1111");                         // the place's code on the stand-in
        waitText(R.id.textViewActInfo, "Активирован");
        // An activated bonus shows a nine-digit number, kept to compare with the my-bonuses row.
        String number = text(view(), R.id.textViewVercode);
        assertTrue(number.matches("\\d{9}"));

        click(R.id.imageViewBack);
        assertEquals(R.id.bonusesFragment, destination());
        waitText(R.id.textViewTopBalance, "400");      // the top bar, redrawn once the account is reloaded
        nav().navigate(R.id.myBonusesFragment);
        // The one bonus requested shows up in my bonuses as activated, with the same number.
        View activated = row(list(1), 0);
        assertEquals("Активирован", text(activated, R.id.buttonMark));
        assertEquals(number, text(activated, R.id.textViewCode));
    }

    @Test
    public void myBonusesListsRequestedBonusesAndARowOpensIt() {
        start();
        signIn(79001000901L);
        nav().navigate(R.id.myBonusesFragment);
        // A fresh account has no bonuses, so the empty layout shows.
        waitFor(() -> view().findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        nav().navigate(R.id.bonusDetailsFragment, args("bonusId", 3));
        waitText(R.id.textViewTitle, "Эко-сумка в подарок");
        click(R.id.textViewPay);                   // free: requested at once, then the code is asked
        // Cancelling the code prompt leaves the free bonus requested but not activated.
        press("3", R.id.buttonDialogCancel);
        waitText(R.id.textViewActInfo, "Нужно активировать");

        nav().navigate(R.id.myBonusesFragment);
        list(1);
        controller.pause().resume();               // back in the app: the list is loaded anew, not added to
        settle();
        RecyclerView rv = list(1);
        assertEquals("Эко-сумка в подарок", text(row(rv, 0), R.id.textViewTitle));
        assertEquals("Нужно активировать", text(row(rv, 0), R.id.buttonMark));
        // A my-bonuses row opens details with the whole transaction as argument, not a bonusId.
        row(rv, 0).performClick();
        idle();
        assertEquals(R.id.bonusDetailsFragment, destination());
        assertEquals(3, ((BonusTransaction) shown().getArguments().getParcelable("transaction")).getBonusId());
        waitText(R.id.textViewActInfo, "Нужно активировать");
    }

    @Test
    public void luckyDrawFromMyBonusesSpinsTheWheelAndGetOpensTheWonBonus() {
        start();
        signIn(79001000902L);
        nav().navigate(R.id.myBonusesFragment);
        Gift gift;
        do {   // the stand-in draws by weight and may draw nothing; 500 points pay for ten draws
            waitFor(() -> view().findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE
                    || ((RecyclerView) view().findViewById(R.id.recyclerViewBonus)).getAdapter().getItemCount() > 0);
            click(R.id.textViewStartLucky);
            press("1", R.id.buttonDialogOk);
            // Confirming the paid draw moves to the wheel screen with the drawn gift as argument.
            waitFor(() -> destination() == R.id.luckyFragment);
            gift = shown().getArguments().getParcelable("gift");
            assertNotNull(gift);
            // A gift with id 0 means the draw won nothing: the wheel shows its fail layout and
            // back leads to another round, which waits for the my-bonuses list again.
            if (gift.getId() == 0) {
                spinUntil(R.id.layoutFail);
                click(R.id.textViewBack);
            }
        } while (gift.getId() == 0);
        spinUntil(R.id.layoutSuccess);
        // The success text names the won gift.
        assertTrue(text(view(), R.id.textViewSuccess).contains(gift.getTitle()));

        // "Get" opens details of the won transaction, which carries the gift's id as its bonus id.
        click(R.id.textViewGet);
        waitFor(() -> destination() == R.id.bonusDetailsFragment);
        BonusTransaction won = shown().getArguments().getParcelable("transaction");
        assertEquals(gift.getId(), won.getBonusId());
        waitText(R.id.textViewTitle, gift.getTitle());
        nav().popBackStack();                      // the wheel's view is built again and spins again
        spinUntil(R.id.layoutSuccess);
        click(R.id.textViewGet);
        waitFor(() -> destination() == R.id.bonusDetailsFragment);
        click(R.id.imageViewBack);                 // back skips the wheel
        assertEquals(R.id.myBonusesFragment, destination());
    }

    @Test
    public void luckyWheelShowsTheBackendsError() {
        start();
        // The wheel receives the backend's error as an argument and shows it in an activity-level
        // dialog instead of a result.
        Bundle args = new Bundle();
        args.putString("error", "Недостаточно баллов");
        nav().navigate(R.id.luckyFragment, args);
        spinUntil(0);                              // the error dialog
        assertEquals("Недостаточно баллов", errorShown("dialog"));
        assertEquals(View.GONE, view().findViewById(R.id.layoutSuccess).getVisibility());
    }

    @Test
    public void placeBonusesListsThatPlacesBonuses() {
        start();
        // Only the place's title is passed; the screen lists that place's 2 bonuses.
        Bundle byTitle = new Bundle();
        byTitle.putString("placeTitle", "Кофейня Бобы");   // as place details passes it
        nav().navigate(R.id.placeBonusesFragment, byTitle);
        RecyclerView rv = list(2);
        assertEquals("Капучино в подарок", text(row(rv, 0), R.id.textViewTitle));
        assertEquals("Десерт дня", text(row(rv, 1), R.id.textViewTitle));
        row(rv, 1).performClick();
        idle();
        // Row 1 opens details of bonus 6.
        assertEquals(6, shown().getArguments().getInt("bonusId"));
    }

    @Test
    public void aGuestSeesTheUnauthorizedHeaderAndIsSentToSignIn() {
        start();
        nav().navigate(R.id.bonusesFragment);
        list(6);                                   // no users-only bonus for a guest
        assertEquals(View.VISIBLE, view().findViewById(R.id.layoutUnauthorized).getVisibility());
        // A guest tapping the lucky draw is sent to the unauthorized screen instead of paying.
        click(R.id.textViewStartLucky);
        assertEquals(R.id.unauthorizedFragment, destination());
        nav().navigate(R.id.bonusDetailsFragment, args("bonusId", 1));
        // The details must still fill in and route the pay tap with the app bar collapsed before
        // their data arrive.
        collapseOnArrival();
        waitText(R.id.textViewTitle, "Капучино в подарок");
        // A guest's pay tap also leads to the unauthorized screen.
        click(R.id.textViewPay);
        assertEquals(R.id.unauthorizedFragment, destination());
    }

    @Test
    public void tooFewPointsShowTheBackendsRefusalAndNothingIsPaid() {
        start();
        signIn(79001000802L);
        nav().navigate(R.id.bonusDetailsFragment, args("bonusId", 5));
        waitText(R.id.textViewTitle, "Час на батутах");
        click(R.id.textViewPay);
        press("1", R.id.buttonDialogOk);           // 400 of 500 points
        // Bonus 5 costs 400, so after cancelling its code prompt 100 of 500 points are left.
        press("3", R.id.buttonDialogCancel);
        // Bonus 2 costs 300, more than the 100 left.
        nav().navigate(R.id.bonusDetailsFragment, args("bonusId", 2));
        waitText(R.id.textViewTitle, "Скидка 500 ₽ от 3000 ₽");
        click(R.id.textViewPay);
        press("1", R.id.buttonDialogOk);
        // The backend's refusal text is shown in the activity's "other" dialog.
        assertEquals("Недостаточно баллов: нужно 300, на счёте 100", errorShown("other"));
        // The details screen stays open with its place info shown.
        assertEquals(View.VISIBLE, view().findViewById(R.id.layoutPlaceInfo).getVisibility());
    }

    @Test
    public void bonusDetailsLinkToPlaceAndMapAndTheLuckyBonusSpinsTheWheel() {
        start();
        signIn(79001000803L);
        nav().navigate(R.id.bonusDetailsFragment, args("bonusId", 8));
        waitText(R.id.textViewTitle, "Билет в кино");
        assertTrue(text(view(), R.id.textViewPay).contains("50"));   // the lucky price, not its own
        // The map button opens the map centred on the bonus's place, id 8.
        click(R.id.imageButtonMap);
        assertEquals(R.id.mapFragment, destination());
        assertEquals(8, ((Place) shown().getArguments().getParcelable("place")).getId());
        nav().popBackStack();
        waitText(R.id.textViewPlaceTitle, "Кинотеатр Синема");
        settle();   // the stored details show first; a tap before the backend's copy arrives opens the place twice
        click(R.id.textViewPlaceTitle);
        waitFor(() -> destination() == R.id.placeDetailsFragment);
        assertEquals(8, ((Place) shown().getArguments().getParcelable("place")).getId());
        nav().popBackStack();
        waitText(R.id.textViewTitle, "Билет в кино");
        // Paying for a lucky bonus leads to the wheel with a drawn gift.
        click(R.id.textViewPay);
        press("1", R.id.buttonDialogOk);
        waitFor(() -> destination() == R.id.luckyFragment);
        assertNotNull(shown().getArguments().getParcelable("gift"));
    }
}
