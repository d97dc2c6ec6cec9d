// Stand-in for Firebase Realtime Database's ValueEventListener (not served here): what
// DatabaseReference.addValueEventListener calls back on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called here: the in-memory database has no permissions to refuse a read. */
    void onCancelled(DatabaseError error);
}
