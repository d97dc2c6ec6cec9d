/*
 * Robolectric tests for donor registration, the Donors tab and its call button, run against
 * TestSupport's in-memory database with one signed-in user. The registration test follows the real
 * path from the Donate tab through the OTP screen and back to MainActivity. It then checks that
 * the donor is listed and that Donate now leads to alreadydonated. The form tests reuse one
 * donorForm for many attempts, which is why the verify helper clears the radio groups before each
 * try.
 */
package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.click;
import static com.fenlevan.bloodshareprakasam.TestSupport.get;
import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static com.fenlevan.bloodshareprakasam.TestSupport.main;
import static com.fenlevan.bloodshareprakasam.TestSupport.put;
import static com.fenlevan.bloodshareprakasam.TestSupport.rows;
import static com.fenlevan.bloodshareprakasam.TestSupport.select;
import static com.fenlevan.bloodshareprakasam.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 (become a donor), 9 (Donors tab filters) and 12 (call button), and donorForm's checks. */
@RunWith(RobolectricTestRunner.class)
public class DonorTest {

    private static final String USER = "+919876543210";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn(USER);
    }

    /**
     * Seeds a volunteer under Donors/volunteers with only the fields the list and the call button
     * read.
     */
    private static void donor(String phone, String name, String group, String city) {
        String at = "Donors/volunteers/" + phone + "/";
        put(at + "donorName", name);
        put(at + "donorGroup", group);
        put(at + "donorCity", city);
        // Drops the first three characters of the key, so "+919000000002" gives the ten-digit
        // "9000000002" that is later dialled as tel:9000000002.
        put(at + "donorNumber", phone.substring(3));
        put(at + "donorAge", "30");
    }

    /** Fills donorForm with these answers (radio ids to check) and presses Verify. */
    private static Intent verify(donorForm form, String name, String age, String weight, String number,
                                 String street, int... radios) {
        ((EditText) form.findViewById(R.id.donorName)).setText(name);
        ((EditText) form.findViewById(R.id.donorAge)).setText(age);
        ((EditText) form.findViewById(R.id.donorWeight)).setText(weight);
        ((EditText) form.findViewById(R.id.donorNumber)).setText(number);
        ((EditText) form.findViewById(R.id.donorStreet)).setText(street);
        // Clearing the groups stops answers from an earlier attempt on the same form from
        // counting, so only the radios passed in are checked.
        for (int group : new int[] {R.id.genderRadioGroup, R.id.alreadyDonatedRadioGrp, R.id.diseasesRadioGrp}) {
            ((RadioGroup) form.findViewById(group)).clearCheck();
        }
        for (int radio : radios) form.findViewById(radio).performClick();
        // Returns the started intent, or null when the form refused to move on.
        return click(form, R.id.verify);
    }

    @Test
    public void becomeDonorRegistersListsAndThenShowsAlreadyDonated() {
        MainActivity main = main(null, R.id.donateitem);
        whatIsVolunteer what = start(whatIsVolunteer.class, click(main, R.id.donateButton));
        donorForm form = start(donorForm.class, click(what, R.id.becomeVolunteer));
        // Index 2 is Chirala and index 4 is O+, as the stored donorCity and donorGroup show.
        select(form, R.id.donorCity, 2);
        select(form, R.id.donorBloodGrp, 4);
        Intent toOtp = verify(form, "Ravi Kumar", "30", "70", "9876543210", "Gandhi Road",
                R.id.male, R.id.donatedNo, R.id.diseasesNo);

        donorOTVerify otp = start(donorOTVerify.class, toOtp);
        ((EditText) otp.findViewById(R.id.donorOTP)).setText(TestSupport.lastSmsCode());
        otp.findViewById(R.id.donorVerifyOTP).performClick();
        idle();

        String at = "Donors/volunteers/" + USER + "/";
        assertEquals("Ravi Kumar", get(at + "donorName"));
        assertEquals("O+", get(at + "donorGroup"));
        assertEquals("Chirala", get(at + "donorCity"));
        assertEquals("Gandhi Road", get(at + "donorStreet"));
        assertEquals("9876543210", get(at + "donorNumber"));
        assertEquals("yes", get("userData/" + USER + "/isDonor"));

        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent toMain = shadowOf(otp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // Reopening MainActivity with the returned intent shows the new donor listed. Because
        // isDonor is now yes, Donate routes to alreadydonated.
        MainActivity again = main(toMain, R.id.donorsitem);
        assertEquals("Ravi Kumar", rows(again, R.id.recyclerDonor, R.id.donorNameLayout));
        ((BottomNavigationView) again.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.donateitem);
        idle();
        assertEquals(alreadydonated.class.getName(), click(again, R.id.donateButton).getComponent().getClassName());
    }

    @Test
    public void donorFormTermsLinkOpensTerms() {
        donorForm form = start(donorForm.class, new Intent(RuntimeEnvironment.getApplication(), donorForm.class));
        View link = null;
        // The terms link is found as a clickable sibling of verify in the same parent. If none is
        // found, link stays null and the click fails the test.
        ViewGroup column = (ViewGroup) form.findViewById(R.id.verify).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).hasOnClickListeners() && column.getChildAt(i).getId() != R.id.verify) link = column.getChildAt(i);
        }
        link.performClick();
        start(terms.class, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void donorFormBlocksEveryBadEntry() {
        donorForm form = start(donorForm.class, new Intent(RuntimeEnvironment.getApplication(), donorForm.class));
        select(form, R.id.donorCity, 1);
        int[] ok = {R.id.female, R.id.donatedNo, R.id.diseasesNo};
        // Each row breaks one rule while the rest stay valid: a three-letter name, an empty age,
        // ages 17 and 61, an empty weight, a weight of 49, a nine-digit number and a
        // three-character street.
        String[][] bad = {
                {"Ram", "30", "70", "9876543210", "Main Road"},
                {"Ravi", "", "70", "9876543210", "Main Road"},
                {"Ravi", "17", "70", "9876543210", "Main Road"},
                {"Ravi", "61", "70", "9876543210", "Main Road"},
                {"Ravi", "30", "", "9876543210", "Main Road"},
                {"Ravi", "30", "49", "9876543210", "Main Road"},
                {"Ravi", "30", "70", "987654321", "Main Road"},
                {"Ravi", "30", "70", "9876543210", "Rd1"},
        };
        // The joined fields form the failure message, so a row that wrongly passes is named.
        for (String[] f : bad) assertNull(f[0] + f[1] + f[2] + f[3] + f[4], verify(form, f[0], f[1], f[2], f[3], f[4], ok));
        // The next three calls each leave one radio group unanswered, and the two after them give
        // the answers that disqualify a donor.
        assertNull(verify(form, "Ravi", "30", "70", "9876543210", "Main Road", R.id.donatedNo, R.id.diseasesNo));
        assertNull(verify(form, "Ravi", "30", "70", "9876543210", "Main Road", R.id.male, R.id.diseasesNo));
        assertNull(verify(form, "Ravi", "30", "70", "9876543210", "Main Road", R.id.male, R.id.donatedNo));
        assertNull(verify(form, "Ravi", "30", "70", "9876543210", "Main Road", R.id.male, R.id.donatedYes, R.id.diseasesNo));
        assertNull(verify(form, "Ravi", "30", "70", "9876543210", "Main Road", R.id.male, R.id.donatedNo, R.id.diseasesYes));
        // the limits themselves are accepted
        assertNotNull(verify(form, "Ravi", "18", "50", "9876543210", "Road", ok));
        // A 26-letter name shows there is no upper length limit, and 60 is the highest age
        // accepted.
        assertNotNull(verify(form, "Abcdefghijklmnopqrstuvwxyz", "60", "50", "9876543210", "Road", ok));
    }

    @Test
    public void donorsTabFiltersByGroupAndPlace() {
        donor("+919000000001", "Anil", "A+", "Ongole");
        donor("+919000000002", "Bala", "B+", "Ongole");
        donor("+919000000003", "Chitra", "A+", "Chirala");
        MainActivity main = main(null, R.id.donorsitem);
        assertEquals("Anil,Bala,Chitra", rows(main, R.id.recyclerDonor, R.id.donorNameLayout));
        select(main, R.id.donorsSortSpinner, 1); // A+
        assertEquals("Anil,Chitra", rows(main, R.id.recyclerDonor, R.id.donorNameLayout));
        select(main, R.id.placeSortDonors, 1); // Ongole
        assertEquals("Anil", rows(main, R.id.recyclerDonor, R.id.donorNameLayout));
        // Going back to index 0 keeps the Ongole filter, so the two spinners apply together rather
        // than replacing each other.
        select(main, R.id.donorsSortSpinner, 0); // All groups
        assertEquals("Anil,Bala", rows(main, R.id.recyclerDonor, R.id.donorNameLayout));
    }

    @Test
    public void callButtonAsksPermissionThenDialsTheRowsNumber() {
        donor("+919000000001", "Anil", "A+", "Ongole");
        donor("+919000000002", "Bala", "B+", "Ongole");
        MainActivity main = main(null, R.id.donorsitem);
        // Remembers any request made when the tab opened, so the call's own request can be told
        // apart from it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        rows(main, R.id.recyclerDonor, R.id.donorNameLayout);
        RecyclerView list = main.findViewById(R.id.recyclerDonor);

        // Row 1 is Bala. Without CALL_PHONE granted, the click must request the permission instead
        // of dialling.
        list.getChildAt(1).findViewById(R.id.donorCall).performClick();
        idle();
        // Drains every started intent and checks that none of them is a call.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_CALL, i.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotSame(asked, request);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same click dials straight away with the row's
        // donorNumber.
        list.getChildAt(1).findViewById(R.id.donorCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000002", call.getDataString());
    }
}
