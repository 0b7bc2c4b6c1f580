// Stand-in: the ad SDK's name for AdController.
package unnamed;

import android.content.Context;

public class gt extends AdController {
    public gt(Context context) {
        super(context);
    }
}
