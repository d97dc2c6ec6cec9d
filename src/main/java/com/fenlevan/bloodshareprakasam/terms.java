package com.fenlevan.bloodshareprakasam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The donor's terms and conditions, opened from donorForm's terms link.
 */
public class terms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
