// Stand-in for the mobile ads SDK's ad request.
package unnamed;

public class AdRequestParams {

    public static class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }

    public static class AdRequestBuilder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
