package com.fenlevan.bloodshareprakasam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown instead of the donor registration to a user whose profile has isDonor = "yes".
 */
public class alreadydonated extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alreadydonated);
    }
}
