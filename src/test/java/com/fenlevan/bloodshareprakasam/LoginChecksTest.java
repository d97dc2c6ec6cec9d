package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** login's checks: name 4+ chars, 10-digit number, a place chosen; otherwise nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private Intent login(String name, String number, int place) {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.mobileNumber)).setText(number);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(place);
        idle();
        activity.findViewById(R.id.login).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void invalidInputStartsNothing() {
        assertNull(login("Rav", "9876543210", 1));
        assertNull(login("Ravi", "987654321", 1));
        assertNull(login("Ravi", "9876543210", 0));
        assertEquals(otpVerify.class.getName(), login("Ravi", "9876543210", 1).getComponent().getClassName());
    }
}
