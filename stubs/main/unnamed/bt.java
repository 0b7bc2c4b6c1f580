// Stand-in for the ad SDK's ad request and its builder.
package unnamed;

public class bt {
    public final String contentUrl;

    bt(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static class a {
        private String contentUrl;

        /** Sets the request's content URL. */
        public a i(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Builds the request. */
        public bt d() {
            return new bt(contentUrl);
        }
    }
}
