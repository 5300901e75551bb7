/*
 * Tests push messages, new push tokens and network-error dialogs on a started MainActivity. push
 * builds a data message and feeds it to a freshly set-up MyFirebaseMessagingService, then checks
 * where navigation lands. Error tests make the server fail the next call with a given code and
 * look up the AppmallDialog by tag. description reads the dialog's text and dismisses it. Between
 * dialogs, the clock is moved 31 seconds.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.NetworkErrorEvent;
import com.allator.logic.VmCommon;
import com.allator.repo.LocalRepo;
import com.allator.ui.activities.MainActivity;
import com.allator.ui.dialogs.AppmallDialog;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Push messages and tokens, network errors; the push routing rules. */
public class PushAndErrorsTest extends AppTestBase {
    @Test
    public void pushPostsNotificationAndOpensTheOffer() {
        MainActivity activity = start();
        // A push with key o and value 102 posts one notification and opens offer 102.
        push("o", "102");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.offerDetailsFragment);
        assertEquals(102, nav().getBackStackEntry(R.id.offerDetailsFragment).getArguments().getInt("offerId"));
        // No sticky BaseEvent is left on the bus once the push is handled.
        assertNull(EventBus.getDefault().getStickyEvent(BaseEvent.class));
        // The next push's notification opens with its own parameters.
        push("o", "103");
        waitFor(() -> nav().getBackStackEntry(R.id.offerDetailsFragment).getArguments().getInt("offerId") == 103);
        // The first notification's tap intent carries the latest push data under the "push" extra,
        // so key o reads 103.
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("103", tap.getBundleExtra("push").getString("o"));
    }

    @Test
    public void pushRoutesEachKind() {
        start();
        // Each case pairs by index with the screen in opens. The unknown action Nothing and the id
        // x1, which is not a number, both end on the main screen.
        String[][] cases = {
                {"a", "ShowProfile"}, {"a", "ShowMyBonus"}, {"a", "OfferList"}, {"a", "ShowBonus"},
                {"b", "1"}, {"c", "1"}, {"a", "Nothing"}, {"o", "x1"}};
        int[] opens = {R.id.profileFragment, R.id.transactionsFragment, R.id.offersFragment, R.id.bonusesFragment,
                R.id.bonusDetailsFragment, R.id.myBonusesFragment, R.id.mainFragment, R.id.mainFragment};
        for (int i = 0; i < cases.length; i++) {
            push(cases[i][0], cases[i][1]);
            int expected = opens[i];
            waitFor(() -> nav().getCurrentDestination().getId() == expected);
            // Lets the opened screen's delayed start-up work run before it is left.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Returns to the main screen and keeps it, so every case starts from the same place.
            nav().popBackStack(R.id.mainFragment, false);
            idle();
        }
    }

    @Test
    public void newTokenReachesTheBackend() {
        MainActivity activity = start();
        // The token upload fails with 502, which must show the dialog tagged 404502.
        server.failNext("user/sendtoken", 502);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("404502") != null);
    }

    @Test
    public void networkErrorsShowTheirDialogAnd401ClearsTheUser() throws Exception {
        MainActivity activity = start();
        VmCommon vm = new ViewModelProvider(activity).get(VmCommon.class);
        // 502 and 401 get their own dialog tags, while 500 falls under other, and its text is the
        // failure message.
        expectDialog(activity, vm, 502, "404502", null);
        expectDialog(activity, vm, 500, "other", "forced HTTP 500");
        expectDialog(activity, vm, 401, "401", null);
        // Code 0 shows the dialog tagged 0 with the bad_connection text.
        EventBus.getDefault().post(new NetworkErrorEvent(0, null));
        assertEquals(activity.getString(R.string.bad_connection), description(activity, "0"));
        // Moves past the 30 s pause so later dialogs may show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        server.failNext("service/data", 404);
        // Two loads: only the next call fails with 404, so the second call can succeed and set the
        // service data.
        vm.loadServiceData();
        vm.loadServiceData();
        waitFor(() -> vm.getSdLife().getValue() != null);
        // Waits in real time and then idles, so a late dialog would be on screen before the check
        // that a 404 shows no AppmallDialog.
        Thread.sleep(500);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            assertTrue(!(f instanceof AppmallDialog));

        signIn(79001110004L);
        server.failNext("service/data", 401);
        vm.loadServiceData();
        // The user is cleared on the request's thread after the event is posted, usually before
        // it is shown: then the 401 dialog shows rather than the unauthorized screen.
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.unauthorizedFragment
                || activity.getSupportFragmentManager().findFragmentByTag("401") != null);
        waitFor(() -> UserInfo.AUTH_KEY == null);
        // The stored user for this device loses its auth key as well.
        assertNull(new LocalRepo().loadUserInfo(UserInfo.DEVICE_ID).getAuthKey());
    }

    private void expectDialog(MainActivity activity, VmCommon vm, int code, String tag, String text) {
        server.failNext("service/data", code);
        vm.loadServiceData();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        String shown = description(activity, tag);
        // The text is only checked when the caller gives one.
        if (text != null) assertEquals(text, shown);
        // One dialog at a time: the next shows after the 30 s pause.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    private static String description(MainActivity activity, String tag) {
        idle();
        AppmallDialog dialog = (AppmallDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        String text = ((TextView) dialog.getView().findViewById(R.id.textViewDialogDescription)).getText().toString();
        // Dismissing the dialog means the next lookup by tag finds only the next dialog.
        dialog.dismiss();
        idle();
        return text;
    }

    private static void push(String key, String value) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Each push carries a message text plus one routing key and its value.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("message", "Новое для вас").addData(key, value).build());
        idle();
    }
}
