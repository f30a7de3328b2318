// Stand-in for Couchbase Lite's MutableDictionary: a nested object built from a map.
package com.couchbase.lite;

import java.util.Map;

public class MutableDictionary extends Dictionary {
    public MutableDictionary(Map<String, Object> data) {
        putAll(data);
    }
}
