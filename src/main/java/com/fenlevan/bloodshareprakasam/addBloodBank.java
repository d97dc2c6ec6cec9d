/*
 * Collects a blood bank's name, number, address and timings, with a city picked from a spinner. It
 * writes these as child fields of a node under "Blood Banks" in the Firebase realtime database.
 * The node sits under the branch named by the branch field and is keyed by the typed number. After
 * writing, a dialog confirms the post, and its OK button restarts MainActivity in a fresh task.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class addBloodBank extends AppCompatActivity {


    EditText bankNameET, bankNumberET, bankAdressET, bankTimingsET;
    Spinner placeSpinner;
    /**
     * The string fields are filled from the inputs at click time and then read by writeBank, so
     * they must be set before writeBank runs.
     */
    String bankName, bankNumber, bankCity, bankAdress, bankTimings, bankLocation;
    Button add;
    // registerBank reuses this screen with its own layout and the "Tied" branch.
    int layout = R.layout.activity_add_blood_bank;
    /**
     * Branch under "Blood Banks" that this screen writes to. The banks fragment reads the same "Un
     * Tied" branch.
     */
    String branch = "Un Tied";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the layout field rather than a fixed resource, so whatever value the field holds
        // when onCreate runs decides the screen.
        setContentView(layout);
        bankNameET=findViewById(R.id.bankName);
        bankNumberET=findViewById(R.id.bankNumber);
        bankAdressET=findViewById(R.id.bankAdress);
        bankTimingsET=findViewById(R.id.bankTimings);
        add=findViewById(R.id.bankAdd);
        placeSpinner=findViewById(R.id.bankCity);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // The reference is built once here, so any change to branch made after onCreate has no
        // effect on where banks are written.
        DatabaseReference reference = firebaseDatabase.getReference().child("Blood Banks").child(branch);

        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),R.array.places,android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSpinner.setAdapter(arrayAdapter);
        placeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // bankCity is only set here, so it holds the last chosen entry of R.array.places,
                // or null if no selection was ever reported.
                bankCity=placeSpinner.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankName=bankNameET.getText().toString();
                bankNumber=bankNumberET.getText().toString();
                bankAdress=bankAdressET.getText().toString();
                bankTimings=bankTimingsET.getText().toString();

                // The typed number becomes the node key, so adding a bank with a number that
                // already exists overwrites that bank's fields. The dialog shows at once, without
                // waiting for the writes.
                writeBank(reference.child(bankNumber));
                showDialog();
            }
        });

    }


    /**
     * Each field is a separate setValue call, so the five writes are not one atomic update and
     * none of them is awaited.
     */
    public void writeBank(DatabaseReference bank){
        bank.child("bankName").setValue(bankName);
        bank.child("bankNumber").setValue(bankNumber);
        bank.child("bankAdress").setValue(bankAdress);
        bank.child("bankCity").setValue(bankCity);
        bank.child("bankTimings").setValue(bankTimings);
    }

    public void showDialog(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(addBloodBank.this);
        dialog.setTitle("Posted");
        dialog.setMessage("Your Request is Posted ");
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(addBloodBank.this,MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes this screen and everything beneath it,
                // so Back does not return to the form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        AlertDialog dialog1 = dialog.create();
        dialog1.show();
    }
}
