/*
 * Shows the volunteer donors stored under Donors/volunteers, with spinners for blood group and
 * place. A value listener refills seven parallel lists from each full snapshot, one entry per
 * donor at the same index in every list. The recycler adapter is handed these same list objects,
 * so notifyDataSetChanged is enough to show new data. Choosing a spinner item builds a fresh
 * adapter that carries the current group and place over the same lists. The listener is attached
 * in onCreateView and removed in onDestroyView.
 */
package com.fenlevan.bloodshareprakasam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.recyclerViewAdapters.donorRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class donors_donors extends Fragment {
    View view;
    DatabaseReference databaseReference;
    ValueEventListener listener;
    Spinner placeSortSpinner,groupsSortSpinner;
    /**
     * Both filters start at "All" and are then replaced by the text of the selected spinner item.
     */
    String group = "All";
    String place = "All";
    RecyclerView recyclerView;
    com.fenlevan.bloodshareprakasam.recyclerViewAdapters.donorRecyclerAdapter donorRecyclerAdapter;
    /**
     * Parallel lists: index i in each one describes the same donor, so they must always be cleared
     * and filled together.
     */
    private ArrayList<String> donorNames = new ArrayList<>();
    private ArrayList<String> donorNumbers =new ArrayList<>();
    private ArrayList<String> donorGroups =new ArrayList<>();
    private ArrayList<String> donorStreets = new ArrayList<>();
    private ArrayList<String> donorAges = new ArrayList<>();
    private ArrayList<String> donorCities = new ArrayList<>();
    private ArrayList<String>postedDates = new ArrayList<>();
    /**
     * An empty public constructor is needed so the framework can recreate the fragment.
     */
    public donors_donors() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.donors_donors, container, false);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Donors").child("volunteers");
        recyclerView = view.findViewById(R.id.recyclerDonor);
        groupsSortSpinner = view.findViewById(R.id.donorsSortSpinner);
        placeSortSpinner = view.findViewById(R.id.placeSortDonors);


        // The items in this array resource become the group values passed to the adapter.
        ArrayAdapter<CharSequence>groupSortAdapter = ArrayAdapter.createFromResource(getContext(),R.array.groupSortnoAny,android.R.layout.simple_spinner_item);
        groupSortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupsSortSpinner.setAdapter(groupSortAdapter);

        ArrayAdapter<CharSequence> placesAdapter =ArrayAdapter.createFromResource(getContext(),R.array.placesSort,android.R.layout.simple_spinner_item);
        placesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSortSpinner.setAdapter(placesAdapter);

        // The adapter keeps references to these list objects, so later clears and adds show up
        // after notifyDataSetChanged without building a new adapter.
        donorRecyclerAdapter = new donorRecyclerAdapter(getContext(),group,place,donorNames,donorNumbers,donorAges,donorGroups,donorStreets,donorCities,postedDates);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(donorRecyclerAdapter);

        // Fires once with the current data and again on every change under volunteers until the
        // view is destroyed. Each call rebuilds the lists from the full snapshot.
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first stops each update from appending donors a second time.
                clearArrays();
                for(DataSnapshot item : snapshot.getChildren() ){
                    // String.valueOf turns a missing child into the text "null" instead of
                    // skipping it, so a donor without a donorCity still adds one entry to every
                    // list and the indexes stay aligned.
                    donorNames.add(String.valueOf(item.child("donorName").getValue()));
                    donorNumbers.add(String.valueOf(item.child("donorNumber").getValue()));
                    donorCities.add(String.valueOf(item.child("donorCity").getValue()));
                    donorAges.add(String.valueOf(item.child("donorAge").getValue()));
                    donorStreets.add(String.valueOf(item.child("donorStreet").getValue()));
                    donorGroups.add(String.valueOf(item.child("donorGroup").getValue()));
                    postedDates.add(String.valueOf(item.child("postedDate").getValue()));
                }
                donorRecyclerAdapter.notifyDataSetChanged();
            }

            // On a read error the list keeps whatever was loaded last.
            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getContext(), "Unable to fetch Data", Toast.LENGTH_LONG).show();
            }
        });


        // A spinner normally calls onItemSelected once for its first item after it is set up, so a
        // new adapter is built right away with the initial filter.
        groupsSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                group =groupsSortSpinner.getItemAtPosition(position).toString();

                // A new adapter is needed because the filter values are passed in at construction;
                // it shares the same lists, so no data is fetched again.
                donorRecyclerAdapter = new donorRecyclerAdapter(getContext(),group,place,donorNames,donorNumbers,donorAges,donorGroups,donorStreets,donorCities,postedDates);
                recyclerView.setAdapter(donorRecyclerAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        placeSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                place =placeSortSpinner.getItemAtPosition(position).toString();
                donorRecyclerAdapter = new donorRecyclerAdapter(getContext(),group,place,donorNames,donorNumbers,donorAges,donorGroups,donorStreets,donorCities,postedDates);
                recyclerView.setAdapter(donorRecyclerAdapter);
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
        // Removes the listener saved from addValueEventListener, so database updates stop writing
        // into views that no longer exist.
        databaseReference.removeEventListener(listener);
    }

    /**
     * Clears all seven lists in one go to keep their lengths equal.
     */
    public void clearArrays() {
        donorCities.clear();
        donorStreets.clear();
        donorGroups.clear();
        donorAges.clear();
        donorNumbers.clear();
        donorNames.clear();
        postedDates.clear();
    }
}
