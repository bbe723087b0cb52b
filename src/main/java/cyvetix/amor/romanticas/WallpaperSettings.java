package cyvetix.amor.romanticas;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Whether this device lets the app set a wallpaper.
 */
public final class WallpaperSettings {

    private WallpaperSettings() {
    }

    /** True where the device's WallpaperManager says wallpapers are unsupported or not allowed. */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
