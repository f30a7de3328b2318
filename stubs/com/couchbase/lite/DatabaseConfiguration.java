// Stand-in for Couchbase Lite's DatabaseConfiguration: the database lives in the app's files dir.
package com.couchbase.lite;

import android.content.Context;

public class DatabaseConfiguration {
    final String directory;

    public DatabaseConfiguration(Context context) {
        directory = context.getFilesDir().getPath();
    }
}
