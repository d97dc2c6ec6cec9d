/*
 * Collects donor details, checks format and eligibility, and forwards valid entries to
 * donorOTVerify. The two spinners store their selections in the donorGroup and donorCity fields.
 * The verify button reads the text fields and radio groups and runs every check; each failing
 * check sets errorFlag to 1, so all messages appear in one pass. Only if errorFlag is still 0 does
 * it add a timestamp and start the next activity with extras. Weight and the two yes/no answers
 * are checked but not forwarded.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class donorForm extends AppCompatActivity {

    Button verifyBtn, back;
    EditText donorNameET, donorNumberET, donorAgeET, donorWeightET, donorStreetET;
    RadioGroup genderRadioGrp,alreadyDonatedRadioGrp,diseasesRadioGrp;
    RadioButton genderRadioBtn,alreadyDonatedRadioBtn,diseasesRadioBtn;
    Spinner donorcitySpinner, donorGroupSpinner;
    RelativeLayout relativeLayout;


    String donorName,donorNumber, donorAge, gender,donorCity,donorStreet,donorGroup,diseases,alreadyDonated,postedDate,donorWeight;
    ArrayList<String> userData = new ArrayList<>();

    int gender_ID,diseases_ID,alreadyDonated_ID;

    String UserID;
    /**
     * Acts as a boolean: 1 means at least one check failed during the current verify click.
     */
    int errorFlag = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor_form);

        verifyBtn = findViewById(R.id.verify);

        donorNameET = findViewById(R.id.donorName);

        donorNumberET = findViewById(R.id.donorNumber);

        donorAgeET = findViewById(R.id.donorAge);
        donorStreetET= findViewById(R.id.donorStreet);
        donorWeightET = findViewById(R.id.donorWeight);

        genderRadioGrp=findViewById(R.id.genderRadioGroup);
        alreadyDonatedRadioGrp=findViewById(R.id.alreadyDonatedRadioGrp);
        diseasesRadioGrp=findViewById(R.id.diseasesRadioGrp);

        donorcitySpinner=findViewById(R.id.donorCity);
        donorGroupSpinner=findViewById(R.id.donorBloodGrp);

        ArrayAdapter<CharSequence> groupAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.bloodGroup, android.R.layout.simple_spinner_item);
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        donorGroupSpinner.setAdapter(groupAdapter);


        ArrayAdapter<CharSequence> placesAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.places, android.R.layout.simple_spinner_item);
        placesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        donorcitySpinner.setAdapter(placesAdapter);

        donorGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
                donorGroup = donorGroupSpinner.getItemAtPosition(i).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // The verify click resets errorFlag to 0 before running its checks.
                errorFlag = 1;
            }
        });

        donorcitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
                donorCity = donorcitySpinner.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resetting first means errors from an earlier attempt don't block a corrected
                // submission.
                errorFlag = 0;
                donorName = donorNameET.getText().toString();
                donorAge = donorAgeET.getText().toString();
                donorNumber = donorNumberET.getText().toString();
                donorWeight = donorWeightET.getText().toString();
                donorStreet = donorStreetET.getText().toString();
                gender_ID = genderRadioGrp.getCheckedRadioButtonId();
                alreadyDonated_ID = alreadyDonatedRadioGrp.getCheckedRadioButtonId();
                diseases_ID = diseasesRadioGrp.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1)
                // returns null; the null checks below rely on this.
                genderRadioBtn = findViewById(gender_ID);
                alreadyDonatedRadioBtn = findViewById(alreadyDonated_ID);
                diseasesRadioBtn = findViewById(diseases_ID);
                
                if(donorName.isEmpty()){
                    donorNameET.setError("Enter Name");
                    errorFlag = 1;
                }
                // This check also catches an empty name and, because setError replaces the
                // message, overrides "Enter Name". Example: "Ram" (3 characters) fails, while
                // "Ravi" (4 characters) passes.
                if(donorName.length()<= 3){
                    donorNameET.setError("Name Should contain Alteast 4 Characters");
                    errorFlag= 1;
                }
                if(donorName.length() > 26){
                    donorNameET.setError("Name Shouldnot exceed Max of 26 Characters ");
                    errorFlag= 1;
                }
                if(donorAge.isEmpty()){
                    donorAgeET.setError("Enter Age");
                    errorFlag = 1;
                }
                // The isEmpty guard keeps parseInt from running on "". The range 18 to 60 is
                // inclusive, so 18 and 60 pass and 17 and 61 fail.
                if(!donorAge.isEmpty() && (Integer.parseInt(donorAge) < 18 || Integer.parseInt(donorAge) > 60)){
                    donorAgeET.setError("Your Age is Not Sufficient to Donate");
                    errorFlag= 1;
                }
                if(donorWeight.isEmpty()){
                    donorWeightET.setError("Enter Weight");
                    errorFlag = 1;
                }
                // 50 passes and 49 fails.
                if(!donorWeight.isEmpty() && Integer.parseInt(donorWeight) < 50){
                    donorWeightET.setError("Your weight is not Sufficient to Donate");
                    errorFlag= 1;
                }
                // Requires exactly 10 characters. Only the length is checked here.
                if(donorNumber.length() != 10){
                    donorNumberET.setError("Enter Number Correctly");
                    errorFlag= 1;
                }
                if(genderRadioBtn ==null || alreadyDonatedRadioBtn ==null || diseasesRadioBtn ==null){
                    Toast.makeText(getApplicationContext(), "All Fileds Are Mandatory",Toast.LENGTH_SHORT).show();
                    errorFlag= 1;
                }
                // The texts are read only when all three groups have a choice, which avoids
                // calling methods on a null button.
                if(genderRadioBtn !=null && diseasesRadioBtn !=null && alreadyDonatedRadioBtn != null) {
                    gender= genderRadioBtn.getText().toString();
                    diseases = diseasesRadioBtn.getText().toString();
                    alreadyDonated = alreadyDonatedRadioBtn.getText().toString();

                    // The comparison is against the button's label text, so it depends on the
                    // layout using exactly "Yes".
                    if (diseases.equals("Yes")) {
                        Toast.makeText(getApplicationContext(), "You are not eligible if you have diseases", Toast.LENGTH_LONG).show();
                        errorFlag = 1;
                    }
                    if (alreadyDonated.equals("Yes")) {
                        Toast.makeText(getApplicationContext(), "You are not eligible if you already donated", Toast.LENGTH_LONG).show();
                        errorFlag = 1;
                    }
                }
                if(donorStreet.length() < 4){
                    donorStreetET.setError("Altleast 4 characters");
                    errorFlag = 1;
                }
                // Rejects the city entry whose text is "null". Unlike the other checks, this one
                // shows no message.
                if(donorCity.equals("null")){
                    errorFlag=1;
                }
                if(errorFlag != 1){
                    Calendar calendar = Calendar.getInstance();
                    // Formats as a month abbreviation, two-digit day, four-digit year, the literal
                    // "at", and 24-hour hours and minutes, using the device's default locale and
                    // time zone.
                    SimpleDateFormat myFormat= new SimpleDateFormat("MMM dd yyyy 'at' HH:mm");
                    postedDate = myFormat.format(calendar.getTime());

                    // These extra keys are what donorOTVerify receives. Weight, disease and
                    // already-donated answers are not included.
                    Intent intent = new Intent(donorForm.this, donorOTVerify.class);

                    intent.putExtra("donorName", donorName);
                    intent.putExtra("donorNumber", donorNumber);
                    intent.putExtra("donorAge", donorAge);
                    intent.putExtra("donorGender", gender);
                    intent.putExtra("donorStreet", donorStreet);
                    intent.putExtra("donorCity", donorCity);
                    intent.putExtra("donorGroup", donorGroup);
                    intent.putExtra("postedDate", postedDate);

                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Takes a View parameter so it can serve as a layout onClick handler.
     */
    public void openTerms(View view) {
        startActivity(new Intent(this, terms.class));
    }
}
