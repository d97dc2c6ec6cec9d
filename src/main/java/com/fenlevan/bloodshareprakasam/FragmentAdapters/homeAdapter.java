/*
 * Backs a three-tab pager that maps positions 0, 1 and 2 to home_All, home_urgent and home_nearYou
 * fragments. Tab labels and the page count both come from Titles.
 */
package com.fenlevan.bloodshareprakasam.FragmentAdapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenlevan.bloodshareprakasam.home_All;
import com.fenlevan.bloodshareprakasam.home_nearYou;
import com.fenlevan.bloodshareprakasam.home_urgent;

public class homeAdapter extends FragmentPagerAdapter {

/**
 * Index order must match the switch in getItem: the title at position n labels the fragment built
 * for case n.
 */
String []Titles={"All","Urgent","Near You"};
    public homeAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
    public CharSequence getPageTitle(int position) {
        return Titles[position];

    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:return new home_All();
            case 1:return new home_urgent();

            case 2:return new home_nearYou();

        }
        return null;
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
}
