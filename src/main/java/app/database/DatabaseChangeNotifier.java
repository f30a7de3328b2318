/*
 * Turns every Couchbase Lite database change into a local broadcast with action
 * NOTIFY_DATABASE_DID_CHANGE, so components registered with LocalBroadcastManager can refresh. The
 * broadcast carries no change details and needs MyApplication.instance to be set.
 */
package app.database;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.couchbase.lite.DatabaseChange;
import com.couchbase.lite.DatabaseChangeListener;

public class DatabaseChangeNotifier implements DatabaseChangeListener {
    @Override
    public void changed(DatabaseChange change) {
        LocalBroadcastManager.getInstance(MyApplication.instance.getApplicationContext())
                .sendBroadcast(new Intent("NOTIFY_DATABASE_DID_CHANGE"));
    }
}
