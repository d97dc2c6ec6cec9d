// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a path
// into the in-memory tree of FirebaseDatabase; writes and listeners go to that tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** A reference below this one; "a/b" goes two levels down. */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String key : pathString.split("/")) if (!key.isEmpty()) p.add(key);
        return new DatabaseReference(database, p);
    }

    /** Replaces the node here with value (null removes it). The write is done on return. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The listener gets the current data now and a fresh snapshot after each overlapping write. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** The listener added here is no longer notified of later writes. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
