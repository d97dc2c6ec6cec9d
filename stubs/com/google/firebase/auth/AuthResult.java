// Stand-in for Firebase Authentication's AuthResult (not served here): the result of a
// successful signInWithCredential, holding the user signed in.
package com.google.firebase.auth;

public class AuthResult {
    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
