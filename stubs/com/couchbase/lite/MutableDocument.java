// Stand-in for Couchbase Lite's MutableDocument: a document to save, its id fixed when made.
package com.couchbase.lite;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class MutableDocument extends Document {
    public MutableDocument() {
        this(Collections.<String, Object>emptyMap());
    }

    public MutableDocument(Map<String, Object> data) {
        super(UUID.randomUUID().toString(), Collections.<String, Object>emptyMap());
        putAll(data);
    }

    MutableDocument(String id, Map<String, Object> data) {
        super(id, data);
    }

    /** Replaces the whole body. */
    public MutableDocument setData(Map<String, Object> data) {
        values.clear();
        putAll(data);
        return this;
    }

    public MutableDocument setDate(String key, Date value) {
        values.put(key, convert(value));
        return this;
    }
}
