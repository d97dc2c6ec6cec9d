/*
 * Fragment that offers two routes: becoming a donor or donating through a blood bank. It listens
 * to the signed-in user's record under "userData", keyed by phone number, and keeps the latest
 * "isDonor" value in a one-element array that the donor button reads. A value of "yes" sends the
 * user to alreadydonated; any other value sends them to whatIsVolunteer. The listener is detached
 * in onDestroyView.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class donate extends Fragment {

    Button back,donateBloodBank, becomeDonor;
    /**
     * This field is set when the fragment is constructed, so a user must already be signed in by
     * then; getCurrentUser() is dereferenced directly here.
     */
    String UID = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
    TextView createAssociation;
    View view;
    DatabaseReference reference;
    ValueEventListener listener;
    private AdView mAdView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_donate, container,false);
        becomeDonor= view.findViewById(R.id.donateButton);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A one-element array lets the anonymous listeners update a captured local. It starts as
        // "no", so a tap made before the first snapshot arrives opens whatIsVolunteer.
        final String[] isDonor = {"no"};
        donateBloodBank = view.findViewById(R.id.donateBloodbankButton);
        reference = FirebaseDatabase.getInstance().getReference().child("userData").child(UID);
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // If the record has no "isDonor" child, the previous value is kept.
                if (dataSnapshot.hasChild("isDonor")){

                    isDonor[0] = String.valueOf(dataSnapshot.child("isDonor").getValue());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        becomeDonor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isDonor[0].equals("yes")){
                    startActivity(new Intent(getContext(), alreadydonated.class));
                }
                else {
                    startActivity(new Intent(getContext(), whatIsVolunteer.class));
                }
            }
        });

        donateBloodBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), bloodBankform.class));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here matches onCreateView, which adds a new one each time the view
        // is created.
        reference.removeEventListener(listener);
    }


}
