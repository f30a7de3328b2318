// Stand-in for Couchbase Lite's Array: a read-only list of values.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

public class Array {
    final List<Object> items = new ArrayList<>();

    Array() {
    }

    public int count() {
        return items.size();
    }

    public Dictionary getDictionary(int index) {
        Object value = items.get(index);
        return value instanceof Dictionary ? (Dictionary) value : null;
    }
}
