/*
 * Shows the posts under "needs" for the signed-in user's place, filtered by a blood-group spinner.
 * One value listener reads the user's profile under "userData", keyed by phone number, and takes
 * the place from it, shows it in a label and rebuilds the list through the spinner's handler. A
 * second listener refills eleven parallel lists from "needs" and notifies the adapter. The spinner
 * handler and the needs listener both show or hide a no-posts label based on the adapter's item
 * count, and onDestroyView detaches both listeners.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevan.bloodshareprakasam.recyclerViewAdapters.homeRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class home_nearYou extends Fragment {
    View view;
    Spinner allSortSpinner;
    String group = "All";
    TextView placeSortNearYou, noPostsNearYou;
    /**
     * A one-element array holding the current place. Only index 0 is used, and it is read whenever
     * an adapter is built.
     */
    String[] place  = new String[1];
    homeRecyclerAdapter homeRecyclerAdapter;
    RecyclerView recyclerView;

    /**
     * Parallel lists: index i in each holds a field of the same post, so they are filled and
     * cleared together.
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
    DatabaseReference profile;
    /**
     * Both are kept so onDestroyView can detach them from their references.
     */
    ValueEventListener listener, profileListener;

    public home_nearYou() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.home_near_you, container, false);

        recyclerView = view.findViewById(R.id.recyclerNearYou);
        allSortSpinner = view.findViewById(R.id.allSortNearYou);
        placeSortNearYou = view.findViewById(R.id.placeSortNearYou);
        noPostsNearYou = view.findViewById(R.id.noPostsNearYou);

        // Reset on each new view because the fragment object, with its fields, can outlive an
        // earlier view and would otherwise keep old selections.
        group = "All";
        place[0] = "All";
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.groupSort, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        allSortSpinner.setAdapter(adapter);

        // Requires a signed-in user; their phone number is the key of their profile under
        // userData.
        String phone = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        profile = FirebaseDatabase.getInstance().getReference().child("userData").child(phone);
        profileListener = profile.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Only the child keyed "place" is used; it updates the stored filter, the label
                // and, through the group spinner's listener, the list; other profile fields are
                // ignored.
                for(DataSnapshot snapshot1: snapshot.getChildren()){
                    // Matching on the key means a profile without a "place" child never changes
                    // the place or the label.
                    if(snapshot1.getKey().equals("place")) {
                        place[0] = String.valueOf(snapshot1.getValue());
                        placeSortNearYou.setText(place[0]);
                        // Passes a null view and id 0, which the handler does not read. The
                        // handler exists by then because Firebase delivers callbacks on the main
                        // thread after onCreateView has returned.
                        allSortSpinner.getOnItemSelectedListener().onItemSelected(allSortSpinner, null, allSortSpinner.getSelectedItemPosition(), 0);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Takes whatever text the label holds from the layout. This overwrites the "All" set above
        // until the profile listener supplies the real place.
        place[0] = placeSortNearYou.getText().toString();
        homeRecyclerAdapter = new homeRecyclerAdapter(getContext(), place[0], group, patientNames, patientAges, patientReasons, patientLastDates, patientRelations, patientGroups, patientAdress, patientCities, patientNumbers, patientLastTimes, postedTimes);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(homeRecyclerAdapter);

        // The listener stays attached until the view is destroyed and receives the whole "needs"
        // node on every change.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first keeps each snapshot from adding to the previous one's entries;
                // with 2 posts and then a 3rd added, the lists hold 3 entries, not 5.
                clearArrays();
                for(DataSnapshot snapshot1: snapshot.getChildren()){
                        // A missing child yields the text "null" through String.valueOf, so each
                        // post still adds exactly one entry to every list.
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

                // Refreshes whichever adapter is current, since the spinner handler replaces the
                // field.
                homeRecyclerAdapter.notifyDataSetChanged();
                // The label depends on the adapter's count, not the list size, so it shows when
                // the adapter reports zero items even if the lists hold posts.
                if(homeRecyclerAdapter.getItemCount() == 0)
                    noPostsNearYou.setVisibility(View.VISIBLE);
                else
                    noPostsNearYou.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "Unable to fetch Data", Toast.LENGTH_LONG).show();
            }
        });

        allSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the group changes here; the place comes from place[0], which the profile
                // listener writes.
                group =allSortSpinner.getItemAtPosition(position).toString();
                // The new adapter takes place[0] as it stands now; the profile listener calls this
                // again when the place arrives.
                homeRecyclerAdapter = new homeRecyclerAdapter(home_nearYou.this.getContext(), place[0], group, patientNames, patientAges, patientReasons, patientLastDates, patientRelations, patientGroups, patientAdress, patientCities, patientNumbers, patientLastTimes, postedTimes);
                recyclerView.setAdapter(homeRecyclerAdapter);


                // Repeats the needs listener's check so the no-posts label also follows group and
                // place changes, not only data changes.
                if(homeRecyclerAdapter.getItemCount() == 0)
                    noPostsNearYou.setVisibility(View.VISIBLE);
                else
                    noPostsNearYou.setVisibility(View.GONE);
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
        // Both listeners are detached so that neither updates views of a destroyed layout, and the
        // next onCreateView does not stack another pair.
        reference.removeEventListener(listener);
        profile.removeEventListener(profileListener);
    }

    /**
     * Every parallel list must be cleared here, or the lists' lengths and indexes drift apart
     * across snapshots.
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
