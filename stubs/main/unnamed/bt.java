// Stand-in for the ad SDK's ad request and its builder.
package unnamed;

public class bt {

    public static class a {
        /** Sets the request's content URL. */
        public a i(String contentUrl) {
            return this;
        }

        /** Builds the request. */
        public bt d() {
            return new bt();
        }
    }
}
