/*
 * Robolectric test of the launcher's first-run flow. On the first IntroActivity launch, three
 * pages must appear, advanced one at a time by the next view, and only the tap on the last page
 * starts MainActivity and finishes. A second launch within the same test must go straight to
 * MainActivity without building the pager, so the first run has to be remembered across activity
 * instances.
 */
package com.renvafen.language.TranslateAll.screens.intro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: intro pages on the first start only, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void firstStartShowsTheThreePagesThenTheMainScreenAndLaterStartsGoStraightThere() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(3, intro.pager.getAdapter().getCount());
        Set<String> titles = new HashSet<>();
        for (int page = 0; page < 3; page++) {
            // Idling first lets the pager settle on the page the previous tap moved to before its
            // current item is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, intro.pager.getCurrentItem());
            // Titles are collected from every attached child, not only the current page. The set
            // drops repeats, so three distinct titles show that three different pages were seen.
            for (int i = 0; i < intro.pager.getChildCount(); i++) {
                titles.add(((TextView) intro.pager.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
            }
            // No activity may start before the last page's next tap.
            assertNull(shadowOf(intro).getNextStartedActivity());
            intro.nextView.performClick();
        }
        assertEquals(3, titles.size());
        assertTrue(titles.contains("Communicate in multiple languages"));
        assertTrue(titles.contains("Learn new words any time, any where"));
        assertMainStarted(intro);

        IntroActivity second = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertMainStarted(second);
        // The second launch leaves before building the intro pages, so pager stays null.
        assertNull(second.pager);
    }

    static void assertMainStarted(IntroActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
