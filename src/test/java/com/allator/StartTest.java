/*
 * Checks the first launch: MainActivity asks for the tutorial as its next activity, navigation
 * stays on the main fragment, and the bonus, offers and cinema lists each end up with at least one
 * item.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.allator.ui.activities.MainActivity;
import com.allator.ui.activities.TutorialActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartOpensTutorialThenHomeFilledFromBackend() {
        MainActivity activity = start();
        // getNextStartedActivity takes the next queued intent, and on a first start that intent
        // must name the tutorial.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.mainFragment, nav().getCurrentDestination().getId());
        for (int id : new int[]{R.id.recyclerViewBonus, R.id.recyclerViewOffers, R.id.recyclerViewCinema}) {
            RecyclerView list = activity.findViewById(id);
            // The condition is polled rather than asserted once, because an adapter may be set or
            // filled only after start returns.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        }
    }
}
