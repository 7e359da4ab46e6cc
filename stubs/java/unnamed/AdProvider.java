// Stand-in for the mobile ads SDK's interstitial factory.
package unnamed;

import android.content.Context;

public class AdProvider {

    public static InterstitialAd2 createInterstitial(Context context) {
        return new InterstitialAd2();
    }
}
