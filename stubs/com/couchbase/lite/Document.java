// Stand-in for Couchbase Lite's Document: a stored document's id and properties.
package com.couchbase.lite;

import java.util.Map;

public class Document extends Dictionary {
    final String id;

    Document(String id, Map<String, Object> data) {
        this.id = id;
        values.putAll(data);
    }

    public String getId() {
        return id;
    }

    public MutableDocument toMutable() {
        return new MutableDocument(id, values);
    }
}
