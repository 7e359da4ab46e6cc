/*
 * Serves as the app's home screen: it shows three buttons for the album, saved creations and
 * rating, plus a grid of promoted apps loaded from a JSON feed. AppListLoader downloads the feed
 * off the UI thread, splits its entries into the static topApps and moreApps lists, and saves each
 * list to default SharedPreferences as JSON so it can be shown offline. Exit_Ad reads the same
 * static lists and cache keys. A registered NetworkChangeReceiver schedules a delayed retry of the
 * download once connectivity returns. Back presses open Exit_Ad instead of closing this screen.
 */
package dol.weddingalbum.splash;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dol.weddingalbum.MyCreationActivity;
import dol.weddingalbum.R;
import dol.weddingalbum.TwoWayGridView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AppItem;
import unnamed.CustomAdapterView;
import unnamed.AppGridAdapter;
import unnamed.JsonDownloader;

public class MainActivity extends Activity implements View.OnClickListener {
    private ImageView albumButton,creationButton,rateButton;

    /**
     * Field names looked up in each feed entry; parseApps reads all four, so an entry missing any
     * of them raises a JSONException.
     */
    static String dataKey = "data";
    static String nameKey = "app_name";
    static String linkKey = "app_link";
    static String iconKey = "app_icon";
    static String accountKey = "account_link";
    /**
     * Set true by startLoading and on the receiver's first event, then reset to false after a
     * retry is scheduled.
     */
    boolean networkReady=false;
    /**
     * True once a non-null feed has been parsed; retryLoad skips its download while this is true.
     */
    boolean dataLoaded=false;
    /**
     * Static so Exit_Ad can read the same lists; they live for the process, which lets
     * startLoading reuse them when this activity is recreated.
     */
    public static ArrayList<AppItem> topApps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> moreApps = new ArrayList<AppItem>();
    /**
     * SharedPreferences keys under which saveAppList stores each list as JSON and loadAppList
     * reads it back.
     */
    public static String topAppsKey = "applistmain";
    public static String moreAppsKey = "appgridback";

    private LinearLayout bannerLayout;

    File tempPhotoFile;

    TwoWayGridView appGrid;

    private AppGridAdapter gridAdapter;

    private void initViews() {

        albumButton=(ImageView)findViewById(R.id.albumButton);
        creationButton=(ImageView)findViewById(R.id.createButton);
        rateButton=(ImageView)findViewById(R.id.rateButton);
        appGrid = (TwoWayGridView) findViewById(R.id.appGrid);

        albumButton.setOnClickListener(this);
        creationButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

        // A failed parse or a missing link handler is swallowed; the toast only appears when
        // offline.
        appGrid.setOnItemClickListener(new CustomAdapterView.ItemClickListener() {
            @Override
            public void onItemClick(CustomAdapterView<?> parent, View view, int position, long id) {
                if (AppUtils.isOnline(MainActivity.this)) {
                    try {
                        Uri marketUri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                marketUri);
                        startActivity(marketIntent);
                    } catch (Exception e) {}
                }else {
                    Toast.makeText(MainActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void openAlbum() {
        Intent intent = new Intent(getApplicationContext(), dol.weddingalbum.MainActivity.class);
        // CLEAR_TOP brings an existing instance of the album activity forward and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.this.startActivity(intent);
    }
    private void openCreation() {
        Intent intent = new Intent(getApplicationContext(), MyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.this.startActivity(intent);
    }

    private void rateApp(){
        if (AppUtils.isOnline(this)) {
            try {
                // The market scheme with this app's own package name opens its store page; with no
                // app to handle it, ActivityNotFoundException shows the toast below.
                Uri appStoreUrl = Uri.parse("market://details?id=" + getPackageName());
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                        appStoreUrl);
                try {
                    startActivity(appStoreIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {}
        }else{
            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when nothing has been saved under the key, because getString then yields null
     * and Gson turns a null string into null; callers check for this before use.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPrefs.getString(key, null);

        Type type = new TypeToken<ArrayList<AppItem>>(){}.getType();
        return new Gson().fromJson(json,
                type);
    }
    /**
     * Shows the in-memory list if it already has entries, otherwise downloads the feed when
     * connected or falls back to the cached top list. The receiver registered here is unregistered
     * in onDestroy, so this must run during onCreate for that call to succeed.
     */
    private void startLoading(){
        networkReady=true;

        if(topApps.size()==0)
        {
            if (isNetworkAvailable()) {
                // The String array argument is ignored; the loader always downloads from the URL
                // given to its constructor.
                new MainActivity.AppListLoader(AppUtils.feedUrl, this).execute(new String[0]);
            }else{
                dataLoaded=false;
                if (loadAppList(this, topAppsKey) != null) {
                    try {

                        showCachedApps(this);

                    } catch (Exception e) {

                    }
                }
            }
        }else{
            showTopApps(this);
        }

        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filters = new IntentFilter();
        filters.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filters.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filters);
    }

    /**
     * onPreExecute clears both shared lists on the UI thread, doInBackground downloads the feed,
     * and onPostExecute parses it back on the UI thread, so the lists and the grid are only
     * touched on the main thread.
     */
    class AppListLoader extends AsyncTask {
        String url;
        Context context;
        JSONArray items = new JSONArray();

        AppListLoader(String url, Context context){
            this.url = url;
            this.context = context;
        }

        protected JSONObject fetchJson(String... url) {
            return new JsonDownloader().download(this.url);
        }

        /**
         * A null result, as when the download fails, leaves dataLoaded and the lists unchanged. A
         * JSONException stops the loop: entries already added stay in the lists and cache, but
         * showTopApps is not called.
         */
        protected void parseApps(JSONObject json) {
            if (json != null) {
                dataLoaded = true;

                try {
                    items = json.getJSONArray(MainActivity.dataKey);
                    for (int i = 0; i < items.length(); i++) {
                        AppItem item = new AppItem();
                        JSONObject obj = items.getJSONObject(i);
                        String name = obj.getString(MainActivity.nameKey);
                        String link = obj.getString(MainActivity.linkKey);
                        String accountLink = obj.getString(MainActivity.accountKey);
                        String icon = obj.getString(MainActivity.iconKey);

                        item.setName(name);
                        item.setLink(link);
                        item.setAccountLink(accountLink);
                        item.setIconUrl(icon);

                        // The first ten entries fill the main grid, the rest the exit screen
                        if(i<10) {
                            // Each added item reshuffles its list and rewrites its whole cache
                            // entry; for a feed of 15 entries, indexes 0 to 9 go to topApps and 10
                            // to 14 go to moreApps.
                            topApps.add(item);
                            Collections.shuffle(topApps);
                            saveAppList(context, topApps, topAppsKey);
                        }else if(i>9){
                            moreApps.add(item);
                            Collections.shuffle(moreApps);
                            saveAppList(context, moreApps, moreAppsKey);
                        }
                    }
                    showTopApps(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchJson((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            parseApps((JSONObject) s);

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            topApps.clear();
            moreApps.clear();
        }
    }
    /**
     * Builds a fresh adapter over the shared topApps list; appGrid must already be set by
     * initViews.
     */
    void showTopApps(Context context) {

        gridAdapter = new AppGridAdapter(context, topApps);
        appGrid.setAdapter(gridAdapter);

    }

    void saveAppList(Context context, ArrayList<AppItem> list, String key){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        String json = new Gson().toJson(list);

        editor.putString(key, json);
        // commit writes the preferences synchronously, so the cache is on disk before the next
        // entry is parsed.
        editor.commit();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Reloads the cached top list from preferences; callers check it is non-null first.
     */
    void showCachedApps(Context context) {

        AppGridAdapter cachedAdapter = new AppGridAdapter(context, loadAppList(this, topAppsKey));
        appGrid.setAdapter(cachedAdapter);
    }

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    public boolean hasPermissions() {
        int res1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        int res2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int res3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only if camera, read storage and write storage are all granted.
        return res1 == PackageManager.PERMISSION_GRANTED &&
                res2 == PackageManager.PERMISSION_GRANTED &&
                res3 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CAMERA_PERMISSION);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0) {
                    // The indexes follow the order of the array passed in requestPermissions:
                    // camera, read storage, write storage.
                    boolean permissionToCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToReadStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToWriteStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if(permissionToCamera && permissionToReadStorage && permissionToWriteStorage){
                        Toast.makeText(MainActivity.this,"Permission Granted", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    BroadcastReceiver networkReceiver;
    /**
     * After a 4000 ms delay, starts a new download only if no feed has been parsed, a network is
     * connected and topApps is still empty, so a retry that finds the lists filled does nothing.
     */
    public void retryLoad(final Context context){

        System.out.println("DD-okok");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                if(!dataLoaded) {
                    if (isNetworkAvailable()) {
                        try {
                            if (topApps.size() == 0) {
                                new MainActivity.AppListLoader(AppUtils.feedUrl, context).execute(new String[0]);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, 4000);

    }

    public class NetworkChangeReceiver extends BroadcastReceiver{

        /**
         * Registered receivers for the sticky connectivity action get an event right after
         * registration; this flag marks that first delivery.
         */
        boolean firstEvent = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            Log.d("Network Available ", "Flag No 11");

            if(firstEvent){

                firstEvent = false;
                networkReady = true;
                Log.d("Network Available ", "Flag No 22");
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net_info;
            net_info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Needs either the Wi-Fi or the mobile network to be available and the active network
            // to be connected before a retry is scheduled.
            if ((net_info != null && net_info.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {

                Log.d("Network Available ", "Flag No 1");

                if (isNetworkAvailable()) {

                    Log.d("Network Available ", "Flag No 2");
                    retryLoad(context);
                    networkReady = false;
                    // Cleared after scheduling, so the delayed check in retryLoad sees false
                    // unless a download finishes within those 4000 ms.
                    dataLoaded=false;
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Opens the exit screen instead of finishing this activity; CLEAR_TOP reuses an existing
        // Exit_Ad instance in the task.
        Intent intent = new Intent(this, Exit_Ad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.albumButton:
                openAlbum();
                // The album ad is shown only when its manager reports it ready, while the creation
                // path calls the interstitial directly.
                if(AppUtils.adManager.isReady()) {
                    AppUtils.adManager.showAd();
                }
                break;
            case R.id.createButton:
                openCreation();
                AppUtils.interstitialAd.show();
                break;
            case R.id.rateButton:
                rateApp();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Ads are initialised before the banner is loaded into the layout below.
        AppUtils.initAd(this, AppUtils.adIdTop);
        AppUtils.initBanner(this, AppUtils.adIdBottom);

        if(!hasPermissions()){
           requestPermissions();
        }

        bannerLayout = (LinearLayout) findViewById(R.id.banner);
        AppUtils.loadBanner(MainActivity.this, bannerLayout);

        // initViews must run before startLoading, since startLoading may set the grid adapter on
        // appGrid at once.
        initViews();
        startLoading();

        // Places the temporary photo on external storage when it is mounted, otherwise in the
        // app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");


    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in startLoading; both ad objects are destroyed only when
        // they exist.
        unregisterReceiver(networkReceiver);
        if (AppUtils.bannerAd != null)
            AppUtils.bannerAd.destroy();
        if (AppUtils.interstitialAd != null)
            AppUtils.interstitialAd.destroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
