/*
 * Robolectric tests for the dictionary panel on the main screen's text translation and for the
 * DictionaryActivity that the panel opens. setUp writes a local server's address into server_url,
 * zeroes MyApplication's two counters, clears SharedInstance.dictionary, builds MainActivity and
 * taps the text-translation tile. translate types a word, taps translate and uses waitFor to see
 * the progress bar appear and then vanish, which marks the lookup as finished. The tests then read
 * the example rows, the two tabs of the dictionary screen and the shared dictionary field.
 */
package com.renvafen.language.TranslateAll.screens.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.screens.dictionary.fragments.concise.PosTranView;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.instance.SharedInstance;
import app.prefs.SettingsStore;
import standin.StandInServer;

/** The dictionary lookup beside each translation (wordnet + apertium) and the dictionary screen. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {
    StandInServer server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, with its reported port written into the URL below.
        server = StandInServer.start(0);
        new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
        // Both counters start from zero, so each test begins in the same state.
        MyApplication.interstitialCounter = 0;
        MyApplication.screenCounter = 0;
        // Cleared so that the assertNull in unknownWordHidesThePanel depends only on that test's
        // own lookups.
        SharedInstance.dictionary = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile is tapped before any test types into etOrigin or taps tvTranslate.
        main.findViewById(R.id.ivTextTranslate).performClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 600 rounds of looper idling plus 50 ms of sleep, about 30 seconds of real time, then a
     * final assertion so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Translates the word en->es and waits for its lookup to end. */
    void translate(String word) throws InterruptedException {
        ((EditText) main.findViewById(R.id.etOrigin)).setText(word);
        main.findViewById(R.id.tvTranslate).performClick();
        // Waiting for VISIBLE first stops the GONE wait from passing on the bar's state from
        // before this request.
        waitFor(() -> main.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        waitFor(() -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    static String row(LinearLayout rows, int index, int id) {
        // Reads the text of view id inside the child at index of a row container.
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void lookupShowsExamplesAndOpensTheDictionaryScreen() throws Exception {
        translate("house");
        assertEquals(View.VISIBLE, main.findViewById(R.id.dictionary).getVisibility());
        // examWrapper holds one child view per usage example of the word.
        LinearLayout examples = ((PosTranView) main.findViewById(R.id.posTranView)).examWrapper;
        assertTrue(examples.getChildCount() > 0);
        assertTrue(row(examples, 0, R.id.tvOriginal).contains("house"));
        // Lower-cased so the check holds whatever the case of the translated example.
        assertTrue(row(examples, 0, R.id.tvTranslated).toLowerCase().contains("casa"));

        // The screen left by back may still be alive when the panel opens it again.
        List<ActivityController<DictionaryActivity>> opened = new ArrayList<>();
        // Two rounds; each controller is kept and destroyed only at the end, so during the second
        // round the first screen is still alive.
        for (int opening = 0; opening < 2; opening++) {
            main.findViewById(R.id.dictionary).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(DictionaryActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class, intent).setup();
            opened.add(controller);
            DictionaryActivity dictionary = controller.get();
            TabLayout tabs = dictionary.findViewById(R.id.tabs);
            // Exactly two tabs, with Concise first; the second tab holds the meanings.
            assertEquals(2, tabs.getTabCount());
            assertEquals("Concise", tabs.getTabAt(0).getText().toString());
            LinearLayout concise = ((PosTranView) dictionary.findViewById(R.id.posTranView)).examWrapper;
            // The concise tab must show the same examples as the panel, with the same count and
            // the same first translation.
            assertEquals(examples.getChildCount(), concise.getChildCount());
            assertEquals(row(examples, 0, R.id.tvTranslated), row(concise, 0, R.id.tvTranslated));
            tabs.getTabAt(1).select();
            // Idling lets the pager follow the selected tab before getCurrentItem is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewPager) dictionary.findViewById(R.id.view_pager)).getCurrentItem());
            LinearLayout meanings = dictionary.findViewById(R.id.meaningWrapper);
            // The first meaning row for "house" lists "noun" as its part of speech.
            assertEquals("noun", row(meanings, 0, R.id.tvPos));

            ((TLToolbarView) dictionary.findViewById(R.id.toolbarView)).getBackView().performClick();
            assertTrue(dictionary.isFinishing());
        }
        // Destroys both screens only after both rounds have run.
        for (ActivityController<DictionaryActivity> controller : opened)
            controller.pause().stop().destroy();
    }

    @Test
    public void unknownWordHidesThePanel() throws Exception {
        translate("house");
        assertEquals(View.VISIBLE, main.findViewById(R.id.dictionary).getVisibility());
        // A word with no dictionary data must hide the panel and leave SharedInstance.dictionary
        // null.
        translate("qzxqv");
        assertEquals(View.GONE, main.findViewById(R.id.dictionary).getVisibility());
        assertNull(SharedInstance.dictionary);
    }
}
