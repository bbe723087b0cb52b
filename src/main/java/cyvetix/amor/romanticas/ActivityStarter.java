/*
 * Starts a screen from the given activity, passing the intent on exactly as given.
 */
package cyvetix.amor.romanticas;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
