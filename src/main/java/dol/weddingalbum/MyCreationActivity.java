/*
 * Builds a grid of the saved images in the external storage folder named by AppUtils.folderName.
 * Each plain file in that folder is added to a CreationAdapter backed by photoPaths, and an
 * empty-result text appears when nothing was found. Tapping a cell decodes that file into a bitmap
 * and stores the bitmap and its path in static AppUtils fields, which Fullview_Activity reads when
 * it starts. A native ad is requested only when AppUtils reports the device online.
 */
package dol.weddingalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.CreationAdapter;
import unnamed.AdRequestParams;

public class MyCreationActivity extends Activity {
    GridView photoGrid;
    ArrayList<String> photoPaths;
    TextView emptyText;
    CreationAdapter adapter;
    private ImageView homeButton;
    private Bitmap selectedBitmap;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation_activity);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView12);
        // When offline, the whole ad container is hidden so no blank slot takes space.
        if (AppUtils.isOnline(this)) {
            adLayout.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeAd);
            AdRequestParams adRequest = new AdRequestParams.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        emptyText = (TextView) this.findViewById(R.id.noresultfound12);

        photoPaths = new ArrayList<String>();
        photoGrid = (GridView) findViewById(R.id.grid_photos12);
        adapter = new CreationAdapter(this,
                R.layout.grid_item, photoPaths);
        adapter.notifyDataSetChanged();
        photoGrid.setAdapter(adapter);
        homeButton = (ImageView) findViewById(R.id.back_button12);

        File imageFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()))
            imageFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");
        else
            imageFile = new File(getFilesDir(), "temp_photo.jpg");



        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCreationActivity.this,
                        dol.weddingalbum.splash.MainActivity.class);
                startActivity(intent);
                finish();
            }
        });



        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent photoShareIntent = new Intent(getApplicationContext(),
                        Fullview_Activity.class);


                // Decodes the full file on each tap; BitmapFactory.decodeFile returns null for a
                // file it cannot decode, and the full view then shows no image.
                selectedBitmap = BitmapFactory.decodeFile(photoPaths
                        .get(position));
                // Both statics must be set before startActivity because Fullview_Activity reads
                // selectedBitmap in its onCreate.
                AppUtils.selectedBitmap = selectedBitmap;
                AppUtils.selectedImagePath = photoPaths.get(position);
                startActivity(photoShareIntent);
            }
        });


        try {
            String filepath = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(filepath + "/" + AppUtils.folderName);
            // Creates the folder if it is missing; the boolean result is ignored, because an
            // existing folder also returns false.
            folder.mkdirs();
            String selectedOutputPath = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/"
                    + AppUtils.folderName;


            File directory = new File(selectedOutputPath);

            // listFiles returns null when the directory cannot be read, which throws here; the
            // empty catch below then leaves the grid empty. Subdirectories are skipped, and the
            // order is whatever the file system returns.
            for (File file : directory.listFiles()) {
                if (!file.isDirectory()) {
                    adapter.add(file.getAbsolutePath());
                }
            }

        } catch (Exception e) {
        }

        // Visibility is decided once, in onCreate: for example, three files hide the text, and a
        // missing or unreadable folder shows it.
        if (!photoPaths.isEmpty()) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }



    }


}
