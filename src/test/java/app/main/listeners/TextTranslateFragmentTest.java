/*
 * Drives text translation on the main screen with Robolectric, through the activity's real views
 * and listeners. Before each test a StandInServer is started and the server_url setting is pointed
 * at it, static state is reset, and start() builds MainActivity and taps the text translation
 * tile, so every test begins after that tap. The helpers click and then idle the main looper so
 * posted work has run, or poll with waitFor when an answer comes from the server thread. Tests
 * then check field texts, the history and favorites in the database, started intents, the
 * clipboard, and the speech and recognizer shadows.
 */
package app.main.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.language.ui.LanguageActivity;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.ChatEntry;
import app.database.DatabaseManager;
import app.database.TranslationItem;
import app.prefs.SettingsStore;
import app.speech.SpeechManager;
import standin.StandInServer;

/** The main screen's text translation, from the launcher activity through its real views. */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateFragmentTest {

    /** The engine's isSpeaking (no service under Robolectric): spoken and not stopped since. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTts extends ShadowTextToSpeech {
        /**
         * Counts as speaking once any text was spoken and stop has not been called since; the
         * speaker test needs this so a second tap on a playing speaker is seen as a stop.
         */
        @Implementation
        protected boolean isSpeaking() {
            return getLastSpokenText() != null && !isStopped();
        }
    }

    /**
     * A fresh server per test, started in setUp and stopped in tearDown; controller and activity
     * are replaced each time start() runs.
     */
    StandInServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The URL takes the port the server reports rather than the 0 it was started with, and
        // commit() writes synchronously so the setting is stored before the activity is built
        // below.
        new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
        // What a fresh process holds (these singletons outlive one test's application).
        MyApplication.interstitialCounter = 0;
        SpeechManager.getInstance().locale = null;
        // Runs last, so the activity is created only after the server setting and the resets are
        // in place.
        start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void start() {
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views can be clicked at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test starts after this tap, with the views it opens ready to use.
        click(R.id.ivTextTranslate);
    }

    <T extends View> T view(int id) {
        // The return type is inferred at the call site, so asking for the wrong view type fails
        // there with a ClassCastException; an unknown id gives null.
        return activity.findViewById(id);
    }

    String text(int id) {
        // EditText is a TextView, so this reads both labels and input fields.
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        // Idling runs whatever the click posted to the main thread, so its effects are visible to
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling and a 50 ms sleep, about 15 seconds, letting the server
        // thread answer while the main looper delivers its result.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition still false at the timeout fails the
        // test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    void translate(String source) throws InterruptedException {
        ((EditText) view(R.id.etOrigin)).setText(source);
        click(R.id.tvTranslate);
        // Any non-empty translation ends the wait; an error that leaves the field empty makes
        // waitFor fail after its timeout.
        waitFor(() -> text(R.id.etDestination).length() > 0);
    }

    /**
     * Fills both fields directly, with no server call, so the copy, share, save and swap tests do
     * not depend on a translation.
     */
    void show(String source, String translation) {
        ((EditText) view(R.id.etOrigin)).setText(source);
        ((EditText) view(R.id.etDestination)).setText(translation);
    }

    static int icon(View view) {
        // The drawable's shadow records the resource it was created from, so icons are compared by
        // drawable id, for example ic_save_home against ic_save_home_fill.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String pair(ChatEntry entry) {
        TranslationItem item = (TranslationItem) entry;
        // Formats an entry as source language and text, then target language and text, e.g. a
        // Hello to Hola item becomes "en:Hello>es:Hola"; an entry of another type fails the cast.
        return item.originalText.language + ":" + item.originalText.text + ">" + item.destinationText.language + ":" + item.destinationText.text;
    }

    @Test
    public void translatesEnglishToSpanishAndKeepsHistory() throws Exception {
        translate("Hello, how are you?");

        assertEquals("Hola, cómo eres?", text(R.id.etDestination));
        // A successful translation is also written to the history, checked here through its first
        // entry.
        List<ChatEntry> history = MyApplication.instance.databaseManager.loadHistory();
        assertEquals("en:Hello, how are you?>es:Hola, cómo eres?", pair(history.get(0)));
    }

    @Test
    public void pairApertiumLacksShowsErrorDialog() throws Exception {
        ((EditText) view(R.id.etOrigin)).setText("Hello");
        // As LanguageActivity does for French on the target side: the screen translates again.
        Intent pick = new Intent("LANGUAGE_BROADCAST").putExtra("LANGUAGE", new app.flag.model.ParcelableFlag("fr")).putExtra("EXTRA", 1);
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so the receiver
        // runs while waitFor idles it; English to French is a pair the StandInServer does not
        // translate.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(pick);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The failed pair is reported with the network message, and nothing is shown or stored:
        // the destination stays empty and the history gets no entry.
        assertEquals("Please check your network connection and try again.", shadowOf(dialog).getMessage().toString());
        assertEquals("", text(R.id.etDestination));
        assertTrue(MyApplication.instance.databaseManager.loadHistory().isEmpty());
    }

    @Test
    public void swapExchangesLanguagesAndTextsAndTopBarSwapsBack() {
        show("Hello", "Hola");
        // With a translation shown, the swap exchanges the language labels and both texts and
        // stores the swapped pair in the history.
        click(R.id.ivSwitchLang);

        assertEquals("Spanish", text(R.id.tvOrigin));
        assertEquals("English", text(R.id.tvDestination));
        assertEquals("Spanish", text(R.id.tvOriginLang));
        assertEquals("Hola", text(R.id.etOrigin));
        assertEquals("Hello", text(R.id.etDestination));
        assertEquals("es:Hola>en:Hello", pair(MyApplication.instance.databaseManager.loadHistory().get(0)));

        // With no translation shown only the languages swap (here through the top bar).
        ((EditText) view(R.id.etDestination)).setText(" ");
        click(R.id.ivChangeLang);
        assertEquals("English", text(R.id.tvOrigin));
        // The texts stay where they were, since a destination holding only a space counts as no
        // translation.
        assertEquals("English", text(R.id.tvOriginLang));
        assertEquals("Hola", text(R.id.etOrigin));
        // A swap of languages alone adds no history entry, so the count stays at the one from the
        // first swap.
        assertEquals(1, MyApplication.instance.databaseManager.loadHistory().size());
    }

    @Test
    public void clearEmptiesBothFields() {
        show("Hello", "Hola");
        // Clearing also resets the save icon to its unfilled state.
        click(R.id.ivClear);

        assertEquals("", text(R.id.etOrigin));
        assertEquals("", text(R.id.etDestination));
        assertEquals(R.drawable.ic_save_home, icon(view(R.id.ivSave)));
    }

    @Test
    public void copyPutsTranslationOnClipboard() {
        show("Hello", "Hola");
        click(R.id.ivCopy);

        // Reads back what the copy put on the system clipboard: a clip labelled TextModel whose
        // first item holds the translation.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TextModel", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("Hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Translation copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTranslation() {
        show("Hello", "Hola");
        click(R.id.ivShare);

        // Sharing starts a chooser, and the ACTION_SEND intent it wraps sits in its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hola", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveTogglesFavoritesAndSeeAllOpensSaved() {
        DatabaseManager db = MyApplication.instance.databaseManager;
        show("Hello", "Hola");
        // The first tap saves the shown pair in the favorites folder, fills the save icon and
        // shows the save view, whose right item opens the saved screen.
        click(R.id.ivSave);

        assertEquals("en:Hello>es:Hola", pair(db.loadEntries(db.favoritesFolder).get(0)));
        assertEquals(R.drawable.ic_save_home_fill, icon(view(R.id.ivSave)));
        View saveView = view(R.id.saveView);
        assertEquals(View.VISIBLE, saveView.getVisibility());
        saveView.findViewById(R.id.itemRight).performClick();
        assertEquals(SavedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second tap on the same pair removes it again and restores the unfilled icon.
        click(R.id.ivSave);
        assertTrue(db.loadEntries(db.favoritesFolder).isEmpty());
        assertEquals(R.drawable.ic_save_home, icon(view(R.id.ivSave)));
    }

    @Test
    public void pickingFrenchAsTargetUpdatesBarAndSurvivesRestart() {
        // Opening the target picker passes EXTRA 1, the same value the broadcast in the error test
        // uses for the target side.
        click(R.id.itemDestinationLang);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("EXTRA", -1));

        // The picker is built from the very intent the main screen started, so it sees the same
        // extra.
        ActivityController<LanguageActivity> picker = Robolectric.buildActivity(LanguageActivity.class, intent).setup();
        ((EditText) picker.get().findViewById(R.id.etSearch)).setText("FREN");
        RecyclerView list = picker.get().findViewById(R.id.rvLanguages);
        // Idling lets the search text filter the list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Recent (English, Spanish) stay while searching; the filter leaves French alone below.
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 4 is the last of the five items, where the filter leaves French.
        View french = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("French", ((TextView) french.findViewById(R.id.langName)).getText().toString());
        // Choosing a language finishes the picker and updates both the language bar and the top
        // bar of the main screen.
        french.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.get().isFinishing());
        assertEquals("French", text(R.id.tvDestination));
        assertEquals("French", text(R.id.tvDestinationLang));

        // The first activity is destroyed and a new one built in the same process, so the choice
        // must come from state that outlives the activity.
        controller.pause().stop().destroy();
        start();
        assertEquals("French", text(R.id.tvDestination));
        assertEquals("English", text(R.id.tvOrigin));
        // The recent list stored in settings has the new pick first, ahead of the English and
        // Spanish it held.
        assertEquals("fr,en,es", new SettingsStore().prefs.getString("RecentlyLanguages", null));
    }

    @Test
    public void microphoneAsksPermissionThenListensAndTranslates() throws Exception {
        // The recognizer is read before any click, and the same instance is inspected through its
        // shadow after each answer.
        SpeechRecognizer recognizer = SpeechManager.getInstance().recognizer;
        click(R.id.ivByVoice);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // A denied answer must not start listening, so no recognizer intent is recorded.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(recognizer).getLastRecognizerIntent());

        click(R.id.ivByVoice);
        request = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow application as well makes later permission checks agree with the
        // granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Listening uses the source language, English here, as the recognizer's language extra.
        assertEquals("en", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("good morning")));
        // Feeding a result through the shadow puts the recognised phrase in the source field,
        // which is then translated like typed text.
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("good morning", text(R.id.etOrigin));
        waitFor(() -> text(R.id.etDestination).length() > 0);
        assertEquals("buenos días", text(R.id.etDestination));
    }

    @Test
    @Config(shadows = SpeakingTts.class)
    public void speakersSpeakInTheirLanguageAndSecondTapStops() {
        // Registers the locales the shadow engine reports as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US"));
        // Spanish is available at country level, which is as good as the language itself.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        ShadowTextToSpeech tts = shadowOf(SpeechManager.getInstance().tts);
        show("Hello", "Hola");

        // These taps use performClick without idling, so the state right after each tap can be
        // checked before posted work runs.
        view(R.id.ivOrigin).performClick();
        assertEquals("Hello", tts.getLastSpokenText());
        assertEquals("en", tts.getCurrentLanguage().getLanguage());
        // A second tap while speaking stops the engine; idling then lets the icon return to the
        // idle speaker.
        view(R.id.ivOrigin).performClick();
        assertTrue(tts.isStopped());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_volume1, icon(view(R.id.ivOrigin)));

        view(R.id.ivDestination).performClick();
        assertEquals("Hola", tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());
        // Running just two queued tasks catches the speaking icon on the target speaker before the
        // rest of the queue sets it back.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(R.drawable.ic_volume_home_off2, icon(view(R.id.ivDestination)));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queue is drained the target speaker shows its idle icon and the source speaker
        // stays idle too.
        assertEquals(R.drawable.ic_volume2, icon(view(R.id.ivDestination)));
        assertEquals(R.drawable.ic_volume1, icon(view(R.id.ivOrigin)));
    }

    @Test
    public void emptySourceSpeakerPastesClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("any", "pasted text"));
        // With the source field empty the speaker tap pastes the clipboard text instead of
        // speaking, so the engine has spoken nothing.
        click(R.id.ivOrigin);

        assertEquals("pasted text", text(R.id.etOrigin));
        assertNull(shadowOf(SpeechManager.getInstance().tts).getLastSpokenText());
    }

    @Test
    public void keyboardHeightResizesSourceAndZeroRestoresIt() {
        EditText origin = view(R.id.etOrigin);
        // The collapsed height is the dimension resource the field starts with.
        int collapsed = activity.getResources().getDimensionPixelOffset(R.dimen.editTextTranslateHeight);
        assertEquals(collapsed, origin.getLayoutParams().height);
        // Focus is on the source field before the keyboard height is reported.
        origin.requestFocus();
        int[] line = new int[2];
        // The separator's top on screen and the screen height give the room left above a keyboard
        // of the reported height.
        view(R.id.itemLine2).getLocationOnScreen(line);
        int screen = activity.getResources().getDisplayMetrics().heightPixels;

        activity.onKeyboardChanged(150, 1);
        // Idling a full second of clock time lets delayed layout changes finish before the height
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The field grows by the space between the separator and the keyboard top: with, say, a
        // collapsed height of 200, a screen of 800 and the separator at 400, it becomes 200 + 800
        // - 150 - 400 = 450.
        int expanded = collapsed + screen - 150 - line[1];
        // Guards against a layout where the formula happens to equal the collapsed height, which
        // would let the next check pass without any resize.
        assertFalse(expanded == collapsed);
        assertEquals(expanded, origin.getLayoutParams().height);

        // A keyboard height of 0 means it closed, and the field returns to its collapsed height.
        activity.onKeyboardChanged(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(collapsed, origin.getLayoutParams().height);
    }
}
