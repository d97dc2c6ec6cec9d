/*
 * Checks MainActivity after a sign-in: the no-network toast, the CALL_PHONE request, the bottom
 * navigation's tabs, a single fragment after recreation, no database listeners after closing, and
 * the "Got Donor?" dialog. Data is seeded with put and read back with get, both through
 * FirebaseDatabase. TestSupport.reset runs before each test and clears the database, the signed-in
 * user and sent codes. Each started screen is signed in as ME first, because MainActivity reads
 * data under that number.
 */
package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.get;
import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static com.fenlevan.bloodshareprakasam.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** MainActivity: the network toast, CALL_PHONE, the bottom navigation, recreation and closing, and "Got Donor?". */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The signed-in number; the userData and needs keys below are built from it.
     */
    static final String ME = "+919876543210";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Signs in before building, so MainActivity finds a current user. It idles afterwards so
     * database callbacks posted during startup have run.
     */
    private MainActivity start() {
        TestSupport.signIn(ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    /**
     * The class of the fragment in containerFrame, or null when that fragment is not visible.
     */
    private Class<?> shown(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
        return fragment.isVisible() ? fragment.getClass() : null;
    }

    @Test
    public void bottomNavigationShowsEachTabsFragment() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, startup must show the "No Network Connection" toast.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = start();
        assertTrue(ShadowToast.showedToast("No Network Connection"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(home.class, shown(main));
        // The items and classes are parallel arrays, and the order ends on homeitem, so coming
        // back to home after the other tabs is checked as well.
        int[] items = {R.id.donateitem, R.id.donorsitem, R.id.banksitem, R.id.homeitem};
        Class<?>[] fragments = {donate.class, donors.class, banks.class, home.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(main));
        }
        // No isNeed is stored for ME, so no alert dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no need posted: no "Got Donor?"
    }

    @Test
    public void recreatedAndClosedScreensKeepOneFragmentAndStopListening() throws Exception {
        // Reads the private listeners list by reflection and keeps the list object itself, so its
        // size after the screens close is what the final assertion sees.
        Field field = FirebaseDatabase.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(FirebaseDatabase.getInstance());
        TestSupport.signIn(ME);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Every tab is opened once before recreate, so each fragment has been added at some point.
        for (int item : new int[] {R.id.donateitem, R.id.donorsitem, R.id.banksitem, R.id.homeitem}) {
            main.get().findViewById(item).performClick();
            idle();
        }
        main.recreate();
        idle();
        // After recreation, exactly one fragment may be attached, not one restored fragment plus a
        // newly made one.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
        main.pause().stop().destroy();
        // bloodBankform is opened and closed too, so anything it registered is included in the
        // final count of zero.
        ActivityController<bloodBankform> banks = Robolectric.buildActivity(bloodBankform.class).setup();
        idle();
        banks.pause().stop().destroy();
        assertEquals(0, listeners.size());
    }

    @Test
    public void gotDonorOkRemovesTheNeed() {
        // ME has a profile and isNeed "yes" plus a need of its own; a second number's need must
        // not be touched.
        put("userData/" + ME + "/name", "Ravi Kumar");
        put("userData/" + ME + "/isNeed", "yes");
        put("needs/" + ME + "/patientName", "Anil");
        put("needs/+911111111111/patientName", "Bala");
        start();
        // The seeded isNeed is what makes startup show the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Got Donor?", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The OK button removes only isNeed and ME's need; the name and the other number's need
        // stay.
        assertNull(get("userData/" + ME + "/isNeed"));
        assertNull(get("needs/" + ME));
        assertEquals("Ravi Kumar", get("userData/" + ME + "/name"));
        assertEquals("Bala", get("needs/+911111111111/patientName"));
        // Still one shown dialog, so the database change caused by the removal did not raise the
        // question again.
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // not asked again
    }
}
