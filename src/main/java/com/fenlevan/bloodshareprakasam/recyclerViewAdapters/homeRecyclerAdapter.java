/*
 * Shows patient blood requests in a RecyclerView from eleven parallel string lists, where index i
 * across all of them is one request. The constructor keeps the rows that pass a city and
 * blood-group filter: "All" turns a filter off, and a stored group of "Any" matches any requested
 * group. onBindViewHolder fills one card per position from the same index in every list. Each
 * card's call button hands that request's number to makeCall, which checks CALL_PHONE before
 * dialing.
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

public class homeRecyclerAdapter extends RecyclerView.Adapter<homeRecyclerAdapter.MyViewHolder> {
    /**
     * Parallel lists: all eleven must stay equally long, since binding reads each at the same
     * position and getItemCount uses only patientAdress.
     */
    ArrayList<String> patientNames = new ArrayList<>();
    ArrayList<String> patientAges = new ArrayList<>();
    ArrayList<String> patientReasons = new ArrayList<>();
    ArrayList<String> patientLastDates = new ArrayList<>();
    ArrayList<String> patientRelations = new ArrayList<>();
    ArrayList<String> patientGroups = new ArrayList<>();
    ArrayList<String> patientAdress = new ArrayList<>();
    ArrayList<String> patientCities = new ArrayList<>();
    ArrayList<String> patientNumbers = new ArrayList<>();
    ArrayList<String> patientLastTimes = new ArrayList<>();
    ArrayList<String> postedLists = new ArrayList<>();
    /**
     * The last number dialed or requested, kept as a tel: URI string.
     */
    String callNumber;

    int CALL_REQ = 1;

    Context mContext;

    /**
     * Takes city before group, the reverse of donorRecyclerAdapter's order. cty and grp must be
     * non-null because equals is called on them.
     */
    public homeRecyclerAdapter(Context context, String cty, String grp, ArrayList<String> names, ArrayList<String> ages, ArrayList<String> reasons,
                               ArrayList<String> dates, ArrayList<String> relations, ArrayList<String> groups, ArrayList<String> adresss, ArrayList<String> cities, ArrayList<String> numbers, ArrayList<String> times, ArrayList<String> posted) {
        mContext = context;
        // When both filters are "All", the caller's lists are adopted directly, so this adapter
        // shares those list objects instead of holding copies.
        if (grp.equals("All")) {
            if (cty.equals("All")) {
                patientNames = names;
                patientAges = ages;
                patientReasons = reasons;
                patientLastDates = dates;
                patientRelations = relations;
                patientGroups = groups;
                patientAdress = adresss;
                patientCities = cities;
                patientNumbers = numbers;
                patientLastTimes = times;
                postedLists = posted;
            } else {
                // City-only filter: copies rows whose city equals cty exactly. Every other list
                // must be at least as long as cities, or get(i) throws.
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.size() != 0) {
                        if (cities.get(i).equals(cty)) {
                            patientNames.add(names.get(i));
                            patientAges.add(ages.get(i));
                            patientReasons.add(reasons.get(i));
                            patientLastDates.add(dates.get(i));
                            patientRelations.add(relations.get(i));
                            patientGroups.add(groups.get(i));
                            patientAdress.add(adresss.get(i));
                            patientCities.add(cities.get(i));
                            patientNumbers.add(numbers.get(i));
                            patientLastTimes.add(times.get(i));
                            postedLists.add(posted.get(i));
                        }
                    }
                }
            }
        } else {
            if (cty.equals("All")) {
                for (int i = 0; i < groups.size(); i++) {
                    // A request marked "Any" fits any donor group; e.g. grp "A+" over groups [A+,
                    // B+, Any] keeps rows 0 and 2.
                    if ((groups.get(i).equals(grp)) || groups.get(i).equals("Any")) {
                        patientNames.add(names.get(i));
                        patientAges.add(ages.get(i));
                        patientReasons.add(reasons.get(i));
                        patientLastDates.add(dates.get(i));
                        patientRelations.add(relations.get(i));
                        patientGroups.add(groups.get(i));
                        patientAdress.add(adresss.get(i));
                        patientCities.add(cities.get(i));
                        patientNumbers.add(numbers.get(i));
                        patientLastTimes.add(times.get(i));
                        postedLists.add(posted.get(i));
                    }
                }
            } else {
                for (int i = 0; i < groups.size(); i++) {
                    // The city must match, and the group must equal grp or be "Any"; e.g. cty "X"
                    // and grp "O-" over (X, Any), (Y, O-), (X, O-) keep rows 0 and 2.
                    if ((cities.get(i).equals(cty)) && (groups.get(i).equals(grp) || groups.get(i).equals("Any"))) {
                        patientNames.add(names.get(i));
                        patientAges.add(ages.get(i));
                        patientReasons.add(reasons.get(i));
                        patientLastDates.add(dates.get(i));
                        patientRelations.add(relations.get(i));
                        patientGroups.add(groups.get(i));
                        patientAdress.add(adresss.get(i));
                        patientCities.add(cities.get(i));
                        patientNumbers.add(numbers.get(i));
                        patientLastTimes.add(times.get(i));
                        postedLists.add(posted.get(i));
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent and attachToRoot false lets the card take its layout params
        // from the RecyclerView without being added twice.
        View view = inflater.inflate(R.layout.needlayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.name.setText(patientNames.get(position));
        holder.age.setText(patientAges.get(position));
        holder.bloodgroup.setText(patientGroups.get(position));

        holder.relation.setText(patientRelations.get(position));
        holder.reason.setText(patientReasons.get(position));
        holder.lastdate.setText(patientLastDates.get(position));
        holder.adress.setText(patientAdress.get(position));
        holder.city.setText(patientCities.get(position));
        holder.lastTime.setText(patientLastTimes.get(position));
        // The stored posted value is shown after a fixed prefix, so a value v appears as "Posted
        // at v".
        String postedDate = "Posted at " + postedLists.get(position);
        holder.postedDate.setText(postedDate);
        // The click listener keeps the position it was bound with and looks up the number only
        // when tapped.
        holder.button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                makeCall(patientNumbers.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        // Row count comes from the address list, so every other list needs at least this many
        // entries for binding to succeed.
        return patientAdress.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView age;
        TextView bloodgroup;
        TextView relation;
        TextView reason;
        TextView lastdate;
        TextView adress;
        TextView city;
        TextView lastTime;
        TextView postedDate;
        Button button;

        /**
         * Looks up each view once per holder, so binding only sets text and listeners.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.layoutName);
            age = itemView.findViewById(R.id.layoutAge);
            bloodgroup = itemView.findViewById(R.id.layoutGroup);
            relation = itemView.findViewById(R.id.layoutRelation);
            reason = itemView.findViewById(R.id.layoutReason);
            lastdate = itemView.findViewById(R.id.layoutLastDate);
            adress = itemView.findViewById(R.id.hospitalStreetlayout);
            city = itemView.findViewById(R.id.citylayout);
            lastTime = itemView.findViewById(R.id.layoutLastTime);
            postedDate = itemView.findViewById(R.id.posted);
            button = itemView.findViewById(R.id.call);


        }
    }

    public void makeCall(String number) {
        // Builds the tel: URI from the raw number; it is parsed only when the permission is
        // already granted.
        callNumber = "tel:" + number;
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without CALL_PHONE this only requests the permission with code CALL_REQ and returns,
            // so no call starts on this tap. The context is cast to Activity, so the adapter needs
            // an Activity context.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, CALL_REQ);
        } else {

            // ACTION_CALL dials directly without a confirmation screen, which is why CALL_PHONE is
            // required.
            Intent phoneCall = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
            mContext.startActivity(phoneCall);
        }

    }
}
