/*
 * Robolectric tests for the history list and the screens it opens. Before each test storeHistory
 * writes two translations and one conversation through DatabaseManager, and only then is
 * HistoryActivity built. The tests cover row order, bookmarking into the favorites folder, opening
 * a translation or a conversation, the copy button, and text-to-speech playback with its play and
 * stop icon. The static helpers idle the main looper and read views, or the resource id a drawable
 * was made from. Each save writes one entry and then sleeps 5 ms, keeping the saves apart in time.
 */
package com.renvafen.language.TranslateAll.screens.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATIncomingHistoryMessageViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.chat.model.ChatMessage;
import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.DatabaseManager;
import app.database.TextItem;
import app.database.TranslationItem;
import app.speech.SpeechManager;

/** History after two translations and one conversation, stored as the app stores them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** Saves hello→hola, then thank you→gracias, then an en/es conversation, each into history. */
    static void storeHistory() throws InterruptedException {
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        // screenCounter is zeroed before the screens are built.
        MyApplication.screenCounter = 0;
        save(new TranslationItem(null, new TextItem("en", "hello"), new TextItem("es", "hola")));
        save(new TranslationItem(null, new TextItem("en", "thank you"), new TextItem("es", "gracias")));
        // As ATConversationActivity saves it: lang1 is the receiver's code, elements oldest first.
        save(new ConversationEntry(null, "en", "es", null, 0, Arrays.asList(
                new TranslationItem(null, new TextItem("en", "good morning"), new TextItem("es", "buenos días")),
                new TranslationItem(null, new TextItem("es", "adiós"), new TextItem("en", "goodbye")))));
    }

    static void save(ChatEntry entry) throws InterruptedException {
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        // saveEntries takes a list and a folder; here each call writes a one-entry list into
        // historyFolder.
        dbm.saveEntries(new ArrayList<>(Arrays.asList(entry)), dbm.historyFolder);
        Thread.sleep(5);
    }

    static void idle() {
        // Runs every task that is due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        idle();
        // Idles first so pending adapter changes are laid out, since the holder at an unlaid
        // position is not found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int drawableId(ImageView view) {
        // The shadow records the resource id the drawable was loaded from, which lets the tests
        // compare it with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    HistoryActivity history;

    @Before
    public void setUp() throws Exception {
        storeHistory();
        // Built after storing, so its first load already sees all three entries.
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    @Test
    public void listsThreeRowsNewestFirst() {
        // Three rows, newest first: the conversation at 0, "thank you" at 1 and "hello" at 2.
        assertEquals(3, history.recyclerView.getAdapter().getItemCount());
        assertEquals("good morning", text(row(history.recyclerView, 0), R.id.text_to_translate));
        assertEquals("buenos días", text(row(history.recyclerView, 0), R.id.translate_text));
        // tvCount shows the conversation's number of elements, here 2.
        assertEquals("2", text(row(history.recyclerView, 0), R.id.tvCount));
        assertEquals("gracias", text(row(history.recyclerView, 1), R.id.translate_text));
        assertEquals("hello", text(row(history.recyclerView, 2), R.id.text_to_translate));
        assertEquals(View.GONE, history.emptyView.getVisibility());
    }

    @Test
    public void bookmarkAddsToFavoritesThenRemovesAndTheRowStillOpens() {
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        // Row 1 is thank you→gracias; tapping accessoryView adds it to favorites.
        row(history.recyclerView, 1).findViewById(R.id.accessoryView).performClick();
        idle();
        // After one bookmark, the favorites folder holds exactly one entry.
        assertEquals(1, dbm.loadEntries(dbm.favoritesFolder).size());
        assertEquals(View.VISIBLE, history.saveView.getVisibility());
        assertEquals(R.drawable.ic_save_home_fill, drawableId((ImageView) row(history.recyclerView, 1).findViewById(R.id.ivBookmark)));

        row(history.recyclerView, 1).findViewById(R.id.accessoryView).performClick();
        idle();
        assertEquals(0, dbm.loadEntries(dbm.favoritesFolder).size());
        assertEquals(R.drawable.ic_save_home, drawableId((ImageView) row(history.recyclerView, 1).findViewById(R.id.ivBookmark)));
        // Removing the bookmark leaves all three history entries in place.
        assertEquals(3, dbm.loadHistory().size());

        // Each row still opens its history entry.
        row(history.recyclerView, 1).performClick();
        HistoryTranslateActivity screen = Robolectric.buildActivity(HistoryTranslateActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("thank you", screen.originEditText.getText().toString());
        assertEquals("gracias", screen.destinationText.getText().toString());
        // Two taps on row 0 bookmark the conversation and then unbookmark it, leaving its row
        // still able to open with both bubbles.
        for (int i = 0; i < 2; i++) {
            row(history.recyclerView, 0).findViewById(R.id.accessoryView).performClick();
            idle();
        }
        assertEquals(2, openConversation().messagesList.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnEmptyConversationOpensNothing() throws Exception {
        // openConversation takes the started intent out of the shadow, so the assertNull below
        // sees only what the empty entry's tap starts.
        openConversation();
        // The empty conversation is saved last, so after refresh it is row 0.
        save(new ConversationEntry(null, "en", "es", null, 0, new ArrayList<>()));
        history.refresh();
        row(history.recyclerView, 0).performClick();
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void tappingATranslationShowsBothTexts() {
        row(history.recyclerView, 2).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryTranslateActivity.class.getName(), intent.getComponent().getClassName());

        HistoryTranslateActivity screen = Robolectric.buildActivity(HistoryTranslateActivity.class, intent).setup().get();
        assertEquals("hello", screen.originEditText.getText().toString());
        assertEquals("hola", screen.destinationText.getText().toString());

        screen.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the translation, not the original text, on the clipboard and shows
        // the copied toast.
        assertEquals("hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.clipboard_copied), ShadowToast.getTextOfLatestToast());
    }

    HistoryConversationActivity openConversation() {
        row(history.recyclerView, 0).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryConversationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryConversationActivity.class, intent).setup().get();
    }

    @Test
    public void conversationReplaysAndABubbleSpeaksItsTranslation() {
        // Makes Spanish (Spain) available to the shadow text-to-speech, so "buenos días" can be
        // spoken in es.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        HistoryConversationActivity screen = openConversation();
        assertEquals(2, screen.messagesList.getAdapter().getItemCount());
        // Newest at position 0: "adiós" was said in es (lang2), so it is outgoing; "good morning" incoming.
        View goodbye = row(screen.messagesList, 0);
        assertEquals("adiós", text(goodbye, R.id.preText));
        View morning = row(screen.messagesList, 1);
        assertEquals("good morning", text(morning, R.id.preText));
        // Message 1 backs row 1, "good morning"; its seen flag is true only while its translation
        // is being spoken.
        ChatMessage message = screen.messagesAdapter.getMessages().get(1);

        morning.performClick();
        // The engine reports the start, and the bubble's update is posted right after it.
        for (int i = 0; i < 20 && !message.seen; i++) {
            // Runs one task at a time, at most 20, until playback starts, so the test can stop
            // between the start and the end of speech.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // One more task runs the bubble update posted after the start.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowTextToSpeech tts = shadowOf(SpeechManager.getInstance().tts);
        assertEquals("buenos días", tts.getLastSpokenText());
        // The speech locale follows the language of the translation, es.
        assertEquals("es", SpeechManager.getInstance().locale.getLanguage());
        assertIcon(screen.messagesList, true);

        idle(); // done speaking
        // When speaking is done, seen is false again and the icon goes back to play.
        assertFalse(message.seen);
        assertIcon(screen.messagesList, false);
    }

    /** Lays the list out without running queued tasks, then reads the icon after "buenos días". */
    static void assertIcon(RecyclerView list, boolean stop) {
        // Measures and lays out at the list's current bounds so the changed row is bound again
        // without running the queued tasks that an idle would run.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Position 1 is "good morning", which is an incoming bubble.
        ATIncomingHistoryMessageViewHolder holder = (ATIncomingHistoryMessageViewHolder) list.findViewHolderForAdapterPosition(1);
        Spanned text = (Spanned) ((TextView) holder.itemView.findViewById(R.id.messageText)).getText();
        assertTrue(text.toString().startsWith("buenos días"));
        // assertSame requires the first ImageSpan in the text to be the exact icon object held by
        // the holder, stop while speaking and play otherwise.
        assertSame(stop ? holder.stopIcon : holder.playIcon, text.getSpans(0, text.length(), ImageSpan.class)[0]);
    }

    @Test
    public void toolbarBookmarkFavoritesAndUnfavoritesTheConversation() {
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        HistoryConversationActivity screen = openConversation();
        // The toolbar's edit view serves as the bookmark button on this screen.
        ImageView bookmark = screen.toolbarView.getEditView();
        assertEquals(R.drawable.ic_bookmark, drawableId(bookmark));

        bookmark.performClick();
        idle();
        // hasEntry becomes true after the first tap and false after the second, following the
        // bookmark state.
        assertTrue(dbm.hasEntry(screen.conversation));
        assertEquals(R.drawable.ic_bookmark_fill, drawableId(bookmark));
        assertEquals(View.VISIBLE, screen.saveView.getVisibility());
        List<ChatEntry> favorites = dbm.loadEntries(dbm.favoritesFolder);
        // The favorited conversation keeps both of its elements.
        assertEquals(2, ((ConversationEntry) favorites.get(0)).elements.size());

        bookmark.performClick();
        idle();
        assertFalse(dbm.hasEntry(screen.conversation));
        assertEquals(R.drawable.ic_bookmark, drawableId(bookmark));
    }
}
