/*
 * Lists donors in a RecyclerView from seven parallel string lists, where index i in each list is
 * one donor. The constructor filters rows by blood group and city, treating "All" as no filter for
 * either one. Binding reads every list at the adapter position. Tapping a row's call button runs
 * makeCall, which dials the donor's number once CALL_PHONE is granted and otherwise only asks for
 * it.
 */
package com.fenlevan.bloodshareprakasam.recyclerViewAdapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.R;

import java.util.ArrayList;

public class donorRecyclerAdapter extends RecyclerView.Adapter<donorRecyclerAdapter.myViewHolder> {
    int CALL_REQ=1;
    String callNumber;

    /**
     * Parallel per-donor lists. They start empty and are either filled by the constructor or
     * replaced by the caller's lists.
     */
    ArrayList<String> donorNames=new ArrayList<>();
    ArrayList<String> donorNumbers=new ArrayList<>();
    ArrayList<String> donorGroups=new ArrayList<>();
    ArrayList<String> donorStreets=new ArrayList<>();
    ArrayList<String> donorAges=new ArrayList<>();
    ArrayList<String> donorCities=new ArrayList<>();
    ArrayList<String> postedDates=new ArrayList<>();
    Context mContext;

    /**
     * Parameter order is group then city, the reverse of homeRecyclerAdapter's constructor. grp
     * and cty must be non-null because equals is called on them.
     */
    public donorRecyclerAdapter(Context context,String grp, String cty, ArrayList<String> names, ArrayList<String> numbers, ArrayList<String> ages, ArrayList<String> groups, ArrayList<String> streets, ArrayList<String> cities, ArrayList<String> date){
        mContext=context;

            // Four cases. When both are "All", the input lists are adopted unchanged, so this
            // adapter shares them with the caller rather than copying; any other combination
            // copies only the matching rows.
            if (grp.equals("All")) {

                if (cty.equals("All")) {
                donorNames = names;
                donorNumbers = numbers;
                donorAges = ages;
                donorGroups = groups;
                donorStreets = streets;
                donorCities = cities;
                postedDates= date;
            }
                else {
                    // City-only filter. It loops over cities, so every other list needs at least
                    // cities.size() entries or get(i) throws.
                    for (int i=0;i<cities.size();i++){
                        if (cities.get(i).equals(cty)){
                            donorNames.add(names.get(i));
                            donorNumbers.add(numbers.get(i));
                            donorAges.add(ages.get(i));
                            donorGroups.add(groups.get(i));
                            donorStreets.add(streets.get(i));
                            donorCities.add(cities.get(i));
                            postedDates.add(date.get(i));
                        }
                    }
                }




        }
            else {
                    if (cty.equals("All")){
                        // Group-only filter matches exact text; e.g. grp "O+" with groups [O+, A+,
                        // O+] keeps rows 0 and 2.
                        for (int i=0;i<groups.size();i++){
                            if (groups.get(i).equals(grp)){
                                donorNames.add(names.get(i));
                                donorNumbers.add(numbers.get(i));
                                donorAges.add(ages.get(i));
                                donorGroups.add(groups.get(i));
                                donorStreets.add(streets.get(i));
                                donorCities.add(cities.get(i));
                                postedDates.add(date.get(i));
                            }
                        }
                    }
                    else {
                        for (int i=0;i<cities.size();i++){

                            // Both filters must match; e.g. cty "X" and grp "B+" over rows (X,
                            // B+), (X, A+), (Y, B+) keep only row 0.
                            if (cities.get(i).equals(cty)&&groups.get(i).equals(grp)){
                                donorNames.add(names.get(i));
                                donorNumbers.add(numbers.get(i));
                                donorAges.add(ages.get(i));
                                donorGroups.add(groups.get(i));
                                donorStreets.add(streets.get(i));
                                donorCities.add(cities.get(i));
                                postedDates.add(date.get(i));
                            }
                        }
                    }


            }


    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflated with the parent but not attached, so the root's layout params come from the
        // RecyclerView and attaching is left to it.
        View myLayout = inflater.inflate(R.layout.donors_layout, parent,false);
        return new myViewHolder(myLayout);

    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {

        holder.donorName.setText(donorNames.get(position));
        holder.donorAge.setText(donorAges.get(position));
        holder.donorGroup.setText(donorGroups.get(position));
        holder.donorStreet.setText(donorStreets.get(position));
        holder.donorCity.setText(donorCities.get(position));
        holder.postedDate.setText(postedDates.get(position));

        // The listener holds the position it was bound with and looks up the number only when
        // tapped.
        holder.CallBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                makeCall(donorNumbers.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the ages list. The filter loops append to all seven lists together, so
        // their lengths match there.
        return donorAges.size();
    }


    public class myViewHolder extends RecyclerView.ViewHolder {


        TextView donorName;
        TextView donorGroup;
        TextView donorAge;
        TextView donorStreet;
        TextView donorCity;
        TextView postedDate;
        Button CallBtn;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);

            donorName=itemView.findViewById(R.id.donorNameLayout);
            donorGroup=itemView.findViewById(R.id.donorGroupLayout);
            donorAge=itemView.findViewById(R.id.donorAgeLayout);
            donorStreet=itemView.findViewById(R.id.donorStreetLayout);
            donorCity=itemView.findViewById(R.id.donorCitylayout);
            postedDate=itemView.findViewById(R.id.donorpostedLayout);
            CallBtn=itemView.findViewById(R.id.donorCall);
        }
    }
    public void makeCall(String number){
        callNumber="tel:"+number;
        // Dialing uses ACTION_CALL, which needs CALL_PHONE; without it the method only requests
        // the permission with code CALL_REQ and returns.
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            // Casting to Activity means the adapter must be given an Activity context.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, CALL_REQ);
        }
        else {

            Intent phoneCall = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
            mContext.startActivity(phoneCall);
        }
    }
}
