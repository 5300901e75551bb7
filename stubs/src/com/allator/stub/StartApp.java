// The README's start command: runs the app under Robolectric against the backend stand-in, as a new user starts it.
package com.allator.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.allator.R;
import com.allator.ui.activities.MainActivity;
import com.allator.ui.activities.TutorialActivity;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MallServer server = MallServer.start(0);
        System.setProperty("mall.server", server.url());
        System.out.println("Backend stand-in at " + server.url());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && TutorialActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
            idle(500);
            System.out.println("Screen: tutorial, page title \"" + ((TextView) tutorial.findViewById(R.id.textViewTitle)).getText() + "\"");
            shot(tutorial, "target/tutorial.png");
            tutorial.findViewById(R.id.btnBegin).performClick();
        }
        long end = System.currentTimeMillis() + 30000;
        while (main.findViewById(R.id.layoutSplash).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) idle(50);
        idle(3000);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        System.out.println("Screen: " + main.getResources().getResourceEntryName(host.getNavController().getCurrentDestination().getId()));
        print(main.getWindow().getDecorView());
        shot(main, "target/start.png");
        server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints each shown list with the texts of its rows. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            System.out.println("List " + list.getResources().getResourceEntryName(list.getId()) + ": "
                    + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " rows");
            for (int i = 0; i < list.getChildCount(); i++) System.out.println("  - " + texts(list.getChildAt(i)).trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void shot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
