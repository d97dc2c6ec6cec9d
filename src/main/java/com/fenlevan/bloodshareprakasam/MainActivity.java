/*
 * Hosts the app's bottom-navigation screens by swapping fragments in one container. On launch it
 * also watches the signed-in user's record in the Firebase realtime database for an active blood
 * need. When that record's isNeed field reads "yes", it asks whether a donor was found, and on OK
 * it deletes both that flag and the user's entry under needs. It keeps a launch counter in shared
 * preferences, warns when no network is active, and requests the phone-call permission. The
 * database listener attached in onCreate is detached in onDestroy through the shared needReference
 * and needListener fields.
 */
package com.fenlevan.bloodshareprakasam;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {


    /**
     * Holds the fragment built for the most recent navigation tap and is reused across taps.
     */
    Fragment fragment = null;
    BottomNavigationView bottomNavigationView;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the reply to the
     * call-permission request.
     */
    int CALL_REQ = 1;
    public String userNumber;
    public String callNumber;
    public String userCity;
    SharedPreferences sharedPreferences;
    String status;
    /**
     * Kept as fields so that onDestroy can detach the exact listener registered in onCreate.
     */
    DatabaseReference needReference;
    ValueEventListener needListener;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");


        // This local shadows the sharedPreferences field, which stays unset. The "count" file
        // stores the launch count as a string under key "c".
        SharedPreferences sharedPreferences = getSharedPreferences("count",MODE_PRIVATE);
        // checkConnection only shows a toast, so startup continues whether or not a network is
        // active.
        checkConnection();
        // A missing key defaults to "1", so the first launch reads 1. A stored value that is not
        // numeric would make parseInt throw NumberFormatException.
        int count = Integer.parseInt(sharedPreferences.getString("c","1"));
        // Any integer modulo 1 is zero, so this branch runs on every launch.
        if((count%1)==0)
        {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            FirebaseUser user = firebaseAuth.getCurrentUser();
            // The phone number serves as the key of the user's node under both userData and needs.
            // getCurrentUser returns null when nobody is signed in.
            String number = user.getPhoneNumber();
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference databaseReference = firebaseDatabase.getReference().child("userData");
            needReference = databaseReference.child(number);
            // addValueEventListener fires once with the current data and again on every change, so
            // the dialog can reappear each time this node changes while the activity is alive.
            needListener = needReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // String.valueOf turns a missing value into the text "null", so only a stored
                    // literal "yes" opens the dialog.
                    String n = String.valueOf(dataSnapshot.child("isNeed").getValue());
                    if(n.equals(null)==false && n.equals("yes"))
                    {askResponse();
                    }


                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        // The counter is incremented after the check and saved back as a string. For example, the
        // first launch reads 1 and saves "2".
        count++;
        sharedPreferences.edit().putString("c",String.valueOf(count)).apply();



        bottomNavigationView = findViewById(R.id.bottomNavigation);
        bottomNavigationView.setSelectedItemId(R.id.homeitem);
        // Adding home only on a fresh start avoids stacking a second copy over the fragment that
        // the manager restores after recreation.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.containerFrame,new home()).commit();
        // The permission is requested on every launch until it is granted. The answer arrives in
        // onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.CALL_PHONE},CALL_REQ);
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                switch (menuItem.getItemId())
                {
                    // Each tap builds a new fragment instance, so a tab's state is not kept when
                    // switching away and back.
                    case R.id.homeitem : fragment = new home();break;
                    case R.id.donateitem : fragment = new donate();break;
                    case R.id.donorsitem : fragment = new donors();break;
                    case R.id.banksitem : fragment = new banks();break;
                    default:break;
                }

                // replace removes whatever fragment is in containerFrame, so only one tab is shown
                // at a time.
                getSupportFragmentManager().beginTransaction().replace(R.id.containerFrame,fragment).commit();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops database callbacks from calling askResponse on a destroyed
        // activity.
        needReference.removeEventListener(needListener);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode,  String[] permissions,  int[] grantResults) {
        if(requestCode==CALL_REQ)
        {
            // Only the first result is checked because only CALL_PHONE was requested. A denial
            // shows nothing.
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(this,"Permission Taken !", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Cancel leaves the database untouched, so the need stays active and the dialog returns on the
     * next change or launch.
     */
    public void askResponse(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Got Donor?");
        builder.setMessage("click '"+"ok"+"' if you got Donor "+ "(or) \n click '"+"cancel"+"' to make your need still active");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser user = firebaseAuth.getCurrentUser();
                String number = user.getPhoneNumber();


                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                DatabaseReference databaseReference = firebaseDatabase.getReference().child("userData").child(number);
                // After isNeed is removed, the listener's next callback reads "null", so the
                // dialog stops appearing. The two removals are issued separately and neither is
                // awaited.
                databaseReference.child("isNeed").removeValue();
                DatabaseReference databaseReference1 = firebaseDatabase.getReference().child("needs");
                databaseReference1.child(number).removeValue();

            }
        });
        builder.setNegativeButton("cancel",null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void checkConnection(){
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that is the only case
        // that shows the toast.
        if (conMgr.getActiveNetworkInfo() == null){

            Toast.makeText(this,"No Network Connection",Toast.LENGTH_LONG).show();
        }


    }

}
