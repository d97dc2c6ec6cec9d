/*
 * Shows blood needs from the "needs" database node whose date falls on today, in a list that can
 * be narrowed by blood group and by place. A live database listener rebuilds eleven parallel lists
 * from every snapshot and keeps only entries that pass checkUrgency. The two spinners only change
 * the group and place strings and install a new adapter over the same lists. The listener is
 * registered when the view is created and removed when it is destroyed, and an empty-state text is
 * shown whenever the adapter reports no items.
 */
package com.fenlevan.bloodshareprakasam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.recyclerViewAdapters.homeRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class home_urgent extends Fragment {

    View view;
    RecyclerView recyclerView;
    homeRecyclerAdapter homeRecyclerAdapter;
    Spinner allSortSpinner,placeSortUrgent;
    /**
     * Both filters start at "All". Each spinner changes only its own value, and every adapter
     * built afterwards gets the current pair.
     */
    String group="All", place = "All";
    TextView noPostsUrgent;


    /**
     * These lists run in parallel: index i in all eleven describes the same need. They must always
     * be added to and cleared together, or rows would mix fields from different needs.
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
    ArrayList<String> postedTimes = new ArrayList<>();

    DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("needs");
    ValueEventListener listener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_urgent,container,false);
        recyclerView = view.findViewById(R.id.recyclerUrgent);
        allSortSpinner = view.findViewById(R.id.allSortUrgent);
        placeSortUrgent = view.findViewById(R.id.placeSortUrgent);
        noPostsUrgent = view.findViewById(R.id.noPostsUrgent);

        // The adapter gets the same list objects that the database listener refills. A later
        // notifyDataSetChanged is therefore enough to show new data without building a new
        // adapter.
        homeRecyclerAdapter = new homeRecyclerAdapter(getContext(),place,group,patientNames,patientAges,patientReasons,patientLastDates,patientRelations,patientGroups,patientAdress,patientCities,patientNumbers,patientLastTimes,postedTimes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(homeRecyclerAdapter);

        ArrayAdapter<CharSequence> adapter =ArrayAdapter.createFromResource(getContext(), R.array.groupSort, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        allSortSpinner.setAdapter(adapter);
        ArrayAdapter<CharSequence> placeAdapter =ArrayAdapter.createFromResource(getContext(), R.array.placesSort, android.R.layout.simple_spinner_item);
        placeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSortUrgent.setAdapter(placeAdapter);



        // This fires once with the current data and again on every change under "needs" until the
        // view is destroyed. Each call rebuilds the lists from the full snapshot.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Each snapshot holds every need, not just the changes. Without clearing first,
                // each update would append duplicates of the entries already shown.
                clearArrays();

                for(DataSnapshot dss:snapshot.getChildren()){

                    // If a child has no "rawDate", its value is null and String.valueOf turns it
                    // into the text "null". checkUrgency rejects that text.
                    String date = String.valueOf(dss.child("rawDate").getValue());

                    // Only needs dated today are kept. All eleven adds sit inside this one branch
                    // so the lists stay the same length.
                    if(checkUrgency(date)){
                        patientNames.add(String.valueOf(dss.child("patientName").getValue()));
                        patientAges.add(String.valueOf(dss.child("patientAge").getValue()));
                        patientNumbers.add(String.valueOf(dss.child("patientNumber").getValue()));
                        patientGroups.add(String.valueOf(dss.child("patientGroup").getValue()));
                        patientReasons.add(String.valueOf(dss.child("patientReason").getValue()));
                        patientRelations.add(String.valueOf(dss.child("patientRelation").getValue()));
                        patientLastDates.add(String.valueOf(dss.child("lastdate").getValue()));
                        patientAdress.add(String.valueOf(dss.child("hospitalStreet").getValue()));
                        patientCities.add(String.valueOf(dss.child("hospitalCity").getValue()));
                        patientLastTimes.add(String.valueOf(dss.child("lastTime").getValue()));
                        postedTimes.add(String.valueOf(dss.child("postedAt").getValue()));
                    }



                }

                // This goes through the field, so it notifies whichever adapter a spinner
                // installed last. That adapter reads the same lists.
                homeRecyclerAdapter.notifyDataSetChanged();

                // Repeated after every refresh because the urgent set can shrink to zero or grow
                // from zero as the data changes.
                if(homeRecyclerAdapter.getItemCount() == 0)
                    noPostsUrgent.setVisibility(View.VISIBLE);
                else
                    noPostsUrgent.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(),"Unable to fetch Data",Toast.LENGTH_LONG).show();
            }
        });

        // A group change swaps in a new adapter instead of notifying the old one. The group is a
        // constructor argument, so only a new instance sees the new value.
        allSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                group = allSortSpinner.getItemAtPosition(position).toString();
                homeRecyclerAdapter = new homeRecyclerAdapter(getContext(),place,group,patientNames,patientAges,patientReasons,patientLastDates,patientRelations,patientGroups,patientAdress,patientCities,patientNumbers,patientLastTimes,postedTimes);
                recyclerView.setAdapter(homeRecyclerAdapter);

                if(homeRecyclerAdapter.getItemCount() == 0)
                    noPostsUrgent.setVisibility(View.VISIBLE);
                else
                    noPostsUrgent.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern as the group spinner. The place value changes while the current group is
        // kept.
        placeSortUrgent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                place = placeSortUrgent.getItemAtPosition(position).toString();
                homeRecyclerAdapter = new homeRecyclerAdapter(getContext(),place,group,patientNames,patientAges,patientReasons,patientLastDates,patientRelations,patientGroups,patientAdress,patientCities,patientNumbers,patientLastTimes,postedTimes);
                recyclerView.setAdapter(homeRecyclerAdapter);

                if(homeRecyclerAdapter.getItemCount() == 0)
                    noPostsUrgent.setVisibility(View.VISIBLE);
                else
                    noPostsUrgent.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the addValueEventListener call in onCreateView. Without it, later
        // database changes would still run the callback and touch views that no longer exist.
        reference.removeEventListener(listener);
    }
    /**
     * Empties all eleven parallel lists at once so they stay aligned before a rebuild.
     */
    public void clearArrays(){
        patientAdress.clear();
        patientAges.clear();
        patientCities.clear();
        patientRelations.clear();
        patientReasons.clear();
        patientNumbers.clear();
        patientNames.clear();
        patientLastDates.clear();
        patientGroups.clear();
        postedTimes.clear();
        patientLastTimes.clear();
    }
    // A need is urgent when its "MM/dd" date is today's month and day
    public boolean checkUrgency(String date){
        if(date.equals("null"))
            return false;

        Calendar calendar =Calendar.getInstance();
        // "MM/dd" zero-pads month and day to two digits, so the month sits at characters 0–1 and
        // the day at 3–4, with the slash at 2.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        String currentDate = dateFormat.format(calendar.getTime());

        char mm0 = currentDate.charAt(0);
        char mm1 = currentDate.charAt(1);
        char dd0 = currentDate.charAt(3);
        char dd1 = currentDate.charAt(4);

        String cMonth = String.valueOf(mm0)+String.valueOf(mm1);
        String cDate = String.valueOf(dd0)+String.valueOf(dd1);

        // The stored date is read at the same positions, so it must use the same two-digit "MM/dd"
        // layout as the current date.
        mm0 = date.charAt(0);
        mm1 = date.charAt(1);
        dd0 = date.charAt(3);
        dd1 = date.charAt(4);

        String patientMonth = String.valueOf(mm0)+String.valueOf(mm1);
        String patientDate = String.valueOf(dd0)+String.valueOf(dd1);

        // Both parts are compared as integers. Example: today "03/07" and stored "03/07" give 3 ==
        // 3 and 7 == 7, so the result is true. A stored "03/08" gives a day of 8, so the result is
        // false.
        if((Integer.parseInt(cDate) == Integer.parseInt(patientDate)) && Integer.parseInt(cMonth) == Integer.parseInt(patientMonth))
            return true;
        else
            return false;

    }
}
