/*
 * Deletes folders together with their contents when run. For each folder it loads the child
 * entries, deletes them in one batch, then deletes the folder document. A failed folder delete is
 * logged and the loop moves on to the next folder.
 */
package app.database;

import com.couchbase.lite.CouchbaseLiteException;

import java.util.List;

public class FolderDeleter implements Runnable {
    public final DatabaseManager manager;
    public final List<Folder> folders;

    public FolderDeleter(DatabaseManager manager, List<Folder> folders) {
        this.manager = manager;
        this.folders = folders;
    }

    @Override
    public void run() {
        for (Folder f : folders) {
            List<ChatEntry> entries = manager.loadEntries(f);
            try {
                manager.deleteEntries(entries);
                manager.database.delete(manager.database.getDocument(f.id));
            } catch (CouchbaseLiteException e) {
                e.printStackTrace();
            }
        }
    }
}
