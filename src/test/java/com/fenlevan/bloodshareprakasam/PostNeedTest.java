/*
 * Follows a blood need from home's "Need Blood" button through the postNeed form into the database
 * under needs/<phone>, then back to MainActivity's All list. The post helper fills every field,
 * picks the group, the city and an optional date, and taps Post. The first test checks each stored
 * field and the returning screen. The second changes one input at a time from that valid set and
 * expects nothing written.
 */
package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.get;
import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home's "Need Blood" -> postNeed -> needs/<phone>, listed under All. */
@RunWith(RobolectricTestRunner.class)
public class PostNeedTest {
    /**
     * Same number as HomeTest.ME; every needs/ and userData/ key read below is built from it.
     */
    static final String ME = HomeTest.ME;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Fills postNeed (group B+) as a user does, picks date {y, m, d} unless null, and taps Post. */
    private postNeed post(Intent intent, String name, String age, String number, int city, int[] date) {
        // The intent may be null; the invalid cases start the form without one.
        postNeed form = Robolectric.buildActivity(postNeed.class, intent).setup().visible().get();
        // texts[i] goes into the view ids[i]; reason, relation and street are always the same
        // fixed values.
        String[] texts = {name, age, number, "Accident", "Brother", "RIMS Road"};
        int[] ids = {R.id.patientName, R.id.patientAge, R.id.patientNumber, R.id.patientReason, R.id.patientRelation, R.id.hospitalStreet};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(texts[i]);
        ((Spinner) form.findViewById(R.id.patientGroup)).setSelection(2);
        ((Spinner) form.findViewById(R.id.hospitalCity)).setSelection(city);
        // Lets the spinners' selections settle before the date is picked and Post is tapped.
        idle();
        // A null date leaves the last date unpicked, which the final invalid case depends on.
        if (date != null) {
            form.findViewById(R.id.lastDate).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so {2030, 4, 17} is 17 May 2030, stored as rawDate
            // "05/17/2030" and lastdate "17 May 2030".
            picker.updateDate(date[0], date[1], date[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        form.findViewById(R.id.postNeed).performClick();
        idle();
        return form;
    }

    @Test
    public void postedNeedIsSavedAndListedUnderAll() {
        MainActivity main = HomeTest.home(0);
        main.findViewById(R.id.needBlood).performClick();
        // The intent that the button started is handed to post, so the form opens as the app would
        // open it.
        Intent toForm = shadowOf(main).getNextStartedActivity();
        assertEquals(postNeed.class.getName(), toForm.getComponent().getClassName());

        // City position 2 is stored as the city asserted below, and the group's position 2 as
        // "B+".
        postNeed form = post(toForm, "Ravi", "30", "9123456780", 2, new int[] {2030, 4, 17});
        assertEquals("Ravi", get("needs/" + ME + "/patientName"));
        assertEquals("30", get("needs/" + ME + "/patientAge"));
        assertEquals("9123456780", get("needs/" + ME + "/patientNumber"));
        assertEquals("B+", get("needs/" + ME + "/patientGroup"));
        assertEquals("Accident", get("needs/" + ME + "/patientReason"));
        assertEquals("Brother", get("needs/" + ME + "/patientRelation"));
        assertEquals("RIMS Road", get("needs/" + ME + "/hospitalStreet"));
        assertEquals("Chirala", get("needs/" + ME + "/hospitalCity"));
        assertEquals("05/17/2030", get("needs/" + ME + "/rawDate"));
        assertEquals("17 May 2030", get("needs/" + ME + "/lastdate"));
        // postedAt is only required to be present; its value is not checked.
        assertNotNull(get("needs/" + ME + "/postedAt"));
        assertEquals("yes", get("userData/" + ME + "/isNeed"));

        // the "Posted" dialog; the open MainActivity has since asked "Got Donor?" on top of it
        for (Object d : ShadowDialog.getShownDialogs()) {
            // Only appcompat AlertDialogs are confirmed; the date picker is a framework
            // AlertDialog, so it is not clicked again.
            if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
        // Confirming the dialogs makes the form start MainActivity.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().visible().get();
        // rows joins the names in recyclerAll with commas, so exactly one row must hold the posted
        // name.
        assertEquals("Ravi", TestSupport.rows(again, R.id.recyclerAll, R.id.layoutName));
    }

    @Test
    public void invalidNeedIsNotPosted() {
        // Signing in first means nothing is written only because of the inputs.
        TestSupport.signIn(ME);
        int[] date = {2030, 4, 17};
        // From the valid call above, each case changes one input: a three-letter name, an empty
        // age, nine digits, city position 0, or no date.
        post(null, "Rav", "30", "9123456780", 2, date);
        post(null, "Ravi", "", "9123456780", 2, date);
        post(null, "Ravi", "30", "912345678", 2, date);
        post(null, "Ravi", "30", "9123456780", 0, date);
        post(null, "Ravi", "30", "9123456780", 2, null);
        // Neither the need nor the isNeed flag may be written for any of the rejected forms.
        assertNull(get("needs"));
        assertNull(get("userData"));
    }
}
