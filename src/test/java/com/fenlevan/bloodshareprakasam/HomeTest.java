/*
 * Robolectric tests for the three Home lists, each fed from needs records written straight into
 * TestSupport's database. home() signs in, opens MainActivity and moves the ViewPager to the
 * wanted tab. The tests read the rows, change the data or the spinners, and read the rows again to
 * check that the lists follow. The last test calls home_urgent's checkUrgency directly.
 */
package com.fenlevan.bloodshareprakasam;

import static com.fenlevan.bloodshareprakasam.TestSupport.idle;
import static com.fenlevan.bloodshareprakasam.TestSupport.put;
import static com.fenlevan.bloodshareprakasam.TestSupport.rows;
import static com.fenlevan.bloodshareprakasam.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Home's tabs All, Urgent and Near You as a signed-in user sees them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String ME = "+919876543210";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Writes only the four fields the lists filter on and show.
     */
    static void need(String phone, String name, String group, String city, String rawDate) {
        put("needs/" + phone + "/patientName", name);
        put("needs/" + phone + "/patientGroup", group);
        put("needs/" + phone + "/hospitalCity", city);
        put("needs/" + phone + "/rawDate", rawDate);
    }

    /** MainActivity of a signed-in ME showing Home's tab (0 All, 1 Urgent, 2 Near You). */
    static MainActivity home(int tab) {
        TestSupport.signIn(ME);
        // visible() attaches the window so the RecyclerViews lay out rows the test can read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        ((ViewPager) main.findViewById(R.id.homeViewPager)).setCurrentItem(tab);
        idle();
        return main;
    }

    @Test
    public void allTabFiltersByGroupAndPlace() {
        need("+911111111111", "Anil", "A+", "Ongole", "01/01/2030");
        need("+912222222222", "Bala", "B+", "Chirala", "01/01/2030");
        // A need for group "Any" stays listed under any group filter, as the B+ check shows.
        need("+913333333333", "Chitti", "Any", "Ongole", "01/01/2030");
        MainActivity main = home(0);
        assertEquals("Anil,Bala,Chitti", rows(main, R.id.recyclerAll, R.id.layoutName));

        select(main, R.id.allSortSpinner, 3); // B+
        assertEquals("Bala,Chitti", rows(main, R.id.recyclerAll, R.id.layoutName));
        select(main, R.id.placeSortAll, 1); // Ongole
        assertEquals("Chitti", rows(main, R.id.recyclerAll, R.id.layoutName));
        select(main, R.id.allSortSpinner, 0); // All groups
        assertEquals("Anil,Chitti", rows(main, R.id.recyclerAll, R.id.layoutName));
    }

    @Test
    public void urgentTabListsNeedsDueTodayOrSaysNone() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Calendar day = Calendar.getInstance();
        // One need is due today and one tomorrow; only today's counts as urgent.
        need("+911111111111", "Anil", "A+", "Ongole", format.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        need("+912222222222", "Bala", "A+", "Ongole", format.format(day.getTime()));
        MainActivity main = home(1);
        View none = main.findViewById(R.id.noPostsUrgent);
        assertEquals("Anil", rows(main, R.id.recyclerUrgent, R.id.layoutName));
        assertEquals(View.GONE, none.getVisibility());

        // Writing null removes the record, and the emptied list must show the no-posts text.
        put("needs/+911111111111", null);
        assertEquals("", rows(main, R.id.recyclerUrgent, R.id.layoutName));
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void nearYouListsNeedsInTheUsersPlace() {
        // Near You takes its place from the signed-in user's profile.
        put("userData/" + ME + "/place", "Chirala");
        need("+911111111111", "Anil", "A+", "Ongole", "01/01/2030");
        need("+912222222222", "Bala", "A+", "Chirala", "01/01/2030");
        MainActivity main = home(2);
        View none = main.findViewById(R.id.noPostsNearYou);
        assertEquals("Chirala", ((TextView) main.findViewById(R.id.placeSortNearYou)).getText().toString());
        assertEquals("Bala", rows(main, R.id.recyclerNearYou, R.id.layoutName));
        assertEquals(View.GONE, none.getVisibility());

        put("userData/" + ME + "/place", "Ongole"); // the profile arriving after the list is built
        assertEquals("Anil", rows(main, R.id.recyclerNearYou, R.id.layoutName));

        select(main, R.id.allSortNearYou, 3); // B+
        assertEquals("", rows(main, R.id.recyclerNearYou, R.id.layoutName));
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void checkUrgencyComparesMonthAndDayOnly() {
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        home_urgent urgent = new home_urgent();
        // Year 1999 still matches, so only month and day count.
        assertTrue(urgent.checkUrgency(String.format("%02d/%02d/1999", month, day)));
        // month % 12 + 1 is next month, wrapping 12 to 1, and day % 28 + 1 never equals day, so
        // each call differs from today in one part only.
        assertFalse(urgent.checkUrgency(String.format("%02d/%02d/1999", month % 12 + 1, day)));
        assertFalse(urgent.checkUrgency(String.format("%02d/%02d/1999", month, day % 28 + 1)));
        // Text that is not a date gives false.
        assertFalse(urgent.checkUrgency("null"));
    }
}
