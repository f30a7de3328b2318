/*
 * Opens RateActivity, sets a rating on its bar, and checks the store page intent it starts and
 * that the screen then finishes.
 */
package com.renvafen.language.TranslateAll.modules.ratedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rate screen: a rating opens the store page and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @Test
    public void aRatingOpensTheStoreAndCloses() {
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        assertEquals("Do you love Translate All ?", activity.titleView.getText().toString());
        assertFalse(activity.isFinishing());

        // Setting the rating fires the bar's listener; idling runs any work it posted before the
        // started intent is read.
        activity.ratingBar.setRating(4);
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renvafen.language.TranslateAll", store.getDataString());
        // The store intent must carry FLAG_ACTIVITY_NEW_TASK, checked as a single bit so other
        // flags may be set too.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
