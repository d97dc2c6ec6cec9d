// Stand-in for Firebase phone verification (not served here; no SMS is sent): makes a random
// 6-digit code per request, "sends" it by logging "SMS code for <number>: <code>" under the
// tag PhoneAuthProvider, and keeps it under a new verification id for FirebaseAuth to check.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static PhoneAuthProvider instance;

    private final Map<String, String[]> sent = new HashMap<>(); // verification id -> {phone, code}
    private final SecureRandom random = new SecureRandom();

    private PhoneAuthProvider() {}

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) instance = new PhoneAuthProvider();
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** No automatic SMS retrieval here, so the timeout is not used. */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]+")) {
            executor.execute(new Runnable() {
                @Override public void run() {
                    callbacks.onVerificationFailed(new FirebaseException(
                            "The format of the phone number provided is incorrect: " + phoneNumber));
                }
            });
            return;
        }
        final String id = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (this) {
            sent.put(id, new String[] {phoneNumber, code});
        }
        Log.i("PhoneAuthProvider", "SMS code for " + phoneNumber + ": " + code);
        executor.execute(new Runnable() {
            @Override public void run() { callbacks.onCodeSent(id, new ForceResendingToken()); }
        });
    }

    /** The phone number the credential's code was sent to, or null if the code does not match. */
    synchronized String phoneFor(PhoneAuthCredential credential) {
        String[] entry = sent.get(credential.verificationId);
        return entry != null && entry[1].equals(credential.getSmsCode()) ? entry[0] : null;
    }

    public static class ForceResendingToken {
        ForceResendingToken() {}
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {}

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
