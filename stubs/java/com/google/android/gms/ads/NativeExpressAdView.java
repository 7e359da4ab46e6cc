// Stand-in for the mobile ads SDK's native express banner: an empty view, since no ad service
// runs here and nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.AdVideoController;
import unnamed.AdVideoOptions;

public class NativeExpressAdView extends FrameLayout {

    private final AdVideoController videoController = new AdVideoController();
    private AdVideoOptions videoOptions;
    private AdEventListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(AdVideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public AdVideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub, whereas the ads SDK's view requests an ad and shows it once
     * loaded.
     */
    public void loadAd(AdRequestParams request) {
    }

    public void destroy() {
        removeAllViews();
    }
}
