/*
 * Supplies a single-page pager. Page 0 is a donors_donors fragment, and both its tab title and the
 * page count come from Titles.
 */
package com.fenlevan.bloodshareprakasam.FragmentAdapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenlevan.bloodshareprakasam.donors_donors;

public class donorsFragmentAdapter extends FragmentPagerAdapter {
    /**
     * One entry per page. getCount and getPageTitle read this array, so getItem must handle each
     * index in it.
     */
    String []Titles={"Donors"};
    public donorsFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:return new donors_donors();

        }
        return null;
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
    public CharSequence getPageTitle(int position) {
        return Titles[position];

    }
}
