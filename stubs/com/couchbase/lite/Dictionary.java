// Stand-in for Couchbase Lite's Dictionary: read-only properties of a document or nested object.
// Dates are held as ISO-8601 UTC strings, so they compare chronologically.
package com.couchbase.lite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Dictionary {
    final Map<String, Object> values = new LinkedHashMap<>();

    Dictionary() {
    }

    void putAll(Map<String, Object> map) {
        for (Map.Entry<String, Object> e : map.entrySet())
            values.put(e.getKey(), convert(e.getValue()));
    }

    /** Turns a value given by the app into a stored one. */
    static Object convert(Object value) {
        if (value instanceof Date)
            return dateFormat().format((Date) value);
        if (value instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
            return new MutableDictionary(map);
        }
        if (value instanceof List) {
            MutableArray array = new MutableArray();
            for (Object item : (List<?>) value)
                array.items.add(convert(item));
            return array;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Dictionary || value instanceof Array || value instanceof Blob)
            return value;
        throw new IllegalArgumentException("Unsupported value " + value.getClass().getName());
    }

    static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    Object getValue(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Date getDate(String key) {
        String value = getString(key);
        if (value == null)
            return null;
        try {
            return dateFormat().parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A Boolean gives 0 here, whereas Couchbase Lite's getInt returns 1 for true.
     */
    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public Blob getBlob(String key) {
        Object value = values.get(key);
        return value instanceof Blob ? (Blob) value : null;
    }

    public Dictionary getDictionary(String key) {
        Object value = values.get(key);
        return value instanceof Dictionary ? (Dictionary) value : null;
    }

    public Array getArray(String key) {
        Object value = values.get(key);
        return value instanceof Array ? (Array) value : null;
    }
}
