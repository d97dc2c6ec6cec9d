/*
 * Shows the posts stored under the Firebase "needs" node in a list, with one spinner for blood
 * group and one for place. Eleven parallel lists hold one field per post, and a value listener
 * refills them and notifies the adapter whenever the node changes. Choosing an item in either
 * spinner stores its text and builds a new adapter from the current place, group and lists,
 * replacing the old one. onDestroyView detaches the listener that onCreateView attached.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.recyclerViewAdapters.homeRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class home_All extends Fragment {
    View view;
    Spinner allSortSpinner, placeSortAll;
    /**
     * Both selections start at "All", which is what the first adapter receives before any spinner
     * selection is handled.
     */
    String group = "All", place = "All";
    homeRecyclerAdapter homeRecyclerAdapter;
    RecyclerView recyclerView;

    /**
     * The lists are parallel: index i in each one holds a field of the same child of "needs", so
     * they must always be filled and cleared together or the positions fall out of step.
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

    /**
     * Built once, when the fragment object is created, and reused by every view this fragment
     * inflates.
     */
    DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("needs");
    /**
     * Kept so that onDestroyView can detach exactly the listener that was attached.
     */
    ValueEventListener listener;

    public home_All() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.home__all, container, false);
        recyclerView = view.findViewById(R.id.recyclerAll);
        allSortSpinner = view.findViewById(R.id.allSortSpinner);
        placeSortAll = view.findViewById(R.id.placeSortAll);

        // Spinner items come from the groupSort and placesSort array resources, and the text of
        // the selected item becomes the filter value.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.groupSort, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        allSortSpinner.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getContext(), R.array.placesSort, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        placeSortAll.setAdapter(adapter1);

        // place and group are given only to the constructor, which is why the spinner handlers
        // below build a new adapter rather than updating this one.
        homeRecyclerAdapter = new homeRecyclerAdapter(getContext(), place, group, patientNames, patientAges, patientReasons, patientLastDates, patientRelations, patientGroups, patientAdress, patientCities, patientNumbers, patientLastTimes, postedTimes);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(homeRecyclerAdapter);

        // The listener stays attached until the view is destroyed and receives the whole "needs"
        // node on every change, so the lists are rebuilt from scratch each time.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first stops an earlier snapshot from being appended twice; with 3 posts
                // and then a 4th added, the lists hold 4 entries, not 7.
                clearArrays();
                for(DataSnapshot snapshot1: snapshot.getChildren()){
                    // A missing child gives a null value, and String.valueOf turns it into the
                    // text "null", so each post still adds one entry to every list and the lists
                    // stay the same length.
                    patientNames.add(String.valueOf(snapshot1.child("patientName").getValue()));
                    patientAges.add(String.valueOf(snapshot1.child("patientAge").getValue()));
                    patientNumbers.add(String.valueOf(snapshot1.child("patientNumber").getValue()));
                    patientGroups.add(String.valueOf(snapshot1.child("patientGroup").getValue()));
                    patientReasons.add(String.valueOf(snapshot1.child("patientReason").getValue()));
                    patientRelations.add(String.valueOf(snapshot1.child("patientRelation").getValue()));
                    patientLastDates.add(String.valueOf(snapshot1.child("lastdate").getValue()));
                    patientAdress.add(String.valueOf(snapshot1.child("hospitalStreet").getValue()));
                    patientCities.add(String.valueOf(snapshot1.child("hospitalCity").getValue()));
                    patientLastTimes.add(String.valueOf(snapshot1.child("lastTime").getValue()));
                    postedTimes.add(String.valueOf(snapshot1.child("postedAt").getValue()));
                }

                // Reads the field at call time, so it refreshes whichever adapter the spinners
                // most recently installed.
                homeRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "Unable to fetch Data", Toast.LENGTH_LONG).show();
            }
        });

        allSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the group changes here; place keeps its last selected value.
                group = allSortSpinner.getItemAtPosition(position).toString();
                // Rebuilt with both current selections and the same lists, then swapped into the
                // RecyclerView in place of the old adapter.
                homeRecyclerAdapter = new homeRecyclerAdapter(home_All.this.getContext(), place, group, patientNames, patientAges, patientReasons, patientLastDates, patientRelations, patientGroups, patientAdress, patientCities, patientNumbers, patientLastTimes, postedTimes);
                recyclerView.setAdapter(homeRecyclerAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        placeSortAll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the group handler: only place changes, and group keeps its last value.
                place = placeSortAll.getItemAtPosition(position).toString();
                homeRecyclerAdapter = new homeRecyclerAdapter(home_All.this.getContext(), place, group, patientNames, patientAges, patientReasons, patientLastDates, patientRelations, patientGroups, patientAdress, patientCities, patientNumbers, patientLastTimes, postedTimes);
                recyclerView.setAdapter(homeRecyclerAdapter);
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
        // The fragment object and its lists can outlive the view, so without this step the old
        // listener would keep firing, and the next onCreateView would add a second one.
        reference.removeEventListener(listener);
    }

    /**
     * Every parallel list must be cleared here; leaving one out would let its entries pile up
     * across snapshots and shift its indexes against the others.
     */
    public void clearArrays() {
        patientAdress.clear();
        patientAges.clear();
        patientCities.clear();
        patientRelations.clear();
        patientReasons.clear();
        patientNumbers.clear();
        patientNames.clear();
        patientLastDates.clear();
        patientGroups.clear();
        patientLastTimes.clear();
        postedTimes.clear();
    }
}
