/*
 * Supplies the behaviour shared by the app's screens: a swipe-refresh spinner used as a progress
 * indicator, message and error dialogs (the error path is throttled), EventBus subscribers that
 * turn error events into those dialogs, and back handling that tries the navigation graph first.
 * Session values kept in static UserInfo fields are written to the instance-state bundle and read
 * back on recreation. Events reach subscribers only between onResume and onPause. setStarted
 * begins an asynchronous fetch of the messaging token that ends in sendTokenToServer.
 */
package com.allator.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.NetworkErrorEvent;
import com.allator.logic.VmCommon;
import com.allator.ui.dialogs.AppmallDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built from the runtime class, so log lines from subclasses carry the subclass name.
     */
    protected final String TAG = this.getClass().getName();
    private boolean started = false;
    /**
     * Non-null while a 30-second quiet window after a dialog is open. It is shared by every tag
     * passed to the four-argument showMessage, so an error under one tag also holds back errors
     * under other tags.
     */
    private CountDownTimer timer;
    /**
     * Created in onCreate; anything still posted to it is dropped in onDestroy.
     */
    protected Handler mHandler;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Does nothing until a subclass assigns swipeRefreshLayout. The layout is made visible here,
     * and hideProgress removes it from the layout entirely (GONE).
     */
    public void showProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the tag "dialog", so it is skipped while a visible fragment already carries that tag.
     */
    public void showError(String errText, boolean removeProgress) {
        showMessage(getString(R.string.error), errText, removeProgress, "dialog");
    }

    public void showNetworkError(String errText, boolean removeProgress, String tag) {
        showMessage(getString(R.string.error), errText, removeProgress, tag);
    }

    public void showMessage(String title, String msg) {
        showMessage(title, msg, "dialog");
    }

    /**
     * Shows a new dialog on every call, with no visibility check or throttling.
     */
    public void showMessage(String title, String msg, String tag) {
        final AppmallDialog dialog = new AppmallDialog();
        Bundle bundle = new Bundle();
        bundle.putString("caption", title);
        bundle.putString("description", msg);
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * The given listener becomes the dialog's OK handler, and the tag is always "dialog"; this
     * overload is not throttled either.
     */
    public void showMessage(String title, String msg, View.OnClickListener onClickListener) {
        final AppmallDialog dialog = new AppmallDialog();
        Bundle bundle = new Bundle();
        bundle.putString("caption", title);
        bundle.putString("description", msg);
        dialog.setArguments(bundle);
        dialog.setOkListener(onClickListener);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Throttled path used by every error helper. A visible fragment with the same tag stops the
     * call outright. Otherwise a dialog appears only when no quiet window is running.
     */
    public void showMessage(String title, String msg, boolean removeProgress, String tag) {
        // This early return leaves the timer alone, so it neither opens nor extends a window.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isVisible()) {
            return;
        }

        if (timer == null) {
            // Interval and duration are equal, so onTick does no work; only onFinish matters, and
            // it clears timer so the next call can show a dialog again.
            timer = new CountDownTimer(30000, 30000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    timer = null;
                }
            };

            final AppmallDialog dialog = new AppmallDialog();
            Bundle bundle = new Bundle();
            bundle.putString("caption", title);
            bundle.putString("description", msg);
            dialog.setArguments(bundle);
            // The OK button hides progress only when the caller asked for it, then closes the
            // dialog.
            dialog.setOkListener(v -> {
                if (removeProgress) {
                    hideProgress();
                }
                dialog.dismiss();
            });
            dialog.show(getSupportFragmentManager(), tag);
        }

        // Restarts the window on every call that passes the visibility check. Example: a dialog
        // shown at 0 s, a second call at 20 s is suppressed and pushes the window's end from 30 s
        // to 50 s.
        timer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below API 26 (Android O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The bundle is non-null only when the activity is recreated; these static session values
        // are then read back under the same keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            UserInfo.AUTH_KEY = savedInstanceState.getString("authKey");
            UserInfo.APP_ID = savedInstanceState.getString("appId");
            UserInfo.MSISDN = savedInstanceState.getLong("msisdn");
            UserInfo.AVA = savedInstanceState.getString("ava");
            UserInfo.DEVICE_ID = savedInstanceState.getString("deviceId");
            UserInfo.GUEST_ID = savedInstanceState.getInt("guestId");
        }

        mHandler = new Handler();
    }

    /**
     * The keys must match those read in onCreate. USER_ID is not among them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("authKey", UserInfo.AUTH_KEY);
        outState.putString("appId", UserInfo.APP_ID);
        outState.putString("ava", UserInfo.AVA);
        outState.putLong("msisdn", UserInfo.MSISDN);
        outState.putInt("guestId", UserInfo.GUEST_ID);
        outState.putString("deviceId", UserInfo.DEVICE_ID);
    }

    @Override
    protected void onDestroy() {
        // Drops posted callbacks so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so ordinary events posted while paused are lost.
        // Sticky events are still handed over at the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * RESPONSE_ERROR shows a parsing error that hides progress on OK. MESSAGE reads "title" and
     * "message" from the event's bundle. Other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BaseEvent event) {
        switch (event.getType()) {
            case RESPONSE_ERROR:
                showError(getString(R.string.parsing_error), true);
                break;
            case MESSAGE:
                Bundle bundle = event.getBundle();
                showMessage(bundle.getString("title"), bundle.getString("message"));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(final NetworkErrorEvent event) {
        // Progress is hidden before any case runs, so the removeProgress flag passed below only
        // matters if progress is shown again while the dialog is open.
        hideProgress();
        switch (event.getHttpCode()) {
            // Code 0 is reported as a bad connection under its own tag "0".
            case 0:
                showNetworkError(getString(R.string.bad_connection), false, "0");
                break;

            case 404:
                // Only the progress is hidden, no message is shown
                break;

            // 502 shows the server's message under the tag "404502".
            case 502:
                showNetworkError(event.getMessage(), true, "404502");
                break;

            // With an auth key present, the 401 moves to the unauthorized screen without a dialog.
            // Without one, the server message is shown, or err_auth when that message is null.
            case 401:
                if (UserInfo.AUTH_KEY!=null) {
                    NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                    navController.navigate(R.id.unauthorizedFragment);
                } else {
                    String message = (event.getMessage() == null) ? getString(R.string.err_auth) : event.getMessage();
                    showNetworkError(message, true, "401");
                }
                break;

            // Any other code, 4xx or 5xx, shares the tag "other".
            default:
                showNetworkError(event.getMessage(), true, "other");
                break;
        }
    }

    /**
     * Has the View-argument signature that a layout onClick attribute calls. It finishes the
     * activity without the navigation pop done in onBackPressed.
     */
    public void back(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        NavController navController = null;
        // findNavController throws when this activity has no nav host with that id; catching it
        // lets such activities fall back to the default back behaviour.
        try {
            navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // popBackStack returns false at the graph's start destination, so the default back then
        // finishes the activity.
        if (navController==null || !navController.popBackStack()) {
            super.onBackPressed();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Requests the token on every call, whatever the flag value; the result arrives later on the
     * completion listener.
     */
    public void setStarted(boolean started) {
        this.started = started;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure the problem is logged and no token is sent.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get the FCM registration token
                String token = task.getResult();

                // sendTokenToServer
                sendTokenToServer(token);

            }
        });
    }

    /**
     * The view model is scoped to this activity. "gcmUpdated" is stored once sendFcmToken returns
     * without throwing. An exception from either step shows an error that leaves progress as it
     * is.
     */
    protected void sendTokenToServer(String token) {
        try {
            VmCommon vmCommon = new ViewModelProvider(this).get(VmCommon.class);
            vmCommon.sendFcmToken(token);
            Utils.storeBoolean(this, "gcmUpdated", true);
        } catch (Exception e) {
            e.printStackTrace();
            showError(getString(R.string.request_to_developer), false);
        }
    }
}
