package cyvetix.amor.romanticas;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A screen's numeric id is the number that ends its class name: Gallery127404 gives 127404.
 */
public final class ActivityIds {

    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

    private ActivityIds() {
    }

    /** Returns the screen's id, or -1 where its class name ends in no number. */
    public static int resolve(Activity activity) {
        Matcher matcher = TRAILING_NUMBER.matcher(activity.getClass().getSimpleName());
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }
}
