// Stand-in for the mobile ads SDK's video controller: no ad, so never any video.
package unnamed;

public class AdVideoController {

    private LifecycleCallbacks callbacks;

    public static class LifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }
}
