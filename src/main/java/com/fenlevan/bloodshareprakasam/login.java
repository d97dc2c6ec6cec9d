/*
 * Handles first entry to the app: it checks connectivity, then either forwards an
 * already-logged-in user to MainActivity or collects a name, a 10-digit mobile number and a place.
 * The "login?" flag it reads from the "user" preferences is written by otpVerify after a
 * successful sign-in. On valid input it saves the user ID and place, then passes the raw number,
 * name and place to otpVerify to send the code.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class login extends AppCompatActivity {

    EditText Name, phoneNumber;
    Button login;
    Spinner spinner;
    String uname,number,Place;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkConnection();

        sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
        String status = sharedPreferences.getString("login?","notLogged");

        // "logged" is stored only by otpVerify after sign-in succeeds. Any other value, including
        // the "notLogged" default, shows the form.
        if(status.equals("logged")){
            sharedPreferences.getString("userID","....");

            Intent i = new Intent(getApplicationContext(),MainActivity.class);
            // Clearing the task means pressing back from MainActivity does not return to this
            // login screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else{
            Name        =findViewById(R.id.name);
            phoneNumber =findViewById(R.id.mobileNumber);
            login       =findViewById(R.id.login);
            spinner     =findViewById(R.id.spinner);
            ArrayAdapter<CharSequence> adapter =ArrayAdapter.createFromResource(this, R.array.places, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 of the places list counts as no selection. Place stays null and
                    // the button refuses to continue.
                    if(i==0)
                        Place = null;
                    else
                    Place = spinner.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    uname=Name.getText().toString();
                    number=phoneNumber.getText().toString();

                    // A name needs at least four characters, and the number exactly ten. The
                    // checks run in order and only the first failure is marked.
                    if(uname.length()<=3){
                        Name.setError("Enter Your Correct Name");
                    } else if(number.length()!=10){
                        phoneNumber.setError("Number Must be 10 digits only");
                    } else if (Place == null){
                        // no place selected yet
                    }
                   else{

                       SharedPreferences.Editor editor = sharedPreferences.edit();

                       // The stored ID has "+91" in front of the ten digits. otpVerify builds the
                       // same string as the key for the user's database record.
                       editor.putString("userID","+91"+number);
                       editor.putString("userPlace",Place);
                       // commit writes synchronously, so the values are saved before the next
                       // screen starts.
                       editor.commit();

                        Intent i = new Intent(getApplicationContext(),otpVerify.class);
                        // The number is passed without the prefix; otpVerify adds "+91" itself.
                        i.putExtra("Number",number);
                        i.putExtra("name",uname);
                        i.putExtra("place",Place);
                        startActivity(i);

                    }
                }
            });


        }
    }
    public void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // This only shows a message. The rest of onCreate still runs with or without a network.
        if(networkInfo == null){
            Toast.makeText(this,"No Network Connection",Toast.LENGTH_LONG).show();

        }
    }

}
