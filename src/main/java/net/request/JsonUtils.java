/*
 * Turns JSON text into plain Java values by walking it recursively. Objects become HashMaps,
 * arrays become ArrayLists, JSONObject.NULL becomes null, and other values are returned as
 * org.json parsed them. Text that does not parse as a JSON object, including a top-level array,
 * gives a new empty map, so callers cannot tell it apart from "{}".
 */
package net.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into plain values: objects become Maps, arrays Lists. Text that is no JSON object
 * gives an empty map.
 */
public class JsonUtils {

    public static Map<String, Object> parseJson(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A HashMap keeps no key order, so the order of keys in the source text is lost.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    public static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Numbers, strings and booleans pass through as org.json's own objects. For example,
        // {"a":[1,{"b":null}]} becomes {a=[1, {b=null}]}.
        return value == JSONObject.NULL ? null : value;
    }
}
