// Stand-in for the mobile ads SDK's video options.
package unnamed;

public class AdVideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public AdVideoOptions build() {
            return new AdVideoOptions();
        }
    }
}
