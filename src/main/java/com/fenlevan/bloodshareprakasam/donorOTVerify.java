/*
 * Registers a blood donor once their phone number is verified. onCreate copies the donor details
 * from the intent extras, starts SMS verification for the donor's number and preloads an
 * interstitial ad. The verification callbacks either store the verificationID for a code the user
 * types, or sign in directly when the provider completes verification on its own; a typed
 * six-character code goes through autoVerification. When sign-in succeeds, signInWithCredential
 * writes the donor fields under Donors/volunteers/<signed-in phone number>, sets
 * userData/<phone>/isDonor to "yes" and calls showDialogue, which thanks the user and then opens
 * MainActivity, after the ad if it has loaded.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.concurrent.TimeUnit;

public class donorOTVerify extends AppCompatActivity {
    EditText donorOTP ;
    /**
     * Donor details copied from the intent extras in onCreate and held here until the sign-in
     * callback writes them to the database.
     */
    String donorGroup,donorCity,donorStreet,donorAge,donorNumber,donorName,gender,postedDate,donorWeight;
    Button donorVerify;
    FirebaseAuth mAuth;
    DatabaseReference reference;
    /**
     * verificationID stays null until onCodeSent runs, and the verify button rejects input until
     * then.
     */
    String EnteredOTP,verificationID;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor_otverify);
        progressBar=findViewById(R.id.donorProgressBar);
        // The starting intent must carry every key read below, because get returns null for a
        // missing key and calling toString on that throws.
        Bundle b = getIntent().getExtras();
        gender = b.get("donorGender").toString();
        donorName = b.get("donorName").toString();
        donorAge = b.get("donorAge").toString();
        donorNumber = b.get("donorNumber").toString();
        donorCity = b.get("donorCity").toString();
        donorStreet = b.get("donorStreet").toString();
        donorGroup = b.get("donorGroup").toString();
        postedDate = b.get("postedDate").toString();



        mAuth = FirebaseAuth.getInstance();
        donorOTP = findViewById(R.id.donorOTP);
        donorVerify =findViewById(R.id.donorVerifyOTP);

         // Sign-in replaces this reference with one that points at the signed-in user's own node.
         reference = FirebaseDatabase.getInstance().getReference().child("Donors").child("volunteers");


        // Verification starts as soon as the screen opens, and its results arrive in mCallBacks.
        sendVerificationCode(donorNumber);

        // The ad loads now so it can be ready when the thank-you dialog is dismissed; if it is not
        // loaded by then, showDialogue opens MainActivity directly.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        donorVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnteredOTP = donorOTP.getText().toString();
                // Only a six-character entry is submitted, once onCodeSent has given the
                // verificationID to pair it with; otherwise the field is marked with an error.
                if(EnteredOTP.length() == 6 && verificationID != null)
                {
                    progressBar.setVisibility(View.VISIBLE);
                    autoVerification(EnteredOTP);
                }
                else {
                    donorOTP.setError("Enter Correct OTP");
                }
            }
        });
    }



    PhoneAuthProvider.OnVerificationStateChangedCallbacks                                      //receives the results of the phone number verification

            mCallBacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        // Stores the id that autoVerification pairs with a typed or auto-retrieved code to build
        // the credential.
        @Override
        public void onCodeSent(String verifyID, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verifyID, forceResendingToken);
            verificationID = verifyID;
        }


        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            // getSmsCode returns null when the number is verified without an SMS; the credential
            // then signs in as it is.
            String smsCode = phoneAuthCredential.getSmsCode();
            // The progress bar stays visible on success because the screen is then left; only the
            // failed sign-in branch hides it again.
            progressBar.setVisibility(View.VISIBLE);
            if (smsCode!=null)
            {
                autoVerification(smsCode);

            }
            else signInWithCredential(phoneAuthCredential);




        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // The user stays on this screen with the exception's message; the progress bar is left
            // as it was.
            Toast.makeText(donorOTVerify.this, e.getMessage(),Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Expects the number without a country code and prepends "+91", so "9000000000" is sent as
     * "+919000000000".
     */
    public void sendVerificationCode(String number) {

        number = "+91"+number;

        // The 60-second timeout bounds automatic code retrieval, and running the callbacks on the
        // main thread lets them update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                 number,60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD,mCallBacks
        );         //used to verify number



    }
    /**
     * Builds a credential from the stored verificationID and the given code; both typed codes and
     * auto-retrieved codes come through here.
     */
    public void autoVerification(String code)
    {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID,code);
        signInWithCredential(credential);
    }
    public void  signInWithCredential(PhoneAuthCredential phoneAuthCredential)
    {
        mAuth.signInWithCredential(phoneAuthCredential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if(task.isSuccessful()){
                            // The node key is the phone number of the signed-in account as the
                            // auth service reports it, with its "+" prefix, not the donorNumber
                            // field as it was entered.
                            String phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                            reference = FirebaseDatabase.getInstance().getReference().child("Donors").child("volunteers").child(phoneNumber);
                            // Each field is a separate write, and none is awaited, so the dialog
                            // appears before the writes are confirmed.
                            reference.child("donorName").setValue(donorName);
                            reference.child("donorAge").setValue(donorAge);
                            reference.child("donorGroup").setValue(donorGroup);
                            reference.child("donorCity").setValue(donorCity);
                            reference.child("donorStreet").setValue(donorStreet);
                            reference.child("donorNumber").setValue(donorNumber);
                            reference.child("postedDate").setValue(postedDate);

                            // Marks this account as a donor under userData, a tree separate from
                            // the donor record itself.
                            DatabaseReference reff = FirebaseDatabase.getInstance().getReference().child("userData").child(phoneNumber);
                            reff.child("isDonor").setValue("yes");
                            showDialogue();


                        }
                        else {
                            // Hiding the bar lets the user correct the code and press verify
                            // again.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(donorOTVerify.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();

                                 }

                    }
                });
    }



    public void showDialogue(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Great Step!!");
        builder.setMessage("Thanks for being our Donor.\n" +
                "This step you made now ,can save a life tomorrow");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the ad is loaded, navigation waits for onAdClosed; otherwise MainActivity
                // opens at once.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                else{
                    Intent i = new Intent(donorOTVerify.this,MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot
                    // return to this verification screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                // When the shown ad is dismissed, this listener performs the same move to
                // MainActivity as the branch above.
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(donorOTVerify.this,MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    }
                });

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
