/*
 * Wraps one Couchbase Lite database that stores folders and the translation and conversation
 * entries filed in them. open() must run first: it opens the database, makes sure a favorites and
 * a history folder document exist, keeps them as favoritesFolder and historyFolder, and registers
 * the change broadcaster. Entries point to their folder through a parentID property and are read
 * newest first by createdDate. Saving matches existing documents by folder, hashCode and type, so
 * a repeat save refreshes the date instead of adding a copy. Favorite checks, favorite deletes and
 * loadHistory depend on the two folders that open() loaded.
 */
package app.database;

import android.content.Context;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.Document;
import com.couchbase.lite.Expression;
import com.couchbase.lite.Meta;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.Ordering;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.ResultSet;
import com.couchbase.lite.SelectResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DatabaseManager {

    /**
     * Null until open() assigns it; every other method dereferences it.
     */
    public Database database;
    /**
     * Loaded by open(). deleteEntry and hasEntry filter on its id, so they only see favorites.
     */
    public Folder favoritesFolder;
    public Folder historyFolder;
    /**
     * Returns true once both built-in folders are loaded and the listener is registered. Returns
     * false if any save or query throws; in that case database may already be assigned while one
     * or both folder fields are still null.
     */
    public boolean open(Context context) {
        try {
            DatabaseConfiguration config = new DatabaseConfiguration(context);
            database = new Database("TranslateDB", config);

            Result next = null;
            // Query-then-create loop. After a successful save, the next pass finds the new
            // document and loads it as the folder. A failed save ends open() with false. The type
            // string "FARVORITE" must match the stored documents exactly, or existing favorites
            // are no longer found.
            do {
                next = QueryBuilder.select(SelectResult.expression(Meta.id))
                        .from(DataSource.database(database))
                        .where(Expression.property("type").equalTo(Expression.string("FARVORITE")))
                        .execute()
                        .next();
                if (next == null) {
                    MutableDocument newDocument = new MutableDocument();
                    Date createdDate = new Date();
                    HashMap<String, Object> obj = new HashMap<>();
                    obj.put("type", "FARVORITE");
                    obj.put("name", "Farvorite");
                    obj.put("createdDate", createdDate);
                    newDocument.setData(obj);
                    try {
                        database.save(newDocument);
                        newDocument.getId();
                    } catch (Exception e) {
                        return false;
                    }
                }
                else {
                    Document document = database.getDocument(next.getString(0));
                    favoritesFolder = new Folder(document);
                    break;
                }

            } while (next == null);

            // Same query-then-create pass for the history folder, matched on type HISTORY.
            do {
                next = QueryBuilder.select(SelectResult.expression(Meta.id))
                        .from(DataSource.database(database))
                        .where(Expression.property("type").equalTo(Expression.string("HISTORY")))
                        .execute()
                        .next();
                if (next == null) {
                    MutableDocument newDocument = new MutableDocument();
                    Date createdDate = new Date();
                    HashMap<String, Object> obj = new HashMap<>();
                    obj.put("type", "HISTORY");
                    obj.put("name", "History");
                    obj.put("createdDate", createdDate);
                    newDocument.setData(obj);
                    try {
                        database.save(newDocument);
                        newDocument.getId();
                    } catch (Exception e) {
                        return false;
                    }
                }
                else {
                    Document document = database.getDocument(next.getString(0));
                    historyFolder = new Folder(document);
                    break;
                }

            } while (next == null);

            // Registered after both folders are created, so their initial saves send no change
            // broadcast.
            database.addChangeListener(new DatabaseChangeNotifier());

            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Returns null when the document is missing or its type is neither CONVERSATION nor
     * TRANSLATION.
     */
    public ChatEntry loadEntry(String id) {
        Document doc = database.getDocument(id);
        if (doc != null ) {
            String type = doc.getString("type");
            if (type.equals("CONVERSATION")) {
                return new ConversationEntry(doc);
            }
            else if (type.equals("TRANSLATION")) {
                return new TranslationItem(doc);
            }
        }
        return null;
    }
    /**
     * Only documents of type FOLDER are returned, newest first, so the favorites and history
     * documents never appear here. A query failure is logged and the list built so far is
     * returned.
     */
    public List<Folder> listFolders() {
        List<Folder> entries = new ArrayList<>();
        try {
            ResultSet rs = null;
            rs = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(Expression.property("type").equalTo(Expression.string("FOLDER")))
                    .orderBy(Ordering.expression(Expression.property("createdDate")).descending())
                    .execute();
            Result next = null;
            while (null != (next = rs.next())) {
                Document doc = database.getDocument(next.getString(0));
                entries.add(new Folder(doc));
            }
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return entries;
    }
    /**
     * Returns the entries that were written, each with id set to its document id. An entry whose
     * query or save throws is logged and left out of the result, while the batch continues with
     * the rest.
     */
    public List<ChatEntry> saveEntries(final List<ChatEntry> entries, final Folder folder) {
        List<ChatEntry> result = new ArrayList<>();

        try {
            database.inBatch(new Runnable() {
                @Override
                public void run() {
                    Date now = new Date();
                    for (int i = 0; i < entries.size(); i++) {
                        ChatEntry entry = entries.get(i);
                        // Set before toMap below, so a new document records its folder in
                        // parentID.
                        entry.parentId = folder.id;
                        MutableDocument document = null;
                        try {
                            // Looks for the same entry already in this folder. For example, saving
                            // a translation that is already in history matches on parentID,
                            // hashCode and type and reuses that document.
                            Result next = QueryBuilder.select(SelectResult.expression(Meta.id))
                                    .from(DataSource.database(DatabaseManager.this.database))
                                    .where(
                                            Expression.property("parentID").equalTo(Expression.string(folder.id))
                                                    .and(Expression.property("hashCode").equalTo(Expression.intValue(entry.getHashCode())))
                                                    .and(Expression.property("type").equalTo(Expression.string(entry.type))))
                                    .execute()
                                    .next();
                            // A match keeps its stored content and only its createdDate is
                            // refreshed. The repeat save therefore moves the entry to the top of
                            // loadEntries' newest-first order instead of creating a duplicate.
                            if (next != null)
                                document = DatabaseManager.this.database.getDocument(next.getString(0)).toMutable();
                            if (document == null) {
                                document = new MutableDocument(entry.toMap());
                            }
                            // Every entry saved in one call gets the same timestamp, taken once
                            // before the loop.
                            document.setDate("createdDate", now);
                            DatabaseManager.this.database.save(document);
                            entry.id = document.getId();
                            result.add(entry);
                        } catch (CouchbaseLiteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }

        return result;

    }
    /**
     * Runs all deletes in one batch. Entries whose document is gone are skipped, and a failing
     * delete is logged without stopping the others.
     */
    public void deleteEntries(final List<ChatEntry> entries) {
        try {
            database.inBatch(new Runnable() {
                @Override
                public void run() {
                    for (ChatEntry entry : entries) {
                        try {
                            Document doc = database.getDocument(entry.id);
                            if (doc != null)
                                database.delete(doc);
                        } catch (CouchbaseLiteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns every document whose parentID is the folder's id, newest first, built as
     * ConversationEntry or TranslationItem according to its type. A document of any other type is
     * added as null, so the list has one element per child document.
     */
    public List<ChatEntry> loadEntries(Folder folder) {
        List<ChatEntry> entries = new ArrayList<>();
        try {
            ResultSet rs = null;
            rs = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(Expression.property("parentID").equalTo(Expression.string(folder.id)))
                    .orderBy(Ordering.expression(Expression.property("createdDate")).descending())
                    .execute();
            Result next = null;
            while (null != (next = rs.next())) {
                Document doc = database.getDocument(next.getString(0));
                String type = doc.getString("type");
                ChatEntry entry = null;
                if (type.equals("CONVERSATION")) {
                    entry = new ConversationEntry(doc);
                }
                else if (type.equals("TRANSLATION")) {
                    entry = new TranslationItem(doc);
                }
                entries.add(entry);
            }
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return entries;
    }
    /**
     * Returns a Folder built from the saved document, which carries the id the database assigned,
     * or null if the save fails. A null iconPath is left out of the document.
     */
    public Folder createFolder(String title, String iconPath) {
        Date date = new Date();
        MutableDocument newDocument = new MutableDocument();
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("type", "FOLDER");
        obj.put("name", title);
        if (iconPath != null)
            obj.put("iconPath", iconPath);
        obj.put("createdDate", date);
        newDocument.setData(obj);
        try {
            database.save(newDocument);

            return new Folder(newDocument);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates the folder's document when its id still exists, otherwise creates one. setData
     * replaces the whole content with folder.toMap(), so properties not in that map are dropped.
     * On success the id is copied back to folder; on failure it returns false and leaves folder.id
     * as it was.
     */
    public boolean saveFolder(Folder folder) {

        MutableDocument newDocument = null;

        if (folder.id != null) {
            Document existing = database.getDocument(folder.id);
            if (existing != null)
                newDocument = existing.toMutable();
        }
        if (newDocument == null) {
            newDocument = new MutableDocument();
        }

        newDocument.setData(folder.toMap());
        try {
            database.save(newDocument);
        } catch (Exception e) {
            return false;
        }
        folder.id = newDocument.getId();

        return true;
    }
    /**
     * Deletes the first favorite whose hashCode matches the entry, whatever its type; entries in
     * other folders are untouched.
     */
    public void deleteEntry(ChatEntry entry) {
        try {
            Result next = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(Expression.property("parentID").equalTo(Expression.string(favoritesFolder.id))
                            .and(Expression.property("hashCode").equalTo(Expression.intValue(entry.getHashCode()))))
                    .execute()
                    .next();
            // nothing to delete when the entry is not among the favorites
            if (next == null)
                return;
            String id = next.getString(0);
            Document doc = database.getDocument(id);
            if (doc != null)
                database.delete(doc);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any favorite shares this entry's hashCode; a null entry or a query error gives
     * false.
     */
    public boolean hasEntry(ChatEntry entry) {
        if (entry == null)
            return false;
        try {
            Result next = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(Expression.property("parentID").equalTo(Expression.string(favoritesFolder.id))
                            .and(Expression.property("hashCode").equalTo(Expression.intValue(entry.getHashCode()))))
                    .execute()
                    .next();
            return next != null;
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires open() to have loaded historyFolder.
     */
    public List<ChatEntry> loadHistory() {
        return loadEntries(historyFolder);
    }

}
