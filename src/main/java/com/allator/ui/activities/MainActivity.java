/*
 * Hosts the navigation graph under a bottom navigation bar and drives start-up: a notification
 * channel, the selected mall, the local database and preferences are prepared, then VmStart's
 * start state is observed to open the tutorial, greet the user and hide the splash layout. A
 * fragment lifecycle callback keeps currentFragment on the most recently resumed fragment, which
 * the DONE state and the back handler consult. Sticky events route push messages to screens
 * through PushRouteManager or finish the activity on EXIT. Back presses outside the bonus details
 * screen feed a counter that decides when to request an in-app review.
 */
package com.allator.ui.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.allator.BuildConfig;
import com.allator.R;
import com.allator.Utils;
import com.allator.data.Mall;
import com.allator.data.MallsKt;
import com.allator.data.beans.PushActionsEnum;
import com.allator.data.beans.PushMessage;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.logic.VmStart;
import com.allator.repo.LocalRepo;
import com.allator.repo.local.DaoUtils;
import com.allator.ui.fragments.BonusDetailsFragment;
import com.allator.ui.fragments.MapFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseActivity {

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.layoutSplash)
    View layoutSplash;
    @BindView(R.id.rootLayout)
    View sceneRoot;
    @BindView(R.id.textViewDay)
    TextView textViewDay;
    @BindView(R.id.tabCenter)
    View tabCenter;
    private VmStart vmStart;
    /**
     * Last resumed fragment, child fragments included, excluding Glide's helper fragment.
     */
    private Fragment currentFragment;
    private NavController navController;
    private ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so no fragment resume is missed. Passing true also
        // covers fragments nested in the NavHostFragment. Glide attaches a headless
        // SupportRequestManagerFragment for image loading, and it is skipped so it never becomes
        // currentFragment.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull @NotNull FragmentManager fm, @NonNull @NotNull Fragment f) {
                if (!(f instanceof SupportRequestManagerFragment)) {
                    currentFragment = f;
                }
            }
        }, true);
        // Passing null skips BaseActivity's UserInfo restore and stops the fragment manager from
        // restoring fragments, so each creation starts the graph afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The splash stays up until READY, DONE, a push event or a new intent hides it.
        layoutSplash.setVisibility(View.VISIBLE);

        // Set before the database helper and preferences are initialised below; most fields come
        // from BuildConfig.
        MallsKt.setSelectedMall(new Mall("", "YOUR_APP_ID",
                BuildConfig.mallId, BuildConfig.mapExists,
                BuildConfig.databaseVersion, BuildConfig.dbName,
                BuildConfig.floorCount,
                "https://api.mall-crm.example",
                "",
                "",
                "", 0.0 ,0.0));
        DaoUtils.initDataBaseHelper(this);
        LocalRepo.Prefs.initPrefs(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Assigning the inherited field is what makes showProgress and hideProgress act in this
        // screen.
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();

        // Only the four top-level destinations show the bottom bar and the centre tab; every other
        // destination hides both.
        navController.addOnDestinationChangedListener((navController, destination, arguments) -> {
            int id = destination.getId();
            boolean topLevel = false;
            if (id == R.id.mainFragment) {
                topLevel = true;
            } else if (id == R.id.bonusesFragment) {
                topLevel = true;
            } else if (id == R.id.placesFragment) {
                topLevel = true;
            } else if (id == R.id.menuFragment) {
                topLevel = true;
            }
            tabCenter.setVisibility(topLevel?View.VISIBLE:View.GONE);
            navigationView.setVisibility(topLevel?View.VISIBLE:View.GONE);
        });
        // Bottom bar items drive navigation to destinations whose ids match their menu ids.
        NavigationUI.setupWithNavController(navigationView, navController);

        vmStart = new ViewModelProvider(this).get(VmStart.class);
        // FIRST opens the tutorial on top with the splash still showing. LOADING sets the
        // greeting. READY and DONE hide the splash.
        vmStart.getStartLife().observe(this, startState -> {
            switch (startState) {
                case FIRST:
                    startActivity(new Intent(this, TutorialActivity.class));
                    break;
                case READY:
                    layoutSplash.setVisibility(View.GONE);
                    break;
                case LOADING:
                    UserInfo userInfo = vmStart.getUser();
                    // The greeting is set only for a non-null, non-empty full name; otherwise the
                    // layout's text is left as is.
                    if (userInfo.getFullname()!=null && userInfo.getFullname().length() > 0) {
                        textViewDay.setText(getString(R.string.good_day) + ", " + userInfo.getFullname());
                    }
                    break;
                case DONE:
                    if (currentFragment != null) {
                        // An exact class match, so a subclass of MapFragment would not be
                        // initialised here.
                        if (currentFragment.getClass().equals(MapFragment.class)) {
                            ((MapFragment)currentFragment).init();
                        }
                    }
                    layoutSplash.setVisibility(View.GONE);
                    break;
            }
        });

        String androidID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The device's ANDROID_ID is handed to VmStart, which starts the state sequence observed
        // above.
        vmStart.init(androidID);
    }

    /**
     * Sticky delivery means an event posted before this activity registers, such as a push or the
     * tutorial's EXIT, still arrives at the next onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(final BaseEvent event) {
        switch (event.getType()) {
            case PUSH:
                Bundle bundle = event.getBundle();
                PushMessage pushMessage = new PushMessage(bundle);
                Log.i(TAG, "pushMessage created");
                // A push that fails validation is not routed, but it is still removed and the
                // splash still hidden.
                if (pushMessage.validate()) {
                    new PushRouteManager(navController, pushMessage).routeTo();
                }
                // Removing the event stops it from being handed over again at every later
                // onResume.
                EventBus.getDefault().removeStickyEvent(event);
                layoutSplash.setVisibility(View.GONE);
                break;
            case EXIT:
                EventBus.getDefault().removeStickyEvent(event);
                finish();
                break;
        }
    }

    /**
     * SHOW_NAVBAR and HIDE_NAVBAR override the destination listener only until the next
     * destination change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(final BaseEvent event) {
        switch (event.getType()) {
            case SHOW_NAVBAR:
                navigationView.setVisibility(View.VISIBLE);
                break;
            case HIDE_NAVBAR:
                navigationView.setVisibility(View.GONE);
                break;
            case SEND_TOKEN:
                Bundle bundle = event.getBundle();
                String token = bundle.getString("token");
                sendTokenToServer(token);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        // Clears the session values held in UserInfo and releases the database helper before the
        // activity goes away.
        UserInfo.MSISDN = 0;
        UserInfo.AUTH_KEY = null;
        UserInfo.USER_ID = 0;
        UserInfo.AVA = null;
        DaoUtils.releaseDataBaseHelper();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.clearPositions(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity reached again through a new intent skips the splash.
        layoutSplash.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // The bonus details screen handles its own back, and such presses are not counted toward
        // the review prompt.
        if (currentFragment instanceof BonusDetailsFragment) {
            ((BonusDetailsFragment) currentFragment).onBack();
        } else {
            inappRating();
        }
    }

    /**
     * Counts back presses in the "count" preference. Example: stored values go 0→1, 1→2, 2→3; the
     * next press finds 3 and requests a review. The counter is not changed after a successful
     * request, so it stays at 3.
     */
    private void inappRating() {
        int counter = Utils.loadInt(this, "count");
        if (counter == 3) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                try {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        this.reviewInfo = task.getResult();
                        // Navigation back happens only after the review flow completes; super here
                        // is BaseActivity's graph-aware onBackPressed.
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(task1 -> super.onBackPressed());
                    } else {
                        // A failed request keeps the count at 3, so the next back press tries
                        // again.
                        Utils.storeInt(this, "count", 3);
                        super.onBackPressed();
                    }
                } catch (Throwable throwable) {
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }
            });
        } else {
            // Pre-increment stores the new value before the back navigation.
            Utils.storeInt(this, "count", ++counter);
            super.onBackPressed();
        }
    }

    /**
     * Maps the fields of one push message onto a navigation destination.
     */
    private static class PushRouteManager {
        private final String TAG = PushRouteManager.class.getName();
        private PushMessage pushMessage;
        private NavController navController;

        public PushRouteManager(NavController navController, PushMessage pushMessage) {
            this.pushMessage = pushMessage;
            this.navController = navController;
        }

        /**
         * Fields are checked in the order action, offer, bonus, myCompliment, and only the first
         * non-null one is acted on.
         */
        public void routeTo() {
            String action = pushMessage.getAction();
            String offer = pushMessage.getOffer();
            String bonus = pushMessage.getBonus();
            String myCompliment = pushMessage.getMyCompliment();

            if (action != null) {
                // An unknown action name, or an enum value with no case below, leads nowhere.
                PushActionsEnum pushActionsEnum = PushActionsEnum.findByName(action);
                if (pushActionsEnum != null) {
                    Log.i(TAG, "action= " + action);
                    Log.i(TAG, "pushActionsEnum= " + pushActionsEnum);

                    switch (pushActionsEnum) {
                        case ShowProfile:
                            navController.navigate(R.id.profileFragment);
                            break;

                        case ShowMyBonus:
                            navController.navigate(R.id.transactionsFragment);
                            break;

                        case OfferList:
                            navController.navigate(R.id.offersFragment);
                            break;

                        case ShowBonus:
                            navController.navigate(R.id.bonusesFragment);
                            break;

                    }
                }
            } else if (offer != null) {
                Bundle bundle = new Bundle();
                // Integer.valueOf throws NumberFormatException for a non-numeric offer or bonus.
                bundle.putInt("offerId", Integer.valueOf(offer));
                navController.navigate(R.id.offerDetailsFragment, bundle);
            } else if (bonus != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("bonusId", Integer.valueOf(bonus));
                navController.navigate(R.id.bonusDetailsFragment, bundle);
            } else if (myCompliment != null) {
                navController.navigate(R.id.myBonusesFragment);
            }
        }
    }
}
