/*
 * Robolectric tests for the blood bank screens, driven through the real activities and
 * TestSupport's in-memory database. Each test resets the data and signs in one number. The helpers
 * open the admin-code dialog and fill the bank form shared by addBloodBank and registerBank. The
 * tests then check the stored fields and the lists, counts and donate button that read them.
 */
package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.click;
import static com.fenlevan.bloodshareprakasam.TestSupport.main;
import static com.fenlevan.bloodshareprakasam.TestSupport.rows;
import static com.fenlevan.bloodshareprakasam.TestSupport.select;
import static com.fenlevan.bloodshareprakasam.TestSupport.start;
import static com.fenlevan.bloodshareprakasam.TestSupport.get;
import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static com.fenlevan.bloodshareprakasam.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.recyclerViewAdapters.BanksRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 10 (Banks tab, adding a bank) and 11 (donating through a tied blood bank). */
@RunWith(RobolectricTestRunner.class)
public class BanksTest {

    private static final String CODE = "ADMIN_CODE_PLACEHOLDER"; // the literal in banks.java

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("+919876543210");
    }

    /** Presses button (which shows the admin-code dialog), types code, presses its login. */
    private static Intent admin(Activity activity, int button, String code) {
        // The button only shows the dialog; idle lets it appear before it is fetched as the latest
        // dialog.
        activity.findViewById(button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.adminCode)).setText(code);
        dialog.findViewById(R.id.adminLogin).performClick();
        idle();
        // A wrong code must close the dialog; with the right code the dialog is not checked, only
        // the activity it starts.
        if (!code.equals(CODE)) assertFalse(dialog.isShowing());
        // Null when nothing was started, which is how the caller sees that a wrong code was
        // refused.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fills the bank form (addBloodBank or registerBank) and presses bankAdd. */
    private static void fill(Activity form, String name, String number, int place) {
        ((EditText) form.findViewById(R.id.bankName)).setText(name);
        ((EditText) form.findViewById(R.id.bankNumber)).setText(number);
        ((EditText) form.findViewById(R.id.bankAdress)).setText("Main Road");
        ((EditText) form.findViewById(R.id.bankTimings)).setText("9am-5pm");
        // Place is a spinner index; in these tests 1 is Ongole and 2 is Chirala, as the stored
        // bankCity values confirm.
        select(form, R.id.bankCity, place);
        form.findViewById(R.id.bankAdd).performClick();
        idle();
    }

    @Test
    public void adminAddsBankListedInBanksTabByPlace() {
        // Seeding one bank before MainActivity opens makes the count start at 1, so the later 2
        // shows the tab updating live after the add.
        put("Blood Banks/Un Tied/0859200000/bankName", "Ongole Bank");
        put("Blood Banks/Un Tied/0859200000/bankCity", "Ongole");
        MainActivity main = main(null, R.id.banksitem);
        TextView count = main.findViewById(R.id.noOfBanks);
        assertEquals("1 Blood Banks Available", count.getText().toString());

        // A wrong code starts nothing, so the same dialog path is then tried again with the right
        // one.
        assertNull(admin(main, R.id.addBank, "wrong"));
        addBloodBank form = start(addBloodBank.class, admin(main, R.id.addBank, CODE));
        fill(form, "Chirala Bank", "0859400000", 2);
        assertEquals("Chirala Bank", get("Blood Banks/Un Tied/0859400000/bankName"));
        assertEquals("Chirala", get("Blood Banks/Un Tied/0859400000/bankCity"));
        assertEquals("0859400000", get("Blood Banks/Un Tied/0859400000/bankNumber"));

        assertEquals("2 Blood Banks Available", count.getText().toString());
        assertEquals("Ongole Bank,Chirala Bank", rows(main, R.id.banksRecyclerView, R.id.bankNameLayout));
        select(main, R.id.banksPlaceSort, 2); // Chirala
        assertEquals("1 Blood Banks Available", count.getText().toString());
        assertEquals("Chirala Bank", rows(main, R.id.banksRecyclerView, R.id.bankNameLayout));
    }

    @Test
    public void donateButtonShowsForEachBankWithALink() {
        // The string "Null", not a null reference, marks a bank with no link.
        ArrayList<String> names = new ArrayList<>(Arrays.asList("No Link", "Linked"));
        ArrayList<String> links = new ArrayList<>(Arrays.asList("Null", "https://bank.example/donate"));
        // The names list fills every text column; only the links list matters here.
        BanksRecyclerAdapter adapter = new BanksRecyclerAdapter(RuntimeEnvironment.getApplication(), "All", names, names, names, names, names, links);
        BanksRecyclerAdapter.MyViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 is bound first and then 0 on the same holder, so the test also proves GONE is
        // set again on a reused row rather than left VISIBLE.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bankDonate).getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.bankDonate).getVisibility());
    }

    @Test
    public void registeredBankDonateOpensItsLink() {
        MainActivity main = main(null, R.id.donateitem);
        bloodBankform list = start(bloodBankform.class, click(main, R.id.donateBloodbankButton));
        // Adding from the donate list opens registerBank, which writes under Tied rather than Un
        // Tied.
        registerBank form = start(registerBank.class, admin(list, R.id.addBloodBank, CODE));
        ((EditText) form.findViewById(R.id.bankLink)).setText("https://bank.example/donate");
        fill(form, "Red Cross", "0859211111", 1);
        assertEquals("https://bank.example/donate", get("Blood Banks/Tied/0859211111/bankLink"));
        assertEquals("Ongole", get("Blood Banks/Tied/0859211111/bankCity"));

        assertEquals("Red Cross", rows(list, R.id.bankformRecycler, R.id.bankNameLayout));
        // This screen's count reads "banks available" in lower case, unlike the Banks tab's text.
        assertEquals("1 Blood banks available", ((TextView) list.findViewById(R.id.noOfBanks)).getText().toString());
        RecyclerView recycler = list.findViewById(R.id.bankformRecycler);
        recycler.getChildAt(0).findViewById(R.id.bankDonate).performClick();
        // The row's donate button starts donateInfo, whose Continue must pass the stored link to a
        // view intent.
        donateInfo info = start(donateInfo.class, shadowOf(list).getNextStartedActivity());
        Intent web = click(info, R.id.Continue);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://bank.example/donate", web.getDataString());
    }
}
