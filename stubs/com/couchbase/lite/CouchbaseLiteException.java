// Stand-in for Couchbase Lite's CouchbaseLiteException: a failed database operation.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    public CouchbaseLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
