package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type
 * in its methods, and the SDK 35 jar that the tests run on lacks it, so any use of WallpaperManager
 * failed with NoClassDefFoundError. This empty class lets Robolectric read the shadow's methods.
 */
public final class WallpaperDescription {
}
