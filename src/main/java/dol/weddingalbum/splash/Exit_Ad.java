/*
 * Shows an exit screen offering a grid of promoted apps, a link to the first top app's account
 * page, a close button that shuts the app and a home button that returns to MainActivity. The grid
 * reads the static app lists that MainActivity fills from its feed, or falls back to the copy
 * MainActivity saved in preferences. Tapping a grid cell opens that app's link with an ACTION_VIEW
 * intent, but only while a network is connected.
 */
package dol.weddingalbum.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;

import dol.weddingalbum.R;

import unnamed.AppGridAdapter;
import unnamed.AppItem;

public class Exit_Ad extends Activity{


    private GridView gridView;

    AppGridAdapter gridAdapter;

    TextView closeButton,homeButton,headerText;
    RelativeLayout linkLayout;

    /**
     * Reports true only when an active network exists and is connected or connecting, and false
     * when there is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Left empty so the back key does nothing here; the user leaves through the close or home
     * buttons.
     */
    @Override
    public void onBackPressed() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_ad);


        gridView= (GridView)findViewById(R.id.gridView);
        closeButton=(TextView)findViewById(R.id.closeButton);
        homeButton=(TextView)findViewById(R.id.homeButton);
        linkLayout=(RelativeLayout)findViewById(R.id.linkLayout);

        headerText=(TextView)findViewById(R.id.headerText);
        RelativeLayout appBar = (RelativeLayout) findViewById(R.id.ad_header_bar);

        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline()) {
                    try {
                        // Uses the account link of the first entry in MainActivity.topApps; if
                        // that list is empty, get(0) throws and the catch below swallows it, so
                        // the tap does nothing.
                        Uri accountLinkUrl = Uri.parse(MainActivity.topApps.get(0).getAccountLink());
                        Intent accountLinkIntent = new Intent(Intent.ACTION_VIEW,
                                accountLinkUrl);
                        startActivity(accountLinkIntent);
                    } catch (Exception e) {

                    }

                }else {
                    Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }

            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            // finishAffinity needs API 16, hence the lint suppression.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {


                try{
                    // Finishes this activity and the ones below it in the task that share its
                    // affinity; the ACTION_CLOSE broadcast then reaches any receiver registered
                    // for that action.
                    finishAffinity();
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("ACTION_CLOSE");
                    sendBroadcast(broadcastIntent);
                    Exit_Ad.this.finish();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task comes forward and the
                // activities above it, this one included, are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Exit_Ad.this.startActivity(intent);
            }
        });

        try {
            // When the in-memory list has entries, a connected device shows it and an offline one
            // shows the cached copy; the list is shuffled after the adapter is set. An empty list
            // falls back to the cache if it is non-null and non-empty, and any exception leaves
            // the grid empty.
            if (MainActivity.moreApps.size() >= 1) {
                if (isOnline()) {
                    gridAdapter = new AppGridAdapter(this, MainActivity.moreApps);
                    gridView.setAdapter(gridAdapter);

                } else {
                    gridAdapter = new AppGridAdapter(this, MainActivity.loadAppList(this, MainActivity.moreAppsKey));
                    gridView.setAdapter(gridAdapter);
                }
                Collections.shuffle(MainActivity.moreApps);
            } else {

                if (MainActivity.loadAppList(this, MainActivity.moreAppsKey) != null && MainActivity.loadAppList(this, MainActivity.moreAppsKey).size() > 0) {

                    gridAdapter = new AppGridAdapter(this, MainActivity.loadAppList(this, MainActivity.moreAppsKey));
                    gridView.setAdapter(gridAdapter);
                }
            }
        }catch(Exception e){}

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps are ignored silently; the toast only appears when the item cast,
                // link parse or activity start throws.
                if (isOnline()) {
                    try {
                        Uri marketUri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                marketUri);
                        startActivity(marketIntent);
                    } catch (Exception e) {
                        Toast.makeText(Exit_Ad.this, "Start Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


}
