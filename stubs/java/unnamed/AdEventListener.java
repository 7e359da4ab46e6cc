// Stand-in for the mobile ads SDK's ad listener: no ad service runs here, so none of these is ever called.
package unnamed;

public interface AdEventListener {

    default void onAdLoaded() {
    }

    default void onAdFailedToLoad(int errorCode) {
    }

    default void onAdLoadFailed(AdError2 error) {
    }

    default void onAdOpened() {
    }

    default void onAdLeftApplication() {
    }

    default void onAdClosed() {
    }

    default void onAdImpression() {
    }
}
