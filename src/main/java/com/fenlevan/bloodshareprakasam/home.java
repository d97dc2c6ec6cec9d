/*
 * Builds the home screen: it inflates the layout, loads a banner ad, connects homeAdapter's pages
 * to a tabbed ViewPager and wires the needBlood button to open postNeed.
 */
package com.fenlevan.bloodshareprakasam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlevan.bloodshareprakasam.FragmentAdapters.homeAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class home extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    View view;
    Button needBlood;
   private AdView mAdView;



/**
 * An empty public constructor is needed so the framework can recreate the fragment.
 */
public home(){


}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_home, container, false);
         needBlood =view.findViewById(R.id.needBlood);
        mAdView = view.findViewById(R.id.adView) ;
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        viewPager = view.findViewById(R.id.homeViewPager);
        tabLayout = view.findViewById(R.id.homeTabsLayout);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        homeAdapter adapter = new homeAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        Toast.makeText(getContext(),"Loading..",Toast.LENGTH_SHORT).show();


        needBlood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts postNeed as a new activity on top of the one hosting this fragment, so
                // Back returns here.
                startActivity(new Intent(getContext(),postNeed.class));

            }
        });


        return view;
    }






}
