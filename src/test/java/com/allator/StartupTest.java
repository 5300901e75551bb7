/*
 * Covers the second start after sign-in, the tutorial's pages and its two exits, back inside the
 * tutorial, and back counting between screens. The tests use start, nav, waitFor, idle, settle and
 * controller from AppTestBase. The last test drives LocalRepo.checkStatus straight from Java. It
 * runs each suspend call through run, which blocks until the call ends. stamps builds backend
 * statuses that differ from the stored one by a few milliseconds.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.allator.data.beans.Status;
import com.allator.data.events.BaseEvent;
import com.allator.logic.VmStart;
import com.allator.repo.LocalRepo;
import com.allator.ui.activities.MainActivity;
import com.allator.ui.activities.TutorialActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.Set;

/** Second start, tutorial, back; the status comparison the start rests on. */
public class StartupTest extends AppTestBase {
    @Test
    public void secondStartGreetsSignedInUserAndReloadsNothing() {
        MainActivity first = start();
        // Removes the tutorial intent of the first start from the queue, so it cannot carry over
        // to the null check on the second start.
        shadowOf(first).getNextStartedActivity();
        signIn(79001110001L);
        controller.pause().resume();
        waitFor(() -> controller.get().findViewById(R.id.textViewTopBalance).getVisibility() == View.VISIBLE);
        settle();   // the first run's writes end before its store is closed and opened again
        // The first activity is torn down fully and its prefs are cleared before the second start.
        // That start must still skip the tutorial and reach READY.
        controller.pause().stop().destroy();
        new LocalRepo().clearPrefs();
        MainActivity again = start();
        // Null here means the second start asked for no activity at all, in particular not the
        // tutorial.
        assertNull(shadowOf(again).getNextStartedActivity());
        VmStart vm = new ViewModelProvider(again).get(VmStart.class);
        assertEquals(VmStart.StartState.READY, vm.getStartLife().getValue());
        assertEquals("Добрый день, Анна", ((TextView) again.findViewById(R.id.textViewDay)).getText().toString());
    }

    @Test
    public void tutorialHasFourPagesAndCloses() {
        String[] titles = tutorialTitles();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TextView title = tutorial.findViewById(R.id.textViewTitle);
        ViewPager pager = tutorial.findViewById(R.id.pager);
        // Four pages, so the last index is 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(titles[0], title.getText().toString());
        // The jump to the last page has no smooth scroll. The title is read only after idle(),
        // since the page change may update it through queued work.
        pager.setCurrentItem(3, false);
        idle();
        assertEquals(titles[3], title.getText().toString());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.btnBegin).getVisibility());
        tutorial.findViewById(R.id.btnBegin).performClick();
        assertTrue(tutorial.isFinishing());

        // A fresh tutorial checks the other exit: textViewPass is visible on the first page, and a
        // click on it also finishes the activity.
        TutorialActivity skipped = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.textViewPass).getVisibility());
        skipped.findViewById(R.id.textViewPass).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void backInTutorialClosesTheApp() {
        MainActivity main = start();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Main is paused while the tutorial is in front, as it would be when the tutorial covers
        // it.
        controller.pause();
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        // Once main resumes after the tutorial's back, main must finish too, and no sticky
        // BaseEvent may be left on the default EventBus.
        controller.resume();
        idle();
        assertTrue(main.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(BaseEvent.class));
    }

    /** Back counts its presses for the review prompt (asked from the fourth on) and pops the screen. */
    @Test
    public void backCountsPressesAndPopsScreens() {
        MainActivity activity = start();
        // Three round trips to search. Each back returns to main and raises the stored "count" by
        // one, so after press n it reads n.
        for (int press = 1; press <= 3; press++) {
            nav().navigate(R.id.searchFragment);
            idle();
            activity.onBackPressed();
            waitFor(() -> nav().getCurrentDestination().getId() == R.id.mainFragment);
            assertEquals(press, Utils.loadInt(activity, "count"));
        }
        // A back from bonus details also returns to main but leaves the count at 3. So not every
        // screen's back adds to the count.
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("bonusId", 1);
        nav().navigate(R.id.bonusDetailsFragment, args);
        idle();
        activity.onBackPressed();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.mainFragment);
        assertEquals(3, Utils.loadInt(activity, "count"));
    }

    /** LocalRepo.checkStatus: what a stored status and a new one from the backend make reload. */
    @Test
    public void statusComparisonPicksChangedOrUnfinishedSections() throws Exception {
        start();
        LocalRepo repo = new LocalRepo();
        // The status stored by start is the base. Each later check compares it with a copy shifted
        // by stamps.
        Status stored = run(c -> repo.loadData(1, Status.class, c));
        // Stamps equal to the stored ones give no section to reload.
        assertTrue(check(repo, stamps(stored, 0, 0, 0)).isEmpty());
        // A newer offers stamp: offers alone, and again while that reload is not marked done.
        assertEquals(Set.of(Status.TAG.OFFERS), check(repo, stamps(stored, 60000, 0, 0)));
        assertEquals(Set.of(Status.TAG.OFFERS), check(repo, stamps(stored, 0, 0, 0)));
        run(c -> repo.updateStatus(Status.TAG.OFFERS, c));
        // A newer floor map reloads that floor; an older stamp keeps its section.
        assertEquals(Set.of(Status.TAG.FLOOR2), check(repo, stamps(stored, 0, 0, 60000)));
        run(c -> repo.updateStatus(Status.TAG.FLOOR2, c));
        assertTrue(check(repo, stamps(stored, 0, -60000, 0)).isEmpty());
        // Nothing stored: everything.
        run(c -> repo.clearData(Status.class, c));
        assertEquals(Status.TAG.values().length, check(repo, stamps(stored, 0, 0, 0)).size());
    }

    /**
     * The titles come from the same string array the tutorial shows, so the checks follow the
     * resources.
     */
    private String[] tutorialTitles() {
        return androidx.test.core.app.ApplicationProvider.getApplicationContext()
                .getResources().getStringArray(R.array.tutorials);
    }

    /** The backend's status: the stored stamps, offers, bonus and floor 2 moved by the given ms. */
    private static Status stamps(Status s, long offers, long bonus, long floor2) {
        // Only offers, bonus and floor 2 get new Date objects. Every other field keeps the stored
        // value.
        Status n = new Status();
        n.setPlacecatUpd(s.getPlacecatUpd());
        n.setOffersUpdated(new Date(s.getOffersUpdated().getTime() + offers));
        n.setMapUpdated(s.getMapUpdated());
        n.setBonusUpdated(new Date(s.getBonusUpdated().getTime() + bonus));
        n.setMapFloor1(s.getMapFloor1());
        n.setMapFloor2(new Date(s.getMapFloor2().getTime() + floor2));
        n.setMapFloor3(s.getMapFloor3());
        n.setMapFloor4(s.getMapFloor4());
        return n;
    }

    private static Set<? extends Status.TAG> check(LocalRepo repo, Status status) throws InterruptedException {
        return StartupTest.<Set<? extends Status.TAG>>run(c -> repo.checkStatus(status, c));
    }

    /** Runs one suspend function of LocalRepo to its end. */
    private static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        // runBlocking on EmptyCoroutineContext holds the test thread until the suspend call ends.
        // The lambda passes the coroutine's continuation as the call's last argument, which is how
        // Java calls a Kotlin suspend function.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.invoke(c));
    }
}
