/*
 * Shows a list of blood banks that stays in sync with the Firebase node "Blood Banks"/"Tied",
 * filtered by a place spinner, and opens a registration screen behind an admin code. The database
 * listener fills six parallel lists, one per bank field. These lists go to BanksRecyclerAdapter
 * together with the chosen place, and the adapter's item count is shown as the number of banks.
 * Choosing a place builds a new adapter over the same lists. A database update clears and refills
 * the lists in place and then notifies whichever adapter is current. The listener added in
 * onCreate is removed in onDestroy.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

public class bloodBankform extends AppCompatActivity {
    TextView tv;
    /**
     * Stays "All" until the spinner reports a selection; the first adapter is built with this
     * value.
     */
    String place = "All";
    Spinner  placeSortSpinner;
    BanksRecyclerAdapter banksRecyclerAdapter;
    /**
     * These six lists are parallel: index i in each list describes the same bank. They are always
     * cleared together and appended together, so their lengths stay equal.
     */
    ArrayList<String> bankNames = new ArrayList<>();
    ArrayList<String> bankAdress = new ArrayList<>();
    ArrayList<String> bankTimings = new ArrayList<>();
    ArrayList<String> bankCities = new ArrayList<>();
    ArrayList<String> bankNumbers = new ArrayList<>();
    ArrayList<String> bankWebsites = new ArrayList<>();
    Button registerBank ;
    RecyclerView recyclerView;
    private AdView mAdView;
    /**
     * The listener attached to this reference in onCreate is detached from the same reference in
     * onDestroy.
     */
    DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Blood Banks").child("Tied");
    ValueEventListener listener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_bankform);

        tv = findViewById(R.id.noOfBanks);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.bankformRecycler);
        registerBank = findViewById(R.id.addBloodBank);

        placeSortSpinner = findViewById(R.id.placeSortbankForm);

        ArrayAdapter<CharSequence> placesAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.placesSort, android.R.layout.simple_spinner_item);
        placesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        placeSortSpinner.setAdapter(placesAdapter);

        // The lists are still empty here, so this adapter starts with no rows until the first
        // snapshot arrives.
        banksRecyclerAdapter = new BanksRecyclerAdapter(getApplicationContext(),place, bankNames, bankNumbers, bankAdress,bankTimings,bankCities,bankWebsites);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(banksRecyclerAdapter);
        tv.setText(bankNames.size()+" Blood banks available");

        placeSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                place = placeSortSpinner.getItemAtPosition(i).toString();

                // A new adapter is built rather than changing the old one. The data listener reads
                // the banksRecyclerAdapter field each time, so its notify call reaches whichever
                // adapter is current.
                banksRecyclerAdapter = new BanksRecyclerAdapter(bloodBankform.this,place,bankNames, bankNumbers, bankAdress, bankTimings, bankCities,bankWebsites);
                recyclerView.setAdapter(banksRecyclerAdapter);
                // The count comes from getItemCount rather than from the list size, so it reflects
                // what the adapter shows for the chosen place.
                tv.setText(banksRecyclerAdapter.getItemCount()+" Blood banks available");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                place="All";
                banksRecyclerAdapter = new BanksRecyclerAdapter(bloodBankform.this,place,bankNames, bankNumbers, bankAdress, bankTimings, bankCities,bankWebsites);
                recyclerView.setAdapter(banksRecyclerAdapter);
                tv.setText(banksRecyclerAdapter.getItemCount()+" Blood banks available");
            }
        });
        // The callback runs with the full snapshot once on attach and again on every change. The
        // returned listener is kept so that onDestroy can detach it.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Each snapshot holds every bank, so the lists are emptied first; otherwise each
                // update would append a duplicate of every entry.
                clearArrays();

                for(DataSnapshot ds: dataSnapshot.getChildren()){
                    // String.valueOf turns a missing child (null value) into the text "null"
                    // instead of throwing, which keeps all six lists the same length.
                    bankNames.add(String.valueOf(ds.child("bankName").getValue()));
                    bankNumbers.add(String.valueOf(ds.child("bankNumber").getValue()));
                    bankAdress.add(String.valueOf(ds.child("bankAdress").getValue()));
                    bankCities.add(String.valueOf(ds.child("bankCity").getValue()));
                    bankTimings.add(String.valueOf(ds.child("bankTimings").getValue()));
                    bankWebsites.add(String.valueOf(ds.child("bankLink").getValue()));
                }
                banksRecyclerAdapter.notifyDataSetChanged();
                tv.setText(banksRecyclerAdapter.getItemCount()+" Blood banks available");
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        registerBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                askPassword();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops callbacks from touching views after the activity is gone.
        reference.removeEventListener(listener);
    }

    /**
     * Inflates the askpassword layout into a dialog. The entered code decides whether the
     * registration activity is opened.
     */
    public void askPassword(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.askpassword,null,false);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        Button adminLogin = view.findViewById(R.id.adminLogin);
        Button adminCancel = view.findViewById(R.id.adminCancel);
        EditText adminPassword = view.findViewById(R.id.adminCode);

        adminLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is an exact, case-sensitive string match. On a match the registerBank
                // activity starts and this branch leaves the dialog open; any other input only
                // dismisses the dialog.
                if(adminPassword.getText().toString().equals("ADMIN_CODE_PLACEHOLDER")){
                    startActivity(new Intent(getApplicationContext(), registerBank.class));
                }
                else{
                    dialog.dismiss();
                }
            }
        });

        adminCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called at the start of each snapshot so the lists are refilled from scratch while staying
     * aligned.
     */
    public void clearArrays(){
        bankAdress.clear();
        bankCities.clear();
        bankNames.clear();
        bankNumbers.clear();
        bankTimings.clear();
        bankWebsites.clear();
    }
}
