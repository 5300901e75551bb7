/*
 * Robolectric tests that run MainActivity against the test server from AppTestBase: each starts
 * the activity, reaches a screen through nav() or signIn, types into views by id and clicks, then
 * waits with waitFor or settle before asserting. Results are checked on the views, on the message
 * dialogs found by fragment tag, on the local user from VmCommon, and on what the server recorded:
 * SMS codes through lastCode, and feedback bodies through its "feedback" field, read by
 * reflection. Notices are expected under the tag "dialog" and request errors under "other".
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allator.data.beans.FeedBackType;
import com.allator.data.beans.UserInfo;
import com.allator.logic.VmCommon;
import com.allator.ui.fragments.BonusesFragment;
import com.allator.ui.fragments.FeedbackFragment;
import com.allator.ui.fragments.LoginFragment;
import com.allator.ui.fragments.ProfileFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** Sign-up and sign-in, profile, feedback, settings, invite, transactions. */
public class AccountTest extends AppTestBase {

    // ---- sign-up and sign-in

    @Test
    public void signUpWithNameAndPhoneThenSignInWithSmsCode() {
        start();
        // Opens the guest sign-up screen directly by destination id.
        nav().navigate(R.id.unauthorizedFragment);
        View reg = shown().requireView();
        type(reg, R.id.editTextName, "Ольга");
        // Only digits are typed; the mask on the field adds "+7", the brackets and the dashes,
        // which the login screen then shows.
        type(reg, R.id.editTextPhone, "9161234567");
        reg.findViewById(R.id.buttonReg).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        View login = shown().requireView();
        assertEquals("+7 (916) 123-45-67", text(login, R.id.editTextPhone));
        // The server files the code under the ten digits without "+7", the same string register
        // sent.
        type(login, R.id.editTextCode, server.lastCode("9161234567"));
        login.findViewById(R.id.buttonReg).performClick();
        // Both conditions are needed: the key is set on login, and reaching mainFragment means the
        // navigation after login has finished.
        waitFor(() -> UserInfo.AUTH_KEY != null && nav().getCurrentDestination().getId() == R.id.mainFragment);
        assertEquals(9161234567L, UserInfo.MSISDN);
        // The home top bar, without a photo, keeps its search button on screen.
        searchButtonOnScreen();
        // Right after sign-in the bonuses tab knows the account: its balance, and no row short of points.
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.bonusesFragment);
        // The tab switch goes through the bottom navigation, as a tap would, before waiting for
        // the fragment.
        waitFor(() -> shown() instanceof BonusesFragment);
        View bonuses = shown().requireView();
        assertEquals(View.VISIBLE, bonuses.findViewById(R.id.layoutAuthorized).getVisibility());
        // A new account starts with 500 points on the server, which is also what signIn waits for
        // as a positive balance.
        assertEquals("500", text(bonuses, R.id.textViewBalance));
        RecyclerView rows = bonuses.findViewById(R.id.recyclerViewBonus);
        // The rows come from a later load, so the loop waits for them before checking each one.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            assertEquals(View.GONE, row(rows, i).findViewById(R.id.textViewRest).getVisibility());
        // The profile shows the name given at registration.
        assertEquals("Ольга", text(openProfile(), R.id.editTextName2));
    }

    @Test
    public void registerNeedsNameAndWholePhoneAndEnterCarriesTypedPhone() {
        start();
        nav().navigate(R.id.unauthorizedFragment);
        View reg = shown().requireView();
        // With both fields empty, only the name message appears, because register checks the name
        // before the phone.
        reg.findViewById(R.id.buttonReg).performClick();
        assertEquals(str(R.string.reg_enter_name), dialog("dialog", true));
        type(reg, R.id.editTextName, "Ольга");
        // Five digits make readPhone return 0, which shows the no_tel message.
        type(reg, R.id.editTextPhone, "91612");
        reg.findViewById(R.id.buttonReg).performClick();
        assertEquals(str(R.string.no_tel), dialog("dialog", true));
        // No code under that number proves that no register request reached the server.
        assertNull(server.lastCode("91612"));
        type(reg, R.id.editTextPhone, "9031112233");
        // Enter needs no name and carries the newly typed number, shown again in the login mask.
        reg.findViewById(R.id.buttonEnter).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        assertEquals("+7 (903) 111-22-33", text(shown().requireView(), R.id.editTextPhone));
    }

    @Test
    public void loginRefusesShortCodeBeforeAnyRequestAndShowsWrongCodeError() {
        start();
        nav().navigate(R.id.unauthorizedFragment);
        // A msisdn of 0 is what the enter button sends for an incomplete phone.
        nav().navigate(R.id.loginFragment, bundleMsisdn(0));
        View login = shown().requireView();
        // No number given or typed: a whole code still asks for the phone, and nothing is sent.
        type(login, R.id.editTextCode, "12345");
        login.findViewById(R.id.buttonReg).performClick();
        assertEquals(str(R.string.no_tel), dialog("dialog", true));
        type(login, R.id.editTextPhone, "9165550000");
        // Four digits are one short, so the code message appears before any request.
        type(login, R.id.editTextCode, "1234");
        login.findViewById(R.id.buttonReg).performClick();
        assertEquals(str(R.string.please_enter_code), dialog("dialog", true));
        // Settling first gives a request that was sent wrongly time to come back as an "other"
        // error dialog.
        settle();
        assertFalse("a short code made a request", dialogShown("other"));
        // A code the server never issued returns its error text, which is read without dismissing
        // the dialog.
        type(login, R.id.editTextCode, "99999");
        login.findViewById(R.id.buttonReg).performClick();
        assertEquals("Неверный код из СМС", dialog("other", false));
        // The progress is off again, no key was stored, and the login screen is still shown.
        assertFalse(progress().isRefreshing());
        assertNull(UserInfo.AUTH_KEY);
        assertTrue(shown() instanceof LoginFragment);
    }

    // ---- profile

    @Test
    public void editProfileWithBirthdayAndPictureThenReopenAndExit() throws Exception {
        start();
        signIn(9162223344L);
        View v = openProfile();
        // The e-mail hint offers 50 points: "+50 " followed by Utils.getBalls' word for 50.
        assertEquals("+50 " + Utils.getBalls(controller.get(), 50), ((EditText) v.findViewById(R.id.editTextEmail)).getHint().toString());
        type(v, R.id.editTextName2, "Мария");
        type(v, R.id.editTextEmail, "maria@example.com");
        v.findViewById(R.id.textViewSex).performClick();
        // The sex popup is private to ProfileFragment and is reached by reflection.
        ListPopupWindow sex = field(shown(), "listPopupWindow");
        assertTrue(sex.isShowing());
        // Item 1 is the entry later read back as "Женский".
        sex.performItemClick(1);
        v.findViewById(R.id.spinnerDate).performClick();
        idle();
        // The date picker is a DialogFragment in the profile's child fragment manager under the
        // tag "dialog".
        DialogFragment picker = (DialogFragment) shown().getChildFragmentManager().findFragmentByTag("dialog");
        android.app.DatePickerDialog dd = (android.app.DatePickerDialog) picker.getDialog();
        dd.updateDate(1990, 2, 5);
        dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String birthday = text(v, R.id.spinnerDate);
        // Only the day prefix and the year suffix are checked, leaving the month word's format
        // open.
        assertTrue(birthday, birthday.startsWith("5 ") && birthday.endsWith(" 1990"));
        // A photo from the camera saves the whole form at once.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Shoot";
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        v.findViewById(R.id.imageViewAvatar).performClick();
        Intent chooser;
        // Other started activities are skipped until the chooser appears.
        do chooser = shadowOf(controller.get()).getNextStartedActivity(); while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The app's camera intent is the chooser's first initial intent, and its EXTRA_OUTPUT is
        // where the photo must be written.
        Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real JPEG is written to that Uri, as a camera would, and the result is then delivered
        // straight to the fragment.
        try (OutputStream out = controller.get().getContentResolver().openOutputStream(photo)) {
            out.write(Files.readAllBytes(jpeg().toPath()));
        }
        shown().onActivityResult(Constants.REQUEST_PHOTO_CAPTURE, Activity.RESULT_OK, null);
        assertEquals(str(R.string.changes_stored), dialog("dialog", true));

        nav().popBackStack();
        // Reopening loads the form again, so the asserts below check what was stored, not what is
        // still on screen.
        v = openProfile();
        assertEquals("Мария", text(v, R.id.editTextName2));
        assertEquals("maria@example.com", text(v, R.id.editTextEmail));
        assertEquals("Женский", text(v, R.id.textViewSex));
        assertEquals(birthday, text(v, R.id.spinnerDate));
        // A stored avatar path containing "/avatar/" shows that the picture was uploaded and the
        // account reloaded.
        assertTrue(vmCommon().loadUserLocal().getAvatar().contains("/avatar/"));
        // With a photo too, the home top bar keeps its search button on screen.
        nav().popBackStack();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.mainFragment);
        searchButtonOnScreen();
        v = openProfile();

        // Exit clears the key and leaves the profile screen.
        v.findViewById(R.id.buttonExit).performClick();
        idle();
        assertNull(UserInfo.AUTH_KEY);
        assertNotEquals(R.id.profileFragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void profileMenuRowsOpenTheirScreens() {
        start();
        signIn(9163334455L);
        // The targets follow the row order of recyclerViewAdd.
        int[] targets = {R.id.myBonusesFragment, R.id.transactionsFragment, R.id.placesFavFragment,
                R.id.inviteFragment, R.id.settingsFragment, R.id.feedbackFragment};
        for (int i = 0; i < targets.length; i++) {
            // The profile is reopened on each pass because popBackStack with inclusive true also
            // removes it.
            RecyclerView menu = openProfile().findViewById(R.id.recyclerViewAdd);
            waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 6);
            View row = row(menu, i);
            if (i == 1) {
                // The second row's value must match the points shown in the profile header.
                assertEquals(text(openProfileView(), R.id.textViewBalls), ((TextView) row.findViewById(R.id.textViewProfileValue)).getText().toString());
            }
            row.performClick();
            idle();
            assertEquals("row " + i, targets[i], nav().getCurrentDestination().getId());
            nav().popBackStack(R.id.profileFragment, true);
        }
    }

    @Test
    public void backSavesEditsAnEmptyNameKeepsTheOldOneAndAFailedSaveIsShown() {
        start();
        signIn(9164445566L);
        View v = openProfile();
        assertEquals("Анна", text(v, R.id.editTextName2));
        // An empty name sent together with a new e-mail.
        type(v, R.id.editTextName2, "");
        type(v, R.id.editTextEmail, "anna@example.com");
        v.findViewById(R.id.imageViewBack).performClick();
        // The looper clock is moved on 150 ms so that delayed work posted by the back click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNotEquals(R.id.profileFragment, nav().getCurrentDestination().getId());
        settle();

        v = openProfile();
        // The empty name was not stored: the old one comes back, along with the new e-mail.
        assertEquals("Анна", text(v, R.id.editTextName2));
        assertEquals("anna@example.com", text(v, R.id.editTextEmail));
        // failNext makes the server's next request to that path answer 500, and its text is shown
        // as an "other" dialog.
        server.failNext("user/account/update", 500);
        v.findViewById(R.id.textViewSave).performClick();
        assertEquals("forced HTTP 500", dialog("other", false));
    }

    @Test
    public void anUnconfirmedEmailStaysWhenTheFormIsSavedAgain() {
        start();
        signIn(9168889900L);
        View v = openProfile();
        type(v, R.id.editTextEmail, "olga@example.com");
        // Settling lets the load of the form finish before the failures are set up, so they hit
        // the reloads after saving.
        settle();
        // The reloads after saving fail, so the form shows the stored, unconfirmed e-mail as an empty field.
        server.failNext("user/account", 500);
        server.failNext("user/account", 500);
        v.findViewById(R.id.textViewSave).performClick();
        assertEquals(str(R.string.changes_stored), dialog("dialog", true));
        waitFor(() -> text(v, R.id.editTextEmail).isEmpty());
        type(v, R.id.editTextName2, "Ольга");
        v.findViewById(R.id.textViewSave).performClick();
        settle();
        // The second save still sends the stored e-mail, even though the field shows it empty.
        assertEquals("Ольга", vmCommon().loadUserLocal().getFullname());
        assertEquals("olga@example.com", vmCommon().loadUserLocal().getEmail());
    }

    // ---- settings, invite, transactions

    @Test
    public void switchedSubscriptionIsKept() {
        start();
        signIn(9165556677L);
        SwitchCompat first = firstSwitch();
        // The starting state is recorded so the test works whichever way the server has the
        // subscription set.
        boolean was = first.isChecked();
        first.performClick();
        // The refresh indicator going off marks the end of the update request.
        waitFor(() -> !progress().isRefreshing());
        nav().popBackStack();
        // firstSwitch navigates again, so the switch is read from a freshly loaded settings
        // screen.
        first = firstSwitch();
        assertEquals(!was, first.isChecked());
        // A change the backend did not take is reported and the switch shows the kept state again.
        server.failNext("user/subscription/update", 500);
        first.performClick();
        assertEquals("forced HTTP 500", dialog("other", true));
        android.view.ViewGroup rows = shown().requireView().findViewById(R.id.layoutSubscriptions);
        // The first switch is looked up again by index, because the screen rebuilds its rows after
        // the failure.
        waitFor(() -> ((SwitchCompat) rows.getChildAt(0).findViewById(R.id.switchSubscription)).isChecked() == !was);
    }

    @Test
    public void inviteAFriendByPhone() {
        start();
        signIn(9166667788L);
        nav().navigate(R.id.inviteFragment);
        View v = shown().requireView();
        type(v, R.id.editTextInvitePhone, "9037778899");
        v.findViewById(R.id.buttonInvite).performClick();
        TextView result = v.findViewById(R.id.textViewInviteResult);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        // The confirmation shows the ten typed digits in the masked "+7" format through
        // invite_sent.
        assertEquals(controller.get().getString(R.string.invite_sent, "+7 (903) 777-88-99"), result.getText().toString());
    }

    @Test
    public void transactionsListTheWelcomePoints() {
        start();
        signIn(9167778899L);
        nav().navigate(R.id.transactionsFragment);
        RecyclerView list = shown().requireView().findViewById(R.id.recyclerViewTransactions);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        String amount = ((TextView) row(list, 0).findViewById(R.id.textViewTransactionAmount)).getText().toString();
        // The welcome points are listed as a credit, which starts with "+".
        assertTrue(amount, amount.startsWith("+"));
    }

    // ---- feedback

    @Test
    public void feedbackWithTypeAndPhotoIsSent() throws Exception {
        start();
        nav().navigate(R.id.feedbackFragment);
        Fragment f = shown();
        View v = f.requireView();
        v.findViewById(R.id.textPickerType).performClick();
        // The type picker is a private field of FeedbackFragment, read by reflection.
        ListPopupWindow types = field(f, "listPopupWindow");
        // More than one type must be loaded so that item 1 exists.
        waitFor(() -> types.getListView() != null && types.getListView().getAdapter().getCount() > 1);
        FeedBackType picked = (FeedBackType) types.getListView().getAdapter().getItem(1);
        types.performItemClick(1);
        assertEquals(picked.getTitle(), text(v, R.id.textPickerType));
        type(v, R.id.editTextEmail, "guest@example.com");
        type(v, R.id.editTextMessage, "Сломан эскалатор");
        // Back from the picker the screen resumes and loads the types again; the pick stays.
        controller.pause().resume();
        settle();
        // A single photo comes back as the result's data Uri, adding one image.
        f.onActivityResult(Constants.REQUEST_PHOTO_CAPTURE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.recyclerViewImages)).getAdapter().getItemCount());
        // Several images picked at once in the gallery come back as clip data.
        ClipData several = ClipData.newRawUri("", Uri.fromFile(jpeg()));
        several.addItem(new ClipData.Item(Uri.fromFile(jpeg())));
        Intent result = new Intent();
        result.setClipData(several);
        f.onActivityResult(Constants.REQUEST_PHOTO_CAPTURE, Activity.RESULT_OK, result);
        assertEquals(3, ((RecyclerView) v.findViewById(R.id.recyclerViewImages)).getAdapter().getItemCount());
        v.findViewById(R.id.buttonSend).performClick();
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("dialog") != null);
        // The success dialog's text embeds the id the server gave the feedback, read from the
        // recorded body.
        String said = f.getChildFragmentManager().findFragmentByTag("dialog").requireArguments().getString("description");
        com.google.gson.JsonObject sent = lastFeedback();
        assertEquals(String.format(str(R.string.feedback_uploaded_message), sent.get("id").getAsString()), said);
        assertEquals("Сломан эскалатор", sent.get("message").getAsString());
        assertEquals(3, sent.getAsJsonArray("photos").size());
        // The type sent is the one picked, checked by id.
        assertEquals(picked.getId(), sent.get("type_id").getAsInt());
    }

    @Test
    public void feedbackNeedsEmailThenMessageThenSendsWithoutPhoto() throws Exception {
        start();
        nav().navigate(R.id.feedbackFragment);
        Fragment f = shown();
        View v = f.requireView();
        // The e-mail is checked before the message, so each press shows one message at a time.
        v.findViewById(R.id.buttonSend).performClick();
        assertEquals(str(R.string.feedback_email_empty), dialog("dialog", true));
        type(v, R.id.editTextEmail, "guest@example.com");
        v.findViewById(R.id.buttonSend).performClick();
        assertEquals(str(R.string.feedback_message_empty), dialog("dialog", true));
        type(v, R.id.editTextMessage, "Спасибо");
        // Sent with the first type, once the types are in.
        ArrayAdapter<?> types = field(f, "adapter");
        waitFor(() -> types.getCount() > 0);
        v.findViewById(R.id.buttonSend).performClick();
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("dialog") != null);
        // No images were added, so the body carries an empty photos array.
        assertEquals(0, lastFeedback().getAsJsonArray("photos").size());
    }

    // ---- helpers

    /** Once the top bar's avatar is drawn, the search button beside it lies whole within the screen. */
    private void searchButtonOnScreen() {
        // Settling lets the avatar load finish and redraw the bar before measuring.
        settle();
        View search = shown().requireView().findViewById(R.id.imageButtonSearch);
        int[] at = new int[2];
        search.getLocationOnScreen(at);
        // The button must be visible, have a width, and lie between the root view's left and right
        // edges.
        assertTrue(search.isShown() && search.getWidth() > 0 && at[0] >= 0 && at[0] + search.getWidth() <= search.getRootView().getWidth());
    }

    private View openProfile() {
        // Navigates only when another screen is shown, so a second profile is not stacked on top.
        if (nav().getCurrentDestination().getId() != R.id.profileFragment) nav().navigate(R.id.profileFragment);
        return openProfileView();
    }

    private View openProfileView() {
        // An attached menu adapter shows that the profile has bound its data, not merely that it
        // was inflated.
        waitFor(() -> shown() instanceof ProfileFragment && ((RecyclerView) shown().requireView()
                .findViewById(R.id.recyclerViewAdd)).getAdapter() != null);
        return shown().requireView();
    }

    private SwitchCompat firstSwitch() {
        // Navigates on every call, so each switch read comes from a freshly loaded screen.
        nav().navigate(R.id.settingsFragment);
        android.view.ViewGroup rows = shown().requireView().findViewById(R.id.layoutSubscriptions);
        // Waits until the rows exist and the refresh is off, so the switch state is the loaded
        // one.
        waitFor(() -> rows.getChildCount() > 0 && !progress().isRefreshing());
        return rows.getChildAt(0).findViewById(R.id.switchSubscription);
    }

    private SwipeRefreshLayout progress() {
        // The activity's swipe-refresh view serves as the progress indicator; isRefreshing tells
        // whether a request is pending.
        return controller.get().findViewById(R.id.swipeRefresh);
    }

    private VmCommon vmCommon() {
        // Taken from the activity's store; loadUserLocal gives the account as stored on the
        // device.
        return new ViewModelProvider(controller.get()).get(VmCommon.class);
    }

    private static View row(RecyclerView list, int i) {
        // Fixed measure and layout bounds of 1080 by 5000 make the RecyclerView bind its holders
        // off screen; a position that is not laid out has no holder and throws here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void type(View root, int id, String s) {
        EditText e = root.findViewById(id);
        // setText runs the field's text watchers, so masked fields get their formatting as if
        // typed.
        e.setText(s);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String str(int id) {
        return controller.get().getString(id);
    }

    private static android.os.Bundle bundleMsisdn(long msisdn) {
        // Builds the same bundle that the sign-up screen passes to loginFragment.
        android.os.Bundle b = new android.os.Bundle();
        b.putLong("msisdn", msisdn);
        return b;
    }

    private boolean dialogShown(String tag) {
        // Searches only the activity's fragment manager, where the message dialogs are added.
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /** The text of the activity's message dialog with this tag; dismiss closes it after. */
    private String dialog(String tag, boolean dismiss) {
        waitFor(() -> dialogShown(tag));
        FragmentManager fm = controller.get().getSupportFragmentManager();
        DialogFragment d = (DialogFragment) fm.findFragmentByTag(tag);
        String text = d.requireArguments().getString("description");
        if (dismiss) {
            d.dismiss();
            // Idling after dismiss removes the dialog, so the next call with the same tag does not
            // find the old one.
            idle();
        }
        return text;
    }

    private File jpeg() throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // nanoTime gives each call its own file, so several picked images count as separate
        // entries.
        File file = new File(controller.get().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        // A blank 64 by 48 RGB image is written as a real JPEG for the upload path.
        ImageIO.write(img, "jpg", file);
        return file;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared
        // there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** What the stand-in keeps of the last feedback it received. */
    private com.google.gson.JsonObject lastFeedback() throws Exception {
        // The server's private list of received feedback bodies, read by reflection.
        List<com.google.gson.JsonObject> all = field(server, "feedback");
        // Waits because the body reaches the server after the click returns; the newest entry is
        // the last.
        waitFor(() -> !all.isEmpty());
        return all.get(all.size() - 1);
    }
}
