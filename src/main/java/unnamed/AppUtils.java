/*
 * Holds process-wide static state plus helpers that check connectivity and create ads. Every
 * interstitial helper goes through newInterstitial, which builds an ad with AdProvider, asks it to
 * load the given id and stores it in a static field, replacing the earlier reference. The banner
 * helpers add a NativeExpressAdView to a given layout and load it. Callers read the static fields
 * afterwards, so each field stays null until its helper has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.NativeExpressAdView;

public class AppUtils {

    /**
     * Static, so these live as long as the process and are shared by every screen that reads them.
     */
    public static Bitmap splashBitmap;
    public static Bitmap selectedBitmap;
    public static String selectedImagePath;

    // Folder under external storage where pictures are saved and listed
    public static String folderName = "Wedding Album";

    // Address of the app-list feed
    public static String feedUrl = "http://localhost:8080/apps.json";

    public static String interstitialAdId = "ca-app-pub-0000000000000000/0000000001";
    public static String adUnitRewarded = "ca-app-pub-0000000000000000/0000000002";
    public static String adUnitInterstitialMain = "ca-app-pub-0000000000000000/0000000003";
    public static String adUnitBannerTop = "ca-app-pub-0000000000000000/0000000004";
    public static String adUnitBannerBottom = "ca-app-pub-0000000000000000/0000000005";
    public static String fbNativeSecondPlacement = "000000000000000_0000000000000001";
    public static String fbInterstitialPlacement = "000000000000000_0000000000000002";
    public static String adIdTop = "ca-app-pub-0000000000000000/0000000006";
    public static String adIdBottom = "ca-app-pub-0000000000000000/0000000007";

    public static InterstitialAd2 interstitialAd;
    public static InterstitialAd2 admobInterstitial;
    public static InterstitialAd2 adManager;
    public static NativeExpressAdView bannerAdView;
    public static NativeExpressAdView bannerAd;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Gives false when there is no active network at all, and also when one exists but is not
        // connected.
        return netInfo != null && netInfo.isConnected();
    }

    private static InterstitialAd2 newInterstitial(Activity activity, String adId) {
        InterstitialAd2 ad = AdProvider.createInterstitial(activity);
        ad.loadAd(adId, new AdRequestParams.Builder().build());
        return ad;
    }

    public static void initAd(Activity activity, String adId) {
        // These are two separate instances, each loading the same adId on its own.
        interstitialAd = newInterstitial(activity, adId);
        adManager = newInterstitial(activity, adId);
    }

    public static void loadInterstitial(Activity activity, String adId) {
        interstitialAd = newInterstitial(activity, adId);
    }

    public static void loadFacebookInterstitial(Activity activity, String placementId) {
        interstitialAd = newInterstitial(activity, placementId);
    }

    public static void loadAdmobInterstitial(Activity activity, String adId) {
        admobInterstitial = newInterstitial(activity, adId);
    }

    public static void initBanner(Activity activity, String adId) {
        bannerAd = new NativeExpressAdView(activity);
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        // initBanner must have run first so that bannerAd is set. A view can have only one parent,
        // so adding it again before removing it throws.
        layout.addView(bannerAd);
        bannerAd.loadAd(new AdRequestParams.Builder().build());
    }

    private static NativeExpressAdView addBanner(Activity activity, ViewGroup layout) {
        NativeExpressAdView banner = new NativeExpressAdView(activity);
        layout.addView(banner);
        banner.loadAd(new AdRequestParams.Builder().build());
        return banner;
    }

    public static void showBanner(Activity activity, RelativeLayout layout) {
        // Only the newest banner stays referenced here.
        bannerAdView = addBanner(activity, layout);
    }

    public static void loadAdmobBanner(Activity activity, RelativeLayout layout, String adId) {
        addBanner(activity, layout);
    }
}
