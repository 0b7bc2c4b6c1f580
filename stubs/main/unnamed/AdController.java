// Stand-in for the full-screen ad loader of an ad SDK, which is not rebuilt here: no ad ever
// loads, so it is never ready and shows nothing.
package unnamed;

import android.content.Context;

public class AdController {
    public AdController(Context context) {
    }

    /** Sets the ad unit. */
    public void f(String adUnitId) {
    }

    /** Sets the listener. */
    public void d(zs listener) {
    }

    /** Loads an ad for the request: none is served. */
    public void c(bt request) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
