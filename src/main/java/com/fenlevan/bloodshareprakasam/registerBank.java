package com.fenlevan.bloodshareprakasam;

import android.os.Bundle;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;

/**
 * Registers a blood bank that takes donations: addBloodBank's form with the bank's website link,
 * written under Blood Banks/Tied, where bloodBankform lists it and donateInfo opens the link.
 */
public class registerBank extends addBloodBank {

    EditText bankLinkET;

    public registerBank() {
        layout = R.layout.activity_register_bank;
        branch = "Tied";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankLinkET = findViewById(R.id.bankLink);
    }

    @Override
    public void writeBank(DatabaseReference bank) {
        super.writeBank(bank);
        bank.child("bankLink").setValue(bankLinkET.getText().toString());
    }
}
