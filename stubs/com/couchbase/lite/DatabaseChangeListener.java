// Stand-in for Couchbase Lite's DatabaseChangeListener: told after each committed change.
package com.couchbase.lite;

public interface DatabaseChangeListener {
    void changed(DatabaseChange change);
}
