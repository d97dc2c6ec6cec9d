// Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt):
// one signed-in user, set by signInWithCredential when the SMS code matches the one that
// PhoneAuthProvider sent under that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser; // null until a sign-in

    private FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** A completed Task: the new user on a matching code; otherwise an error, the user unchanged. */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.getInstance().phoneFor(credential);
        if (phone == null) {
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        currentUser = new FirebaseUser(phone);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
