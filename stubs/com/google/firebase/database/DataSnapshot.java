// Stand-in for the Firebase Realtime Database client (not served by any registry): only the
// members the app calls, answered from a local JSON copy of the database (see DatabaseReference).
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The children in the client's key order: whole-number keys by value, then the rest by text. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            keys.sort(DataSnapshot::compareKeys);
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, ((JSONObject) node).opt(childKey)));
            }
        }
        return children;
    }

    /** An object as a Map of its fields, a leaf as its value, a missing node as null. */
    public Object getValue() {
        return toValue(node);
    }

    private static Object toValue(Object node) {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); ) {
                String field = it.next();
                map.put(field, toValue(((JSONObject) node).opt(field)));
            }
            return map;
        }
        return node == JSONObject.NULL ? null : node;
    }

    static int compareKeys(String a, String b) {
        boolean aNumber = a.matches("-?\\d{1,9}");
        boolean bNumber = b.matches("-?\\d{1,9}");
        if (aNumber && bNumber) {
            return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        }
        if (aNumber != bNumber) {
            return aNumber ? -1 : 1;
        }
        return a.compareTo(b);
    }
}
