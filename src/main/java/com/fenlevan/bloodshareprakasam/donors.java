/*
 * Builds the donors screen: it inflates the layout, loads a banner ad and connects the pages from
 * donorsFragmentAdapter to a ViewPager whose tabs are kept in step by the TabLayout.
 */
package com.fenlevan.bloodshareprakasam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlevan.bloodshareprakasam.FragmentAdapters.donorsFragmentAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class donors extends Fragment {


    TabLayout tabLayout;
    ViewPager viewPager;
    Spinner bloodSort,groupSort;
    View view;
    private AdView mAdView;
    ArrayList<String> donorNames = new ArrayList<>();
    ArrayList<String>donorNumbers =new ArrayList<>();
    ArrayList<String>donorGroups =new ArrayList<>();
    ArrayList<String>donorStreets = new ArrayList<>();
    ArrayList<String>donorAges = new ArrayList<>();
    ArrayList<String>donorCities = new ArrayList<>();
    ArrayList<String>postedDates = new ArrayList<>();
    DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Donors").child("volunteers");



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_donors, container, false);


        mAdView = view.findViewById(R.id.adView) ;
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        viewPager = view.findViewById(R.id.donorViewPager);
        tabLayout = view.findViewById(R.id.donorTabsLayout);
        // The child fragment manager nests the page fragments inside this fragment's lifecycle
        // rather than the activity's.
        donorsFragmentAdapter adapter = new donorsFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled from the adapter, and keeps
        // tab selection and swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
        // The toast covers the moment while the pages fetch their own data.
        Toast.makeText(getContext(),"Loading..",Toast.LENGTH_SHORT).show();




        return view;
    }



}
