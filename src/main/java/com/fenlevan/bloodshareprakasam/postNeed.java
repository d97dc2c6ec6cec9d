/*
 * Collects a patient's blood request from a form, checks it, and writes it as one record keyed by
 * the signed-in user's phone number. The spinner listeners and the date and time pickers store
 * their choices in fields as the user makes them. The text boxes are read only when Post is
 * pressed. Post runs every check first and writes nothing unless all of them pass. On success it
 * flags the user's profile and shows a dialog whose Ok restarts MainActivity as a fresh task.
 */
package com.fenlevan.bloodshareprakasam;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Posts a blood need under needs/<signed-in number> and marks userData/<number>/isNeed = "yes",
 * which MainActivity reads to ask "Got Donor?".
 */
public class postNeed extends AppCompatActivity {

    EditText patientNameET, patientAgeET, patientNumberET, patientReasonET, patientRelationET, hospitalStreetET;
    Spinner patientGroupSpinner, hospitalCitySpinner;
    Button lastDateBtn, lastTimeBtn, postBtn;

    /**
     * Hold the form's values between callbacks. lastDate and rawDate stay null until a date is
     * picked, and that null is how Post knows no date was chosen.
     */
    String patientName, patientAge, patientNumber, patientGroup, patientReason, patientRelation, hospitalStreet, hospitalCity, lastDate, rawDate, postedAt;
    /**
     * Starts empty rather than null, so the time is optional and a need posted without picking one
     * stores an empty string under lastTime.
     */
    String lastTime = "";
    /**
     * Set to 1 by any failed check during one Post press.
     */
    int errorFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_need);

        patientNameET = findViewById(R.id.patientName);
        patientAgeET = findViewById(R.id.patientAge);
        patientNumberET = findViewById(R.id.patientNumber);
        patientReasonET = findViewById(R.id.patientReason);
        patientRelationET = findViewById(R.id.patientRelation);
        hospitalStreetET = findViewById(R.id.hospitalStreet);
        patientGroupSpinner = findViewById(R.id.patientGroup);
        hospitalCitySpinner = findViewById(R.id.hospitalCity);
        lastDateBtn = findViewById(R.id.lastDate);
        lastTimeBtn = findViewById(R.id.lastTime);
        postBtn = findViewById(R.id.postNeed);

        // Every position of this spinner, including 0, is stored as patientGroup; only the city
        // spinner treats position 0 as no choice.
        ArrayAdapter<CharSequence> groupAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.needGroup, android.R.layout.simple_spinner_item);
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        patientGroupSpinner.setAdapter(groupAdapter);

        ArrayAdapter<CharSequence> placeAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.places, android.R.layout.simple_spinner_item);
        placeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hospitalCitySpinner.setAdapter(placeAdapter);

        patientGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                patientGroup = patientGroupSpinner.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        hospitalCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Place" prompt, as in login.
                if (i == 0)
                    hospitalCity = null;
                else
                    hospitalCity = hospitalCitySpinner.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        lastDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(postNeed.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // DatePicker months are zero-based and Calendar.set expects the same, so
                        // month is passed unchanged; only the formatted strings show the one-based
                        // month.
                        picked.set(year, month, day);
                        // MMM gives the month's short name in the device's default locale, so the
                        // stored lastdate text depends on that locale.
                        lastDate = new SimpleDateFormat("dd MMM yyyy").format(picked.getTime());
                        // home_urgent reads characters 0-4 of rawDate as MM/dd.
                        rawDate = new SimpleDateFormat("MM/dd/yyyy").format(picked.getTime());
                        lastDateBtn.setText(lastDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        lastTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                new TimePickerDialog(postNeed.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // The picker runs in 24-hour mode, so hour is 0-23; hour 9 and minute 5
                        // become "09:05".
                        lastTime = String.format("%02d:%02d", hour, minute);
                        lastTimeBtn.setText(lastTime);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        });

        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared first so a failure from an earlier press does not block this one.
                errorFlag = 0;
                patientName = patientNameET.getText().toString();
                patientAge = patientAgeET.getText().toString();
                patientNumber = patientNumberET.getText().toString();
                patientReason = patientReasonET.getText().toString();
                patientRelation = patientRelationET.getText().toString();
                hospitalStreet = hospitalStreetET.getText().toString();

                // No check returns early, so one press marks every bad field at once. A length of
                // 3 fails, so "Ram" is rejected and "Ravi" passes.
                if (patientName.length() <= 3) {
                    patientNameET.setError("Name Should contain Alteast 4 Characters");
                    errorFlag = 1;
                }
                if (patientAge.isEmpty()) {
                    patientAgeET.setError("Enter Age");
                    errorFlag = 1;
                }
                // Only the character count is checked, so any text of exactly ten characters
                // passes.
                if (patientNumber.length() != 10) {
                    patientNumberET.setError("Number Must be 10 digits only");
                    errorFlag = 1;
                }
                // Null here means the prompt at position 0 is still selected, or no city was ever
                // chosen.
                if (hospitalCity == null) {
                    Toast.makeText(getApplicationContext(), "Select Hospital City", Toast.LENGTH_SHORT).show();
                    errorFlag = 1;
                }
                if (rawDate == null) {
                    Toast.makeText(getApplicationContext(), "Select Last Date", Toast.LENGTH_SHORT).show();
                    errorFlag = 1;
                }
                if (errorFlag != 1) {
                    // Taken at the moment of posting in 24-hour time, with the quoted word "at"
                    // placed between the date and the time.
                    postedAt = new SimpleDateFormat("MMM dd yyyy 'at' HH:mm").format(Calendar.getInstance().getTime());

                    // The phone number is the record key, so each user has a single needs entry
                    // and posting again overwrites its fields.
                    String phone = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                    DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("needs").child(phone);
                    // These child names are the ones home_All, home_urgent and home_nearYou read.
                    reference.child("patientName").setValue(patientName);
                    reference.child("patientAge").setValue(patientAge);
                    reference.child("patientNumber").setValue(patientNumber);
                    reference.child("patientGroup").setValue(patientGroup);
                    reference.child("patientReason").setValue(patientReason);
                    reference.child("patientRelation").setValue(patientRelation);
                    // The child is spelled lastdate with a lower-case d, unlike the field it
                    // stores.
                    reference.child("lastdate").setValue(lastDate);
                    reference.child("lastTime").setValue(lastTime);
                    reference.child("hospitalStreet").setValue(hospitalStreet);
                    reference.child("hospitalCity").setValue(hospitalCity);
                    reference.child("postedAt").setValue(postedAt);
                    reference.child("rawDate").setValue(rawDate);

                    FirebaseDatabase.getInstance().getReference().child("userData").child(phone).child("isNeed").setValue("yes");
                    // The dialog appears as soon as the writes are issued; it does not wait for
                    // the database to confirm them.
                    showDialog();
                }
            }
        });
    }

    public void showDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(postNeed.this);
        dialog.setTitle("Posted");
        dialog.setMessage("Your Request is Posted ");
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(postNeed.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this form and everything under it from
                // the back stack, so Back from the new MainActivity does not return to the posted
                // form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        AlertDialog dialog1 = dialog.create();
        dialog1.show();
    }
}
