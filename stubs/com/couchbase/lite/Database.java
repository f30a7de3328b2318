// Stand-in for Couchbase Lite's Database: documents kept as JSON in one SQLite table
// (id, body) in the app's files dir, batches as (nested) transactions, and change listeners
// told on the main thread after each committed change.
package com.couchbase.lite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Database {
    private final SQLiteDatabase db;
    private final List<DatabaseChangeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int batchDepth;
    private boolean changed;

    public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(new File(config.directory, name + ".db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS docs (id TEXT PRIMARY KEY, body TEXT NOT NULL)");
        } catch (SQLException e) {
            throw new CouchbaseLiteException("Cannot open database " + name, e);
        }
    }

    /** Null for a missing, empty or null id. */
    public synchronized Document getDocument(String id) {
        if (id == null || id.isEmpty())
            return null;
        Cursor c = db.rawQuery("SELECT body FROM docs WHERE id = ?", new String[]{id});
        try {
            return c.moveToFirst() ? new Document(id, decode(c.getString(0)).values) : null;
        } finally {
            c.close();
        }
    }

    /** Inserts or replaces the document under its id. */
    public synchronized void save(MutableDocument document) throws CouchbaseLiteException {
        ContentValues row = new ContentValues();
        row.put("id", document.getId());
        try {
            row.put("body", encode(document).toString());
            db.insertWithOnConflict("docs", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException | JSONException e) {
            throw new CouchbaseLiteException("Cannot save " + document.getId(), e);
        }
        changed();
    }

    public synchronized void delete(Document document) throws CouchbaseLiteException {
        try {
            db.delete("docs", "id = ?", new String[]{document.getId()});
        } catch (SQLException e) {
            throw new CouchbaseLiteException("Cannot delete " + document.getId(), e);
        }
        changed();
    }

    /** Runs the work as one transaction; batches may nest, and queries inside see its saves. */
    public synchronized void inBatch(Runnable work) throws CouchbaseLiteException {
        db.beginTransaction();
        batchDepth++;
        try {
            work.run();
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new CouchbaseLiteException("Batch failed", e);
        } finally {
            db.endTransaction();
            batchDepth--;
        }
        changed();
    }

    public synchronized void addChangeListener(DatabaseChangeListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners on the main thread, once the outermost batch has committed. */
    private void changed() {
        changed = true;
        if (batchDepth > 0)
            return;
        changed = false;
        for (final DatabaseChangeListener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    // This change carries only the database, whereas Couchbase Lite's
                    // DatabaseChange also lists the ids of the changed documents.
                    listener.changed(new DatabaseChange(Database.this));
                }
            });
        }
    }

    /** Every document by id, in the order stored. */
    synchronized Map<String, Dictionary> allDocuments() throws CouchbaseLiteException {
        Map<String, Dictionary> docs = new LinkedHashMap<>();
        try {
            Cursor c = db.rawQuery("SELECT id, body FROM docs ORDER BY rowid", null);
            try {
                while (c.moveToNext())
                    docs.put(c.getString(0), decode(c.getString(1)));
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new CouchbaseLiteException("Query failed", e);
        }
        return docs;
    }

    private static Object encode(Object value) throws JSONException {
        if (value instanceof Dictionary) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> e : ((Dictionary) value).values.entrySet())
                json.put(e.getKey(), encode(e.getValue()));
            return json;
        }
        if (value instanceof Array) {
            JSONArray json = new JSONArray();
            for (Object item : ((Array) value).items)
                json.put(encode(item));
            return json;
        }
        // The blob's bytes are inlined as Base64 in the document's JSON body, whereas Couchbase
        // Lite keeps blob content apart from the document and refers to it by digest.
        if (value instanceof Blob) {
            Blob blob = (Blob) value;
            return new JSONObject().put("@type", "blob").put("content_type", blob.contentType)
                    .put("data", Base64.encodeToString(blob.content, Base64.NO_WRAP));
        }
        return value == null ? JSONObject.NULL : value;
    }

    private static Dictionary decode(String body) {
        try {
            return (Dictionary) decodeValue(new JSONObject(body));
        } catch (JSONException e) {
            return new Dictionary();
        }
    }

    private static Object decodeValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if ("blob".equals(object.optString("@type")))
                return new Blob(object.getString("content_type"), Base64.decode(object.getString("data"), Base64.NO_WRAP));
            Dictionary dict = new Dictionary();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                dict.values.put(key, decodeValue(object.get(key)));
            }
            return dict;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Array result = new Array();
            for (int i = 0; i < array.length(); i++)
                result.items.add(decodeValue(array.get(i)));
            return result;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
