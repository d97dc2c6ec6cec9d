// Stand-in for Firebase Realtime Database's DatabaseError (not served here): only the type
// that ValueEventListener.onCancelled names; the in-memory database never raises one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {}
}
