package cyvetix.amor.romanticas;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner: the real service can't be had here, so this fetches no
 * ad and leaves the banner slot empty.
 */
public final class ContentAds {

    private ContentAds() {
    }

    public static void loadBanner(Activity activity, LinearLayout slot) {
    }
}
