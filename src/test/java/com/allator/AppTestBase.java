package com.allator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.allator.data.beans.UserInfo;
import com.allator.logic.VmCommon;
import com.allator.logic.VmUser;
import com.allator.repo.LocalRepo;
import com.allator.repo.local.DaoUtils;
import com.allator.stub.MallServer;
import com.allator.ui.activities.MainActivity;
import com.google.firebase.FirebaseApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the backend stand-in and runs the app against it as MainActivity joins it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MallServer server;
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MallServer.start(0);
        System.setProperty("mall.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() {
        Context context = ApplicationProvider.getApplicationContext();
        // Android always has a default handler; without one, Crashlytics' handler ends the JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        new LocalRepo().clearPrefs();
        // Each test's application has its own database; the store opens it anew.
        DaoUtils.releaseDataBaseHelper();
        EventBus.getDefault().removeAllStickyEvents();
        UserInfo.AUTH_KEY = null;
        UserInfo.USER_ID = 0;
        UserInfo.MSISDN = 0;
    }

    /** Lets the test's last requests end first, so no late answer or error reaches the next test's screens. */
    @After
    public void closeApp() {
        if (controller != null) {
            settle();
            controller.pause().stop().destroy();
        }
        idle();
    }

    /** Launches MainActivity and waits until the start has finished and the splash is gone. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.layoutSplash).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    protected NavController nav() {
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getNavController();
    }

    protected Fragment shown() {
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Signs a new user in through the stand-in's registration code; login stores the account (500 welcome points) too. */
    protected void signIn(long msisdn) {
        VmUser vm = new ViewModelProvider(controller.get()).get(VmUser.class);
        vm.register("Анна", String.valueOf(msisdn));
        waitFor(() -> server.lastCode(String.valueOf(msisdn)) != null);
        vm.login(msisdn, server.lastCode(String.valueOf(msisdn)), null);
        VmCommon common = new ViewModelProvider(controller.get()).get(VmCommon.class);
        waitFor(() -> UserInfo.AUTH_KEY != null && common.loadUserLocal().getBalance() > 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets answers that are on their way arrive: idles until neither the main thread, nor another
     * thread in the app's code, nor the stand-in has had work for half a second (20 s at most).
     */
    protected static void settle() {
        long quietSince = System.currentTimeMillis(), end = quietSince + 20000;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || appWorkRunning()) quietSince = System.currentTimeMillis();
            quietSince = Math.max(quietSince, server.lastActive());
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a thread other than this one is running the app's code, such as a request or a store write. */
    private static boolean appWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : e.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.allator.") && !name.startsWith("com.allator.stub.")) return true;
            }
        }
        return false;
    }

    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
