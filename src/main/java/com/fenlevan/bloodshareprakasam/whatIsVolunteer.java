/*
 * Explains what a volunteer donor does; its single button opens donorForm, and the screen reads
 * and writes no data.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells what a volunteer donor does; its button leads into the donor registration, donorForm.
 */
public class whatIsVolunteer extends AppCompatActivity {

    Button becomeVolunteer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_is_volunteer);
        becomeVolunteer = findViewById(R.id.becomeVolunteer);
        becomeVolunteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // donorForm is started on top of this screen, so Back from the form returns here.
                startActivity(new Intent(whatIsVolunteer.this, donorForm.class));
            }
        });
    }
}
