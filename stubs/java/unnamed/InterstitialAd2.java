// Stand-in for the mobile ads SDK's interstitial ad: no ad service runs here, so nothing ever loads
// and showing does nothing.
package unnamed;

import android.content.Context;

public class InterstitialAd2 {

    private AdEventListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequestParams request) {
        loaded = false;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            listener.onAdOpened();
        }
    }

    public void showAd() {
        show();
    }

    public void destroy() {
        loaded = false;
    }

    public void destroy(Context context) {
        destroy();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
