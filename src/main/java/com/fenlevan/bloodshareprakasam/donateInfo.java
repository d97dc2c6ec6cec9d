/*
 * Shows an information screen, then opens the URI passed in the "uri" extra with an ACTION_VIEW
 * intent when Continue is tapped.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class donateInfo extends AppCompatActivity {

    Button Continue;
    String uriString;
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_info);
        Continue = findViewById(R.id.Continue);

         // The launching intent must carry extras containing "uri"; getExtras() is dereferenced
         // directly.
         uriString = getIntent().getExtras().getString("uri");

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(donateInfo.this, "Connecting....", Toast.LENGTH_SHORT).show();
                // Any exception from parsing or launching, such as no app being able to handle the
                // URI, is caught and reported with a toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                    startActivity(intent);
                }
                catch (Exception e){
                    Toast.makeText(donateInfo.this, "Error while Loading! Try Again Later...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
