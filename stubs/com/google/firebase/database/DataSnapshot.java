// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): an immutable
// view of one node of the in-memory tree (FirebaseDatabase copies nodes on write).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node; // a leaf value, a TreeMap of children, or null when missing

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** The leaf value, a copy of the children as a Map, or null for a missing node. */
    public Object getValue() {
        return FirebaseDatabase.copy(node);
    }

    public DataSnapshot child(String path) {
        Object n = node;
        String last = key;
        for (String k : path.split("/")) {
            if (k.isEmpty()) continue;
            n = n instanceof Map ? ((Map<?, ?>) n).get(k) : null;
            last = k;
        }
        return new DataSnapshot(last, n);
    }

    public boolean hasChild(String path) {
        return child(path).node != null;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.asMap(node).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
