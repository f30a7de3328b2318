// Stand-in for Couchbase Lite's MutableArray: a list the app fills.
package com.couchbase.lite;

public class MutableArray extends Array {
    public MutableArray() {
    }

    public MutableArray addDictionary(Dictionary value) {
        items.add(value);
        return this;
    }
}
