// Stand-in for Couchbase Lite's Result: one row's selected columns.
package com.couchbase.lite;

import java.util.List;

public class Result {
    private final List<Object> columns;

    Result(List<Object> columns) {
        this.columns = columns;
    }

    public String getString(int index) {
        Object value = columns.get(index);
        return value instanceof String ? (String) value : null;
    }
}
