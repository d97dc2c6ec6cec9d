/*
 * Shows blood bank entries in a RecyclerView from six parallel string lists, where index i across
 * the lists describes one bank. The constructor either adopts the caller's lists or copies the
 * rows whose city matches. Binding reads each list at the adapter position. Each row's call button
 * goes through makeCall, which checks the CALL_PHONE permission before dialing, and its donate
 * button opens donateInfo with the bank's website.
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
import com.fenlevan.bloodshareprakasam.donateInfo;

import java.util.ArrayList;

public class BanksRecyclerAdapter extends RecyclerView.Adapter<BanksRecyclerAdapter.MyViewHolder> {
    /**
     * Parallel per-bank lists: all six must hold the same number of entries so that one index
     * reads one bank.
     */
    ArrayList<String> bankNames=new ArrayList<>();
    ArrayList<String> bankAdress=new ArrayList<>();
    ArrayList<String> bankTimings=new ArrayList<>();
    ArrayList<String> bankCities=new ArrayList<>();
    ArrayList<String> bankNumbers=new ArrayList<>();
    ArrayList<String> bankWebsites=new ArrayList<>();
    String callNumber;

    /**
     * Request code 1, sent with the CALL_PHONE permission request in makeCall.
     */
    int CALL_REQ=1;
    Context mContext;
    public BanksRecyclerAdapter(Context context,String city,ArrayList<String> bNames,ArrayList<String> bNumbers, ArrayList<String> bAdresses, ArrayList<String> bTimings, ArrayList<String> bCities, ArrayList<String> bWebsites){
        mContext=context;

        // With the city "All" the caller's list objects are kept as they are, not copied, so later
        // changes to those lists show in this adapter.
        if (city.equals("All")){
            bankNames=bNames;
            bankAdress=bAdresses;
            bankTimings=bTimings;
            bankCities=bCities;
            bankNumbers=bNumbers;
            bankWebsites=bWebsites;

        }
        else {
            // Otherwise row i is copied into the fresh lists when its city equals city exactly,
            // case-sensitive; e.g. cities [A, B, A] with city A keep rows 0 and 2. Every input
            // list must be at least as long as bNames, or get(i) throws.
            for (int i=0;i<bNames.size();i++){
                if (bCities.size() != 0){
                    if (bCities.get(i).equals(city)){
                        bankNames.add(bNames.get(i));
                        bankNumbers.add(bNumbers.get(i));
                        bankAdress.add(bAdresses.get(i));
                        bankCities.add(bCities.get(i));
                        bankTimings.add(bTimings.get(i));
                        bankWebsites.add(bWebsites.get(i));
                    }}

            }
        }
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.bloodbanklayout,null,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.bankName.setText(bankNames.get(position));
        holder.bankCity.setText(bankCities.get(position));
        holder.bankAdress.setText(bankAdress.get(position));
        holder.bankTimings.setText(bankTimings.get(position));
        // The donate button is hidden when the stored website is the literal text "Null" and shown
        // for any other value.
        holder.bankDonate.setVisibility(bankWebsites.get(position).equals("Null") ? View.GONE : View.VISIBLE);


        // Listeners capture the bound position, so they read the lists at that index when tapped.
        holder.bankCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(bankNumbers.get(position));
            }
        });

        holder.bankDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String site=bankWebsites.get(position);

                Intent donate=new Intent(mContext, donateInfo.class);
                donate.putExtra("uri",site);
                mContext.startActivity(donate);
            }
        });


    }



    @Override
    public int getItemCount() {
        // Row count is taken from the address list, which matches the others only while all lists
        // stay the same length.
        return bankAdress.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView bankName;
        TextView bankAdress;
        TextView bankCity;
        TextView bankTimings;
        Button bankDonate;
        Button bankCall;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            bankName=itemView.findViewById(R.id.bankNameLayout);
            bankAdress=itemView.findViewById(R.id.bankAdressLayout);
            bankCity=itemView.findViewById(R.id.bankCityLayout);
            bankTimings=itemView.findViewById(R.id.bankTimingsLayout);
            bankCall=itemView.findViewById(R.id.bankCall);

            bankDonate=itemView.findViewById(R.id.bankDonate);

        }
    }


    public void makeCall(String number){
        // Stored as a tel: URI string; when permission is missing, this method only requests it
        // and does not start the call.
        callNumber="tel:"+number;
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            // The context is cast to Activity here, so the adapter must be built with an Activity
            // context or this cast throws.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, CALL_REQ);
        }
        else {

            Intent phoneCall = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
            mContext.startActivity(phoneCall);
        }

    }
}
