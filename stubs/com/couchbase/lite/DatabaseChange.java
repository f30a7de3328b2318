// Stand-in for Couchbase Lite's DatabaseChange: the database that changed.
package com.couchbase.lite;

public class DatabaseChange {
    final Database database;

    DatabaseChange(Database database) {
        this.database = database;
    }
}
