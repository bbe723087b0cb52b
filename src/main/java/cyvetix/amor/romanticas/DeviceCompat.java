package cyvetix.amor.romanticas;

import android.app.Activity;
import android.content.Intent;

/**
 * What this device offers for setting a wallpaper, read from its PackageManager.
 */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    /** Whether an activity takes ACTION_ATTACH_DATA for an image, the "set as" chooser. */
    public static boolean useSetAsChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return resolves(intent);
    }

    /** Whether the system's wallpaper picker is there. */
    public static boolean hasWallpaperFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the system's wallpaper picker. */
    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }
}
