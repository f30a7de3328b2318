/*
 * Robolectric tests of the rules that the lists depend on. A query returns only documents of the
 * right type and parent. Saving the same texts again in one folder reuses that folder's document
 * and moves it to the top. Folders come newest first, even across the epoch and a millisecond
 * apart. Saves in a nested batch see earlier saves in the same batch. Unicode and empty texts read
 * back unchanged, and their identity stays the same, after reopening.
 */
package app.database;

import static app.database.DatabaseManagerTest.list;
import static app.database.DatabaseManagerTest.tick;
import static app.database.DatabaseManagerTest.translation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renvafen.language.TranslateAll.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the lists rest on: which documents a query picks, their identity and their order. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    /**
     * JUnit makes a new instance for each test, so this field is read again from the application
     * every time.
     */
    private final DatabaseManager dbm = MyApplication.instance.databaseManager;

    @Test
    public void listsFilterByTypeAndParent() {
        Folder trips = dbm.createFolder("Trips", null);
        Folder work = dbm.createFolder("Work", null);
        dbm.saveEntries(list(translation("beach", "playa")), trips);
        dbm.saveEntries(list(translation("desk", "escritorio"), translation("boss", "jefe")), work);
        dbm.saveEntries(list(translation("hi", "hola")), dbm.historyFolder);

        // Favorites, history and entries are not folders.
        assertEquals(2, dbm.listFolders().size());
        assertEquals(1, dbm.loadEntries(trips).size());
        // The single entry in Trips is the one saved there and not one from Work or history.
        assertEquals("playa", ((TranslationItem) dbm.loadEntries(trips).get(0)).destinationText.text);
        assertEquals(2, dbm.loadEntries(work).size());
        assertEquals(1, dbm.loadHistory().size());
        assertTrue(dbm.loadEntries(dbm.favoritesFolder).isEmpty());
        // Membership of favorites, not of any folder.
        assertEquals(false, dbm.hasEntry(translation("beach", "playa")));
    }

    @Test
    public void sameContentIsOneEntryPerFolder() throws Exception {
        List<ChatEntry> first = dbm.saveEntries(list(translation("cat", "gato")), dbm.historyFolder);
        tick();
        dbm.saveEntries(list(translation("dog", "perro")), dbm.historyFolder);
        tick();
        // Saving the same texts again reuses the document and moves it to the top.
        List<ChatEntry> again = dbm.saveEntries(list(translation("cat", "gato")), dbm.historyFolder);
        // The returned entry has the id of the first save, so no new document was made.
        assertEquals(first.get(0).id, again.get(0).id);
        List<ChatEntry> history = dbm.loadHistory();
        assertEquals(2, history.size());
        // cat was saved last, so it now comes before dog, and the count stays at 2.
        assertEquals("gato", ((TranslationItem) history.get(0)).destinationText.text);

        // Another language pair or text is another entry; the same texts in favorites are a copy.
        TranslationItem other = new TranslationItem(null, new TextItem("es", "gato"), new TextItem("en", "cat"));
        dbm.saveEntries(list(other), dbm.historyFolder);
        assertEquals(3, dbm.loadHistory().size());
        List<ChatEntry> fav = dbm.saveEntries(list(translation("cat", "gato")), dbm.favoritesFolder);
        // A different id shows that favorites got its own document, and history stays at 3.
        assertNotEquals(first.get(0).id, fav.get(0).id);
        assertEquals(3, dbm.loadHistory().size());
    }

    @Test
    public void foldersComeNewestFirst() {
        // Dates around the epoch, across years and a millisecond apart.
        long[] times = {86_400_000L * 365 * 30, -5_000L, 999L, 1_000L, 86_400_000L * 365 * 55};
        for (long time : times)
            dbm.saveFolder(new Folder(null, "f" + time, null, new Date(time), null));
        List<Folder> folders = dbm.listFolders();
        // The order has to be numeric: −5000 comes last, before the epoch, and 1000 comes before
        // 999.
        long[] expected = {86_400_000L * 365 * 55, 86_400_000L * 365 * 30, 1_000L, 999L, -5_000L};
        for (int i = 0; i < expected.length; i++)
            assertEquals(new Date(expected[i]), folders.get(i).createdDate);
    }

    @Test
    public void nestedBatchSeesItsOwnSaves() throws Exception {
        final Folder trips = dbm.createFolder("Trips", null);
        dbm.database.inBatch(new Runnable() {
            @Override
            public void run() {
                dbm.saveEntries(list(translation("sun", "sol")), trips);
                // sun is already in the batch, so only sea is added and the folder ends with 2
                // entries, not 3.
                dbm.saveEntries(list(translation("sun", "sol"), translation("sea", "mar")), trips);
            }
        });
        assertEquals(2, dbm.loadEntries(trips).size());
    }

    @Test
    public void textsRoundTripAtEveryDepth() {
        // The texts are non-ASCII with a multi-byte emoji, plus an empty destination.
        String[] texts = {"naïve café ☕ 你好", ""};
        ConversationEntry talk = new ConversationEntry(null, "fr", "zh", new Date(), 0,
                Arrays.asList(translation(texts[0], texts[1])));
        // The same texts are saved at the top level and nested inside a conversation.
        List<ChatEntry> saved = dbm.saveEntries(list(translation(texts[0], texts[1]), talk), dbm.historyFolder);

        // A new manager that has never held these objects reads the entries back by id.
        DatabaseManager reopened = new DatabaseManager();
        reopened.open(MyApplication.instance);
        TranslationItem t = (TranslationItem) reopened.loadEntry(saved.get(0).id);
        assertEquals(texts[0], t.originalText.text);
        assertEquals(texts[1], t.destinationText.text);
        ConversationEntry c = (ConversationEntry) reopened.loadEntry(saved.get(1).id);
        assertEquals(texts[0], c.elements.get(0).originalText.text);
        assertEquals(texts[1], c.elements.get(0).destinationText.text);
        // Same texts give the same identity after the round trip.
        assertEquals(translation(texts[0], texts[1]).getHashCode(), t.getHashCode());
    }
}
