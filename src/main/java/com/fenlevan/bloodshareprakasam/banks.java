/*
 * Lists the blood banks stored under "Blood Banks"/"Un Tied" in the Firebase realtime database,
 * with a spinner that filters by place and a label counting the shown entries. A value listener
 * refills six parallel lists, one per field. The recycler adapter reads these lists by index, so
 * every list must gain one entry per bank, in the same order. Choosing a place builds a new
 * adapter over the same lists with that place. The add button opens a code prompt that leads to
 * addBloodBank, and a banner ad loads with the view.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.recyclerViewAdapters.BanksRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class banks extends Fragment {


    View view;
    Spinner placeSortSpinner;
    RecyclerView recyclerView;
    BanksRecyclerAdapter banksRecyclerAdapter;
    TextView noOfBanks, placeSample;
    /**
     * Current place filter, starting at "All". It is handed to each new adapter.
     */
    String place = "All";

    Button addBank;

    /**
     * Parallel lists in which index i refers to the same bank in each one. They are passed to the
     * adapter by reference, so clearing or refilling them changes what it shows.
     */
    ArrayList<String> bankNames = new ArrayList<>();
    ArrayList<String> bankAdress = new ArrayList<>();
    ArrayList<String> bankCities = new ArrayList<>();
    ArrayList<String> bankNumbers = new ArrayList<>();
    ArrayList<String> bankTimings = new ArrayList<>();
    ArrayList<String> bankWebsites = new ArrayList<>();

    DatabaseReference reference;
    ValueEventListener listener;

    private AdView mAdView;

    public banks() {
        // The reference is built in the constructor, so every instance watches the branch that
        // addBloodBank writes to by default.
        reference= FirebaseDatabase.getInstance().getReference().child("Blood Banks").child("Un Tied");

    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_banks, container, false);
        // Inflate the layout for this fragment

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = view.findViewById(R.id.banksRecyclerView);
        addBank = view.findViewById(R.id.addBank);



        placeSortSpinner = view.findViewById(R.id.banksPlaceSort);
        noOfBanks = view.findViewById(R.id.noOfBanks);
        placeSample  = view.findViewById(R.id.placeSample);


        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getContext(),R.array.placesSort,android.R.layout.simple_spinner_item);
       arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSortSpinner.setAdapter(arrayAdapter);

        // The count label is taken from this adapter's getItemCount, not from the list sizes.
        banksRecyclerAdapter = new BanksRecyclerAdapter(getContext(),place,bankNames,bankNumbers,bankAdress,bankTimings,bankCities,bankWebsites);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(banksRecyclerAdapter);

        // Each callback delivers the whole branch, so the lists are cleared first. Without
        // clearArrays, every change would append duplicates.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                clearArrays();
                for(DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()){

                    // String.valueOf stores "null" for a missing field instead of skipping it,
                    // which keeps the indices aligned across the lists.
                    bankNames.add(String.valueOf(dataSnapshot1.child("bankName").getValue()));
                    bankNumbers.add(String.valueOf(dataSnapshot1.child("bankNumber").getValue()));
                    bankAdress.add(String.valueOf(dataSnapshot1.child("bankAdress").getValue()));
                    bankCities.add(String.valueOf(dataSnapshot1.child("bankCity").getValue()));
                    bankTimings.add(String.valueOf(dataSnapshot1.child("bankTimings").getValue()));
                    // writeBank stores no website, so each bank gets the text "Null" here to keep
                    // this list the same length as the others.
                    bankWebsites.add("Null");
                }

                // Notifies whichever adapter the field currently holds, which may be one built by
                // the spinner.
                banksRecyclerAdapter.notifyDataSetChanged();

                // For example, an adapter reporting 3 items gives "3 Blood Banks Available".
                String noOfBanksText = banksRecyclerAdapter.getItemCount()+" Blood Banks Available";
                noOfBanks.setText(noOfBanksText);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        placeSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                place = placeSortSpinner.getItemAtPosition(i).toString();

                // A new adapter replaces the old one instead of filtering it, and the field now
                // points to it, so later data changes notify this one.
                banksRecyclerAdapter = new BanksRecyclerAdapter(getContext(),place,bankNames,bankNumbers,bankAdress,bankTimings,bankCities,bankWebsites);
                recyclerView.setAdapter(banksRecyclerAdapter);

                String noOfBanksText = banksRecyclerAdapter.getItemCount()+" Blood Banks Available";
                noOfBanks.setText(noOfBanksText);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askPassword();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops database updates from touching the views of a destroyed
        // layout.
        reference.removeEventListener(listener);
    }

    /**
     * The entered code is compared with a fixed string in the app. A match opens addBloodBank and
     * leaves the dialog open, while a mismatch only closes it.
     */
    public void askPassword(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.askpassword,null,false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Button login = view.findViewById(R.id.adminLogin);
        Button cancel = view.findViewById(R.id.adminCancel);
        EditText code = view.findViewById(R.id.adminCode);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String adminPass = code.getText().toString();

                if(adminPass.equals("ADMIN_CODE_PLACEHOLDER")){
                    Intent intent = new Intent(getContext(),addBloodBank.class);
                    startActivity(intent);
                }
                else {
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Empties all six lists together so that they stay equal in length.
     */
    public void clearArrays(){

        bankNames.clear();
        bankNumbers.clear();
        bankAdress.clear();;
        bankCities.clear();;
        bankTimings.clear();
        bankWebsites.clear();

    }


}
