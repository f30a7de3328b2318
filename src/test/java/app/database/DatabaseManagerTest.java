/*
 * Robolectric tests of DatabaseManager, run against the instance that MyApplication opens. They
 * cover reading back saved entries through a second, freshly opened manager, deleting entries and
 * folders, open returning false when inserts fail, and one change broadcast for each operation.
 * The size checks assume each test starts from an empty store. The translation, list and tick
 * helpers are shared with DatabaseRulesTest through static imports.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvafen.language.TranslateAll.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Storage as the app creates it: MyApplication opens the one DatabaseManager. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    static TranslationItem translation(String from, String to) {
        // A null id leaves the id to the store. Every helper translation goes from en to es.
        return new TranslationItem(null, new TextItem("en", from), new TextItem("es", to));
    }

    static List<ChatEntry> list(ChatEntry... entries) {
        // The list is copied so callers get a mutable List<ChatEntry>, whatever the argument types
        // are.
        return new ArrayList<>(Arrays.asList(entries));
    }

    /** Entries saved by separate calls get distinct createdDates. */
    static void tick() throws InterruptedException {
        Thread.sleep(5);
    }

    @Test
    public void savedItemsComeBackAfterReopening() throws Exception {
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        dbm.saveEntries(list(translation("hello", "hola")), dbm.historyFolder);
        // The same texts go into history and into favorites, which keep them as separate
        // documents.
        dbm.saveEntries(list(translation("hello", "hola")), dbm.favoritesFolder);
        tick();
        // This is saved after tick, so the conversation is newer and comes first in history.
        ConversationEntry talk = new ConversationEntry(null, "en", "es", new Date(), 0,
                Arrays.asList(translation("good morning", "buenos días"), translation("thank you", "gracias")));
        dbm.saveEntries(list(talk), dbm.historyFolder);
        dbm.createFolder("Trips", "/data/icons/trips.png");

        // A second manager is opened on the same file. Matching folder ids show that open finds
        // the existing favorites and history folders instead of making new ones.
        DatabaseManager again = new DatabaseManager();
        assertTrue(again.open(MyApplication.instance));
        assertEquals(dbm.favoritesFolder.id, again.favoritesFolder.id);
        assertEquals(dbm.historyFolder.id, again.historyFolder.id);

        List<ChatEntry> history = again.loadHistory();
        // There are two entries, the translation and the conversation. The copy in favorites is
        // not counted.
        assertEquals(2, history.size());
        ConversationEntry c = (ConversationEntry) history.get(0);
        assertEquals("en", c.lang1);
        assertEquals("es", c.lang2);
        assertEquals(talk.hashCode, c.hashCode);
        assertEquals(2, c.elements.size());
        assertEquals("good morning", c.elements.get(0).originalText.text);
        assertEquals("buenos días", c.elements.get(0).destinationText.text);
        assertEquals("gracias", c.elements.get(1).destinationText.text);
        TranslationItem t = (TranslationItem) history.get(1);
        assertEquals("hello", t.originalText.text);
        assertEquals("es", t.destinationText.language);

        List<ChatEntry> favorites = again.loadEntries(again.favoritesFolder);
        assertEquals(1, favorites.size());
        assertEquals("hola", ((TranslationItem) favorites.get(0)).destinationText.text);
        // hasEntry is true for t because the same texts are in favorites. The conversation is only
        // in history, so it gives false.
        assertTrue(again.hasEntry(t));
        assertFalse(again.hasEntry(c));

        List<Folder> folders = again.listFolders();
        // Only user folders are listed; history and favorites are left out.
        assertEquals(1, folders.size());
        assertEquals("Trips", folders.get(0).name);
        assertEquals("/data/icons/trips.png", folders.get(0).iconPath);
    }

    @Test
    public void deletingEntriesAndFoldersRemovesThem() throws Exception {
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        dbm.saveEntries(list(translation("hello", "hola")), dbm.favoritesFolder);
        assertTrue(dbm.hasEntry(translation("hello", "hola")));
        // A new object with the same texts and no id still removes the stored favorite.
        dbm.deleteEntry(translation("hello", "hola"));
        assertFalse(dbm.hasEntry(translation("hello", "hola")));
        assertTrue(dbm.loadEntries(dbm.favoritesFolder).isEmpty());

        TranslationItem cat = translation("cat", "gato");
        TranslationItem cow = translation("cow", "vaca");
        dbm.saveEntries(list(cat, translation("dog", "perro"), cow), dbm.historyFolder);
        // cat is removed here, so it is already gone when the next call lists it again.
        dbm.deleteEntries(list(cat));
        // An entry deleted already is passed over, and the rest of the list still goes.
        dbm.deleteEntries(list(cat, cow));
        List<ChatEntry> history = dbm.loadHistory();
        assertEquals(1, history.size());
        // Only dog is left out of the three.
        assertEquals("perro", ((TranslationItem) history.get(0)).destinationText.text);

        Folder trips = dbm.createFolder("Trips", null);
        // A null icon and an empty icon are both allowed; the empty one is read back as "" below.
        Folder work = dbm.createFolder("Work", "");
        dbm.saveEntries(list(translation("beach", "playa"), translation("sun", "sol")), trips);
        // beach is in both folders, so deleting Trips must leave the copy in Work.
        dbm.saveEntries(list(translation("beach", "playa")), work);
        // As FolderDeleteConfirmListener runs it: deleteEntries nests a batch inside this one.
        dbm.database.inBatch(new FolderDeleter(dbm, Arrays.asList(trips)));

        List<Folder> folders = dbm.listFolders();
        assertEquals(1, folders.size());
        assertEquals("Work", folders.get(0).name);
        assertEquals("", folders.get(0).iconPath);
        // The folder document is gone and its entries no longer load, while the other folder and
        // history are untouched.
        assertNull(dbm.database.getDocument(trips.id));
        assertTrue(dbm.loadEntries(trips).isEmpty());
        assertEquals(1, dbm.loadEntries(work).size());
        assertEquals(1, dbm.loadHistory().size());
    }

    @Test
    public void openEndsWithFalseWhenTheFoldersCannotBeSaved() throws Exception {
        // As on a full disk: the store refuses every new document.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(MyApplication.instance.getFilesDir() + "/TranslateDB.db", null, SQLiteDatabase.OPEN_READWRITE);
        // The SQLite file is opened directly. Emptying docs makes open create the folders again,
        // and the trigger makes every insert fail.
        file.execSQL("DELETE FROM docs");
        file.execSQL("CREATE TRIGGER full BEFORE INSERT ON docs BEGIN SELECT RAISE(FAIL, 'disk full'); END");
        file.close();
        final boolean[] opened = {true};
        // opened starts as true, so only a returned false passes the test. Open runs on a daemon
        // thread, so a hang fails the isAlive check after 10 s instead of blocking the run.
        Thread open = new Thread(() -> opened[0] = new DatabaseManager().open(MyApplication.instance));
        open.setDaemon(true);
        open.start();
        open.join(10000);
        assertFalse(open.isAlive());
        assertFalse(opened[0]);
    }

    @Test
    public void changesSendTheLocalBroadcast() {
        final int[] received = {0};
        // The receiver counts every change broadcast it gets.
        LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));
        DatabaseManager dbm = MyApplication.instance.databaseManager;

        dbm.createFolder("Trips", null);
        // Idling the main looper delivers the broadcasts LocalBroadcastManager has queued, so the
        // count is checked after delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);

        // One batch, one change.
        dbm.saveEntries(list(translation("a", "b"), translation("c", "d")), dbm.historyFolder);
        shadowOf(Looper.getMainLooper()).idle();
        // Two entries saved in one call raise the count by only one.
        assertEquals(2, received[0]);

        dbm.deleteEntries(dbm.loadHistory());
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the whole history in one call adds exactly one more broadcast.
        assertEquals(3, received[0]);
    }
}
