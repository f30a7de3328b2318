/*
 * Robolectric tests that drive the conversation screen from end to end. Each test opens the
 * screen, taps a microphone and feeds a speech result through the shadow SpeechRecognizer. It then
 * waits for the translation from the local server to show up as a chat bubble and checks the
 * bubbles, the language bar or the saved history. setUp writes the server's address into the app's
 * server_url preference and grants RECORD_AUDIO, and tearDown stops the server. The helpers speak,
 * pickLanguage and bubble all read the controller field, so open must run before any of them. The
 * replies come back while the test thread waits, so the waits mix main-looper idling with real
 * sleeps.
 */
package com.renvafen.language.TranslateAll.screens.conversation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATIncomingMessageViewHolder;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATOutcomingMessageViewHolder;
import com.renvafen.language.TranslateAll.screens.language.ui.LanguageActivity;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.prefs.SettingsStore;
import app.speech.SpeechManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ATConversationActivityTest {

    /**
     * A new server is made for each test, and the port it reports after start goes into
     * server_url.
     */
    private StandInServer server;
    /**
     * Set only by open, and read by every helper to reach the current activity.
     */
    private ActivityController<ATConversationActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The URL ends in a slash and is built from the port read back from the running server, so
        // no fixed port is assumed.
        new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the microphone permission to the test application before any activity is built,
        // so every test starts with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenTileOpensConversationWithDefaultSides() {
        // The tap only records the intent in the shadow activity; the test checks its target class
        // and then builds the conversation screen from that same intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivVoiceConversation).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ATConversationActivity.class.getName(), opened.getComponent().getClassName());

        ATConversationActivity activity = open(opened);
        assertEquals("Conversation", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvSourceLang)).getText().toString());
        assertEquals("Spanish", ((TextView) activity.findViewById(R.id.tvDesLang)).getText().toString());
        // A newly opened conversation starts with no bubbles at all.
        assertEquals(0, activity.messageAdapter.getItemCount());
    }

    @Test
    public void leftMicrophoneAddsIncomingBubbleWithSpanishTranslation() {
        open(null);
        // speak returns the EXTRA_LANGUAGE of the recognizer intent, so this proves the left
        // microphone listens in English by default; the 1 makes it wait for exactly one bubble.
        assertEquals("en", speak(R.id.ivSourceLang, "good morning", 1));

        RecyclerView.ViewHolder holder = bubble(0);
        // Speech from the left side becomes an incoming bubble, with the heard text in preText and
        // the translation in messageText.
        assertTrue(holder instanceof ATIncomingMessageViewHolder);
        assertEquals("good morning", text(holder, R.id.preText));
        assertEquals("buenos días", text(holder, R.id.messageText));
        // The translation has ended, so a side's language can be picked again.
        pickLanguage(R.id.rlSource, "French");
    }

    @Test
    public void rightMicrophoneAddsOutgoingBubbleWithEnglishTranslation() {
        open(null);
        // The right microphone listens in the destination language, "es", and its translation goes
        // back into English.
        assertEquals("es", speak(R.id.ivDesLang, "buenos días", 1));

        RecyclerView.ViewHolder holder = bubble(0);
        // Speech from the right side becomes an outgoing bubble, the mirror of the left side.
        assertTrue(holder instanceof ATOutcomingMessageViewHolder);
        assertEquals("buenos días", text(holder, R.id.preText));
        assertEquals("good morning", text(holder, R.id.messageText));
        pickLanguage(R.id.rlDes, "French");
    }

    @Test
    public void failedTranslationShowsErrorDialogAndAddsNoBubble() {
        open(null);
        // Switches the left side to French, which the expected dialog text below names as "fr"
        // while the right side stays "es".
        pickLanguage(R.id.rlSource, "French");
        // With 0 expected bubbles, speak's wait loop ends at once because 0 is not less than 0;
        // the dialog loop below does the real waiting.
        speak(R.id.ivSourceLang, "bonjour", 0);
        // The main screen behind also hears the language broadcast and shows its own dialog.
        AlertDialog dialog = null;
        // Polls for up to 200 rounds and keeps only the AlertDialog whose message matches exactly,
        // because more than one dialog can be on screen.
        for (int i = 0; i < 200 && dialog == null; i++) {
            idle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns the CharSequence message into a String, and a null message
                // into "null", so equals never throws.
                if (shown instanceof AlertDialog && "No translation from fr to es".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))) {
                    dialog = (AlertDialog) shown;
                }
            }
        }

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A failed translation must leave the bubble list empty.
        assertEquals(0, controller.get().messageAdapter.getItemCount());
        pickLanguage(R.id.rlDes, "French");
    }

    @Test
    public void languagePickedForEachSideShowsOnTheBar() {
        ATConversationActivity activity = open(null);
        // Picking French on the right side must update the fields checked below.
        pickLanguage(R.id.rlDes, "French");

        assertEquals("French", ((TextView) activity.findViewById(R.id.tvDesLang)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvSourceLang)).getText().toString());
        // The right side maps to the sender fields and the left side to the receiver.
        assertEquals("fr", activity.senderLanguage.code);
        assertEquals("fr", activity.senderUser.languageCode);
        assertEquals("en", activity.receiverLanguage.code);
    }

    @Test
    public void swapExchangesTheSides() {
        ATConversationActivity activity = open(null);
        // centerLayout is the swap control; tapping it exchanges the two language labels.
        activity.findViewById(R.id.centerLayout).performClick();

        assertEquals("Spanish", ((TextView) activity.findViewById(R.id.tvSourceLang)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvDesLang)).getText().toString());
        // The left microphone now listens in Spanish.
        assertEquals("es", speak(R.id.ivSourceLang, "buenos días", 1));
        assertEquals("good morning", text(bubble(0), R.id.messageText));
    }

    @Test
    public void leavingSavesOneConversationInSpokenOrder() {
        open(null);
        // History may already hold entries, so the check below compares against this count instead
        // of an absolute number.
        int before = MyApplication.instance.databaseManager.loadHistory().size();
        speak(R.id.ivSourceLang, "good morning", 1);
        speak(R.id.ivDesLang, "buenos días", 2);

        // Running the lifecycle through destroy is what leads to the save, as the history checks
        // that follow show.
        controller.pause().stop().destroy();

        List<ChatEntry> history = MyApplication.instance.databaseManager.loadHistory();
        assertEquals(before + 1, history.size());
        // The new conversation is the first entry in history, and its elements keep the order in
        // which they were spoken.
        ConversationEntry entry = (ConversationEntry) history.get(0);
        // lang1 is the left side's English and lang2 the right side's Spanish.
        assertEquals("en", entry.lang1);
        assertEquals("es", entry.lang2);
        assertEquals(2, entry.elements.size());
        assertElement(entry.elements.get(0), "en", "good morning", "es", "buenos días");
        assertElement(entry.elements.get(1), "es", "buenos días", "en", "good morning");
    }

    @Test
    public void leavingAnEmptyConversationSavesNothing() {
        open(null);
        int before = MyApplication.instance.databaseManager.loadHistory().size();
        controller.pause().stop().destroy();
        // With no bubbles, leaving adds no history entry.
        assertEquals(before, MyApplication.instance.databaseManager.loadHistory().size());
    }

    /** Taps a microphone, lets the recognizer hear the text, waits for the bubbles; returns the language listened in. */
    private String speak(int micId, String heard, int bubblesAfter) {
        // The tap starts listening; the idle lets posted work run so the shadow holds the
        // recognizer intent before it is read.
        controller.get().findViewById(micId).performClick();
        idle();
        ShadowSpeechRecognizer recognizer = shadowOf(SpeechManager.getInstance().recognizer);
        String language = recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
        // Ready is reported before results, in the order a recognizer reports them.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        // The result is a one-item list; putStringArrayList needs an ArrayList, so the singleton
        // list is copied into one.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(heard)));
        recognizer.triggerOnResults(results);
        // Up to 200 idle rounds, each about 20 ms of looper time plus 20 ms of real sleep,
        // stopping as soon as the count is reached.
        for (int i = 0; i < 200 && controller.get().messageAdapter.getItemCount() < bubblesAfter; i++) {
            idle();
        }
        // Exact equality also fails the test if more bubbles appear than expected.
        assertEquals(bubblesAfter, controller.get().messageAdapter.getItemCount());
        return language;
    }

    /** Starts the conversation as the main screen does (or with the intent it sent). */
    private ATConversationActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // A null intent gives a plain explicit intent for the screen; setup runs the activity
        // through create, start and resume.
        controller = Robolectric.buildActivity(ATConversationActivity.class, intent != null ? intent : new Intent(app, ATConversationActivity.class)).setup();
        return controller.get();
    }

    /** Taps a side's language on the bar and picks the named language in LanguageActivity. */
    private void pickLanguage(int sideId, String name) {
        controller.get().findViewById(sideId).performClick();
        // The tap only records the picker intent, so the test builds LanguageActivity from it by
        // hand.
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), picker.getComponent().getClassName());
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, picker).setup().get();
        ((EditText) languages.findViewById(R.id.etSearch)).setText(name);
        // The search text filters the list, and the idle lets the filtered rows be posted.
        idle();
        RecyclerView list = languages.recyclerView;
        // The list is laid out by hand so it has child views to search.
        layout(list);
        // Clicks the first visible row whose langName exactly equals the name; if none matches,
        // nothing is clicked and the isFinishing assertion fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.langName);
            if (row != null && name.contentEquals(row.getText())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // A finishing picker shows the pick was taken; the idle then runs what the pick posted
        // before the caller reads the bar.
        assertTrue(languages.isFinishing());
        idle();
    }

    private RecyclerView.ViewHolder bubble(int position) {
        RecyclerView list = controller.get().messagesList;
        // Laid out first, because findViewHolderForAdapterPosition only finds rows that are laid
        // out.
        layout(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void layout(View view) {
        // A fixed, exact 1080 by 1600 size gives the same layout in every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        // trim drops the whitespace around the text so only the words are compared.
        return ((TextView) holder.itemView.findViewById(id)).getText().toString().trim();
    }

    private static void assertElement(TranslationItem item, String fromLang, String from, String toLang, String to) {
        assertEquals(fromLang, item.originalText.language);
        assertEquals(from, item.originalText.text);
        assertEquals(toLang, item.destinationText.language);
        assertEquals(to, item.destinationText.text);
    }

    private static void idle() {
        // Moves the looper clock 20 ms and runs due tasks, then sleeps 20 ms of real time so work
        // on other threads, such as the server reply, can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The checked exception is wrapped so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
