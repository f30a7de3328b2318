/*
 * Robolectric tests cover MainActivity's shell: the sliding menu and the intents its items start,
 * the staged back-button behaviour, the interstitial loading dialog and banner slot, and the store
 * update check. The helpers build the activity and move the main looper's clock forward by fixed
 * amounts so that menu movement and posted clicks finish before assertions run. The update tests
 * write a local server's address into the server_url setting before the activity starts. They then
 * wait for the thread named "update check" to end and search the shown dialogs for the update
 * message.
 */
package com.renvafen.language.TranslateAll.screens.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.SettingsStore;
import standin.StandInServer;

/** The main screen's shell: sliding menu and its items, back handling, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The shared text must end with this listing link; rate-us opens the same app id under the
     * market scheme.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.renvafen.language.TranslateAll";

    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Moves the main looper's clock forward 600 ms and runs every task posted or delayed within
     * that span.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Each call takes the next recorded launch off the queue, so successive calls return
     * successive intents, and null means nothing more was started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    MainActivity openMenu() {
        MainActivity activity = start();
        activity.findViewById(R.id.ivMenuBar).performClick();
        idle();
        // Both the menu's state and the visibility of its first item are checked, so a menu that
        // is flagged open but not drawn fails here.
        assertTrue(activity.slidingMenu.isMenuOpened());
        assertTrue(activity.findViewById(R.id.tvHome).isShown());
        return activity;
    }

    void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void menuItemsDoTheirJobs() {
        MainActivity activity = openMenu();
        assertTrue(activity.menuOpened);

        // Opening History also closes the menu, which is checked before the next item is clicked.
        click(activity, R.id.tvHistory);
        assertEquals(HistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.slidingMenu.isMenuOpened());
        click(activity, R.id.tvSaved);
        assertEquals(SavedActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(activity, R.id.tvShare);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Translate All"));

        click(activity, R.id.tvRateUs);
        assertView(nextStarted(), "market://details?id=com.renvafen.language.TranslateAll");
        click(activity, R.id.tvMoreApp);
        assertView(nextStarted(), activity.getString(R.string.more));
        click(activity, R.id.tvPrivacyPolicy);
        assertView(nextStarted(), activity.getString(R.string.privacy_policy));
    }

    static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void homeItemClosesTheMenuWithoutStartingAnything() {
        MainActivity activity = openMenu();
        click(activity, R.id.tvHome);
        assertFalse(activity.slidingMenu.isMenuOpened());
        // Home changes only the menu state: the flag clears, the item is no longer shown and no
        // activity starts.
        assertFalse(activity.menuOpened);
        assertFalse(activity.findViewById(R.id.tvHome).isShown());
        assertNull(nextStarted());
    }

    @Test
    public void overlayTapClosesTheMenu() {
        MainActivity activity = openMenu();
        View overlay = activity.findViewById(R.id.overlayView);
        // The overlay shows only while the menu is open and hides again once a tap on it closes
        // the menu.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        idle();
        assertFalse(activity.slidingMenu.isMenuOpened());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void backClosesTheMenuThenShowsStartViewThenExitsOnSecondPress() {
        MainActivity activity = openMenu();
        // Back presses take effect in stages. With the menu open, the first press only closes it.
        // Once ivTextTranslate hides startView, the next press only shows it again. The press
        // after that shows the exit toast, and only the next one finishes.
        activity.onBackPressed();
        idle();
        assertFalse(activity.slidingMenu.isMenuOpened());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ivTextTranslate).performClick();
        // startView is a static field of MainActivity, so this reads whichever view was stored
        // there last.
        assertEquals(View.GONE, MainActivity.startView.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, MainActivity.startView.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTheTwoSecondWindowOnlyWarnsAgain() {
        MainActivity activity = start();
        activity.onBackPressed();
        // 2100 ms is past the two-second window, so the second press counts as a first press
        // again: it shows a second toast, for two in all, and does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialLoadingDialogGoesAwayWhenNoAdComesAndTheBannerSlotStaysEmpty() {
        // Setting the counter equal to the interval makes this launch due for an interstitial.
        // ShadowDialog.reset clears dialogs left over from earlier tests, so getLatestDialog
        // returns the loading one.
        MyApplication.interstitialCounter = MyApplication.interstitialInterval;
        ShadowDialog.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // With no ad arriving, 1600 ms of looper time is enough for the loading dialog to close
        // and the counter to drop back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(loading.isShowing());
        assertEquals(0, MyApplication.interstitialCounter);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());

        // A launch that is not due only counts up by one, from 0 to 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MyApplication.interstitialCounter);
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() throws Exception {
        // A store version of 2.0.1 must trigger the dialog, and its message must include that
        // version, while the neutral button stays hidden.
        Dialog dialog = checkUpdateAgainst("2.0.1");
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        AlertDialog alert = (AlertDialog) dialog;
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("2.0.1"));
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work reach the activity start, which opens the
        // market-scheme listing.
        shadowOf(Looper.getMainLooper()).idle();
        assertView(nextStarted(), "market://details?id=com.renvafen.language.TranslateAll");
    }

    @Test
    public void sameStoreVersionOrNoStoreShowsNothing() throws Exception {
        assertNull(checkUpdateAgainst("1.0"));
        // A null version covers the case where the store reports no version, and it must show
        // nothing, like "1.0".
        assertNull(checkUpdateAgainst(null));
    }

    /** The update dialog among those shown (the interstitial's "loading" dialog may show too). */
    static Dialog updateDialog() {
        // Matches by message text because other dialogs may be on the shown list, and returns null
        // when none of them holds the update message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().contains("The store has")) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the update check's background read to end, then runs what it handed to the main thread. */
    public static void awaitUpdateCheck() throws InterruptedException {
        // Joins each live thread named "update check", so its read and its post to the main looper
        // have finished. A thread that has already ended is not listed and is skipped. The idle
        // afterwards runs the posted task.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("update check")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the stand-in server with the given store version, then the main screen; returns the update dialog, if any. */
    Dialog checkUpdateAgainst(String version) throws Exception {
        // The port is read back through port(), and that port goes into server_url so the update
        // check reaches this server.
        StandInServer server = StandInServer.start(0, version);
        try {
            ShadowDialog.reset();
            // commit writes synchronously, so the setting is in place before MainActivity is built
            // and reads it.
            new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            awaitUpdateCheck();
            return updateDialog();
        } finally {
            // The server is stopped even if building the activity or waiting throws, so it does
            // not outlive this call.
            server.stop();
        }
    }
}
