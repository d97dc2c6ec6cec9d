// Stand-in for Firebase Realtime Database (not served here): one in-memory tree of
// TreeMaps (children sorted by key) with String/Object leaves. Nodes are copied on write,
// so a snapshot can keep the node it was given. Listeners on the written path, its
// ancestors and descendants get a fresh snapshot, posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root; // null when the database is empty
    private final List<Object[]> listeners = new ArrayList<>(); // {List<String> path, ValueEventListener}

    private FirebaseDatabase() {}

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** Writes value at path (null removes it), then notifies the listeners that overlap path. */
    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, copy(value));
        for (Object[] l : listeners) {
            @SuppressWarnings("unchecked") List<String> lp = (List<String>) l[0];
            int n = Math.min(lp.size(), path.size());
            if (lp.subList(0, n).equals(path.subList(0, n))) deliver(lp, (ValueEventListener) l[1]);
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new Object[] {path, listener});
        deliver(path, listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == listener && listeners.get(i)[0].equals(path)) listeners.remove(i);
        }
    }

    private void deliver(List<String> path, final ValueEventListener listener) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { listener.onDataChange(snapshot); }
        });
    }

    /** Returns a new node for path[i..] set to value; never changes the given node. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        if (value == null && !(node instanceof Map)) return node; // nothing there to remove
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<String, Object>(asMap(node)) : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i)); else map.put(path.get(i), child);
        return map.isEmpty() ? null : map; // a node left empty goes too
    }

    /** Deep copy: maps become key-sorted TreeMaps without null or empty children. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(e.getValue());
            if (child != null) map.put(String.valueOf(e.getKey()), child);
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }
}
