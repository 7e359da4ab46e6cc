/*
 * Lists fifteen album templates, from anni01 to anni15, and opens Edit_Activity for the one
 * tapped, passing its number from 1 to 15 as the int extra "data". An interstitial is loaded when
 * the screen is created and shown only if it is ready at the moment a template is chosen. A banner
 * is placed in the adView container, and onDestroy releases the shared banner held in AppUtils.
 * The back button and the back key both return to the splash screen with a custom slide animation.
 */
package dol.weddingalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AppUtils;

public class MainActivity extends Activity {

    /**
     * The on-screen back arrow; its click runs the same path as the system back key.
     */
    private ImageView backButton;

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Fully qualified because the target is the splash package's MainActivity, a different
        // class with the same simple name as this one.
        Intent i1 = new Intent(getApplicationContext(), dol.weddingalbum.splash.MainActivity.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ActivityOptions.makeCustomAnimation exists only from API 16, which is why the lint
        // NewApi warning is suppressed on this method.
        startActivity(i1, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.come_from_left, R.anim.move_to_left).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        backButton = (ImageView) findViewById(R.id.back_button12);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating keeps the button and the back key on one target and one animation.
                onBackPressed();
            }
        });


        // Loading starts here so the ad has time to become ready before a template is picked;
        // onclick never waits for it.
        AppUtils.loadInterstitial(MainActivity.this, AppUtils.interstitialAdId);
        AppUtils.showBanner(this, (RelativeLayout) findViewById(R.id.adView));

    }

    @Override
    protected void onDestroy() {
        // The banner is a static field shared through AppUtils, so it is destroyed here only when
        // one exists, whichever screen created it.
        if (AppUtils.bannerAdView != null) {
            AppUtils.bannerAdView.destroy();

        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    public void onclick(final View _view) {
        // One intent serves every case, and each case only sets the number. With CLEAR_TOP, an
        // Edit_Activity already in the stack is brought forward and the activities above it are
        // finished.
        final Intent i = new Intent(this, Edit_Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Example: tapping the view with id anni07 puts data=7, starts Edit_Activity with the
        // slide-in-right animation, and then shows the interstitial if it is loaded. Every case
        // repeats these three steps, and the number always matches the id's suffix.
        switch (_view.getId()) {
            case R.id.anni01:
                i.putExtra("data", 1);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                // Checked after startActivity so the ad appears over the editor; if the ad is not
                // ready, nothing is shown and the editor opens alone.
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni02:
                i.putExtra("data", 2);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni03:
                i.putExtra("data", 3);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni04:
                i.putExtra("data", 4);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni05:
                i.putExtra("data", 5);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni06:
                i.putExtra("data", 6);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni07:
                i.putExtra("data", 7);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni08:
                i.putExtra("data", 8);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();

                }
                break;
            case R.id.anni09:
                i.putExtra("data", 9);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni10:
                i.putExtra("data", 10);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni11:
                i.putExtra("data", 11);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni12:
                i.putExtra("data", 12);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni13:
                i.putExtra("data", 13);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni14:
                i.putExtra("data", 14);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;
            case R.id.anni15:
                i.putExtra("data", 15);
                startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                if (AppUtils.interstitialAd.isReady()) {
                    AppUtils.interstitialAd.show();
                }
                break;

            // Any other view id does nothing, and the intent is dropped without being started.
            default:
        }
    }


}
