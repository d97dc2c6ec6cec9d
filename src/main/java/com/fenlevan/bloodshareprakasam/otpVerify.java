/*
 * Verifies the phone number passed from login by SMS code and signs the user in with Firebase
 * Authentication. onCreate starts sending the code at once. The callbacks store the verification
 * ID, or complete sign-in directly when verification finishes automatically. A manual code goes
 * through verifyCode, which needs that stored ID. On success it marks the user as logged in,
 * writes name, ID and place under "userData", and opens MainActivity.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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

public class otpVerify extends AppCompatActivity {

    String verificationID;

    String name,phoneNumber,place;
    FirebaseAuth mAuth;
    EditText OTP;
    String otpString;
    Button verifyOtp;
    Context mContext;
    ProgressBar progressBar;
    DatabaseReference reference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        OTP = findViewById(R.id.OTP);
        progressBar = findViewById(R.id.progressBar);
        mAuth=FirebaseAuth.getInstance();
        name = getIntent().getExtras().getString("name");
        // login passes the bare ten digits, so the prefix is added here. The result matches the
        // "userID" saved by login and is used both for verification and as the database key.
        phoneNumber = "+91"+getIntent().getExtras().getString("Number");
        place = getIntent().getExtras().getString("place");

        sendVerificationCode(phoneNumber);

        verifyOtp = findViewById(R.id.verifyOTP);
        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpString = OTP.getText().toString();

                // Only a 6-character code is sent for checking, once the code has been sent.
                if(otpString.length() !=6 || verificationID == null)
                    OTP.setError("Enter OTP");
                else{
                    progressBar.setVisibility(View.VISIBLE);
                    verifyCode(otpString);
                }
            }
        });
        reference = FirebaseDatabase.getInstance().getReference().child("userData");
    }

    private void sendVerificationCode(String phone) {
        // The 60-second timeout applies to this verification request, and the callbacks run on the
        // main thread, so they can update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone,60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD,mCallBack);
    }

    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks(){
        @Override
        public void onCodeSent(String verifyID, PhoneAuthProvider.ForceResendingToken token){
            super.onCodeSent(verifyID,token);
            progressBar.setVisibility(View.VISIBLE);

            // verifyCode needs this ID to build a credential. Until it arrives, the button only
            // shows an error.
            verificationID=verifyID;
        }
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential){
            // For instant verification the SMS code can be null; the credential then signs in
            // as it is.
            String code = phoneAuthCredential.getSmsCode();
            if(code!=null){
                verifyCode(code);
            }
            else signInWithCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e){
            Toast.makeText(otpVerify.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    };
    /**
     * Combines the stored verification ID with the entered or detected code into a credential,
     * then signs in with it.
     */
    void verifyCode(String code){
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID,code);
        signInWithCredential(credential);
    }

    private  void signInWithCredential(PhoneAuthCredential credential){
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    SharedPreferences sharedPreferences =getSharedPreferences("user",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // On the next launch, login reads this flag and goes straight to MainActivity.
                    editor.putString("login?","logged");

                    editor.commit();

                    // The record is keyed by the full "+91" number. All three fields are written
                    // after sign-in, so only verified users get a record.
                    reference.child(phoneNumber).child("name").setValue(name);
                    reference.child(phoneNumber).child("userID").setValue(phoneNumber);
                    reference.child(phoneNumber).child("place").setValue(place);

                    Intent i = new Intent(getApplicationContext(),MainActivity.class);
                    // Clearing the task removes the login and code screens from the back stack.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), task.getException().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
