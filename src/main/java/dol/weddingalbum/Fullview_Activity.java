/*
 * Shows one photo full screen, the bitmap that MyCreationActivity stored in
 * AppUtils.selectedBitmap when a grid cell was tapped, above a native ad whose video starts muted.
 * The gallery button and the back key both return to MyCreationActivity, and the home button goes
 * to the splash package's MainActivity. Each of these uses FLAG_ACTIVITY_CLEAR_TOP, so an instance
 * already lower in the stack is brought forward and the activities above it are finished, instead
 * of a new copy being stacked.
 */
package dol.weddingalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.AppUtils;
import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.AdVideoController;
import unnamed.AdVideoOptions;

public class Fullview_Activity extends Activity {
    ImageView photoView;
    ImageView galleryButton, homeButton;
    NativeExpressAdView adView;
    AdVideoController videoController;
    Bundle activityOptions;

    @Override
    public void onBackPressed() {
        // Same target and flag as the gallery button, so the back key and that button behave the
        // same.
        Intent i2 = new Intent(getApplicationContext(), MyCreationActivity.class);
        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i2, activityOptions);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fulview_layout);
        adView = (NativeExpressAdView) this.findViewById(R.id.adView);
        // Video options are set before loadAd so that the request is made with the video starting
        // muted.
        adView.setVideoOptions(new AdVideoOptions.Builder().setStartMuted(true).build());
        videoController = adView.getVideoController();
        videoController.setLifecycleCallbacks(new AdVideoController.LifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (videoController.hasVideoContent()) {
                }
            }
        });
        adView.loadAd(new AdRequestParams.Builder().build());
        photoView = (ImageView) findViewById(R.id.selectedImage);
        galleryButton = (ImageView) findViewById(R.id.galleryButton);
        homeButton = (ImageView) findViewById(R.id.homeButton);
        // Reads the shared static field, so the image is whatever the last grid tap stored; a null
        // bitmap leaves the view empty.
        photoView.setImageBitmap(AppUtils.selectedBitmap);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(getApplicationContext(), MyCreationActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1, activityOptions);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(getApplicationContext(), dol.weddingalbum.splash.MainActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1, activityOptions);
            }
        });
    }
}
