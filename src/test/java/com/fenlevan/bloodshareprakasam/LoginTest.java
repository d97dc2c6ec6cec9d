/*
 * Drives the phone sign-in as a user would, through the login and otpVerify activities. It fills
 * the name, number and place, clicks login, and follows the started intent into otpVerify. There
 * it types the code that lastSmsCode reads back from the log. Then it checks the signed-in user,
 * the stored userData profile and that a later login screen goes straight to MainActivity. Each
 * test starts with TestSupport.reset, so no user, data or sent code carries over from an earlier
 * test.
 */
package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.get;
import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static com.fenlevan.bloodshareprakasam.TestSupport.lastSmsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Returns the intent that the click started, or null when login rejects the input and starts
     * nothing.
     */
    private Intent login(String name, String number, int place) {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.mobileNumber)).setText(number);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(place);
        // Runs pending main-looper work so anything posted by the text and spinner changes has
        // happened before the click.
        idle();
        activity.findViewById(R.id.login).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only newer
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signInSavesProfileAndLaterStartsSkipLogin() {
        // The ten digits typed here come back as "+919876543210", both on the user and in the
        // userData keys below; spinner position 1 is stored as the place asserted below.
        Intent toOtp = login("Ravi Kumar", "9876543210", 1);
        assertEquals(otpVerify.class.getName(), toOtp.getComponent().getClassName());

        // otpVerify is built from the intent that login started, so it gets whatever login put
        // into it.
        otpVerify otp = Robolectric.buildActivity(otpVerify.class, toOtp).setup().get();
        // The code-sent callback arrives through the main looper; without idling, no verification
        // id would be known when verify is clicked.
        idle();
        ((EditText) otp.findViewById(R.id.OTP)).setText(lastSmsCode());
        otp.findViewById(R.id.verifyOTP).performClick();
        idle();

        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("+919876543210", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertEquals("Ravi Kumar", get("userData/+919876543210/name"));
        assertEquals("Ongole", get("userData/+919876543210/place"));

        // A user is already signed in here, so setup alone starts MainActivity with no click.
        login again = Robolectric.buildActivity(login.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeDoesNotSignIn() {
        otpVerify otp = Robolectric.buildActivity(otpVerify.class, login("Ravi Kumar", "9876543210", 1)).setup().get();
        idle();
        // The sent code is six random digits and could itself be 000000, so the wrong code is
        // chosen to differ from it.
        String wrong = lastSmsCode().equals("000000") ? "111111" : "000000";
        ((EditText) otp.findViewById(R.id.OTP)).setText(wrong);
        otp.findViewById(R.id.verifyOTP).performClick();
        idle();

        assertNull(shadowOf(otp).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A failed code must leave the whole userData node absent, not just this user's entry.
        assertNull(get("userData"));
    }

    @Test
    public void invalidInputStartsNothing() {
        // Each rejected call changes one field from the accepted call on the last line: a
        // three-letter name, nine digits, or spinner position 0.
        assertNull(login("Rav", "9876543210", 1));
        assertNull(login("Ravi", "987654321", 1));
        assertNull(login("Ravi", "9876543210", 0));
        assertEquals(otpVerify.class.getName(), login("Ravi", "9876543210", 1).getComponent().getClassName());
    }
}
