/*
 * Tests the wallpaper entry of the gallery's long-press menu, with native graphics so that set
 * wallpapers compare as decoded bitmaps. With storage write granted, the photo is copied under the
 * public Pictures folder, recorded in MediaStore and offered to a set-as chooser. Without a set-as
 * activity, the system picker opens if one exists; otherwise the app sets the wallpaper itself and
 * toasts once on the change broadcast. Other tests cover the entry's absence where the device
 * forbids wallpapers, the permission request and the rationale dialog.
 */
package cyvetix.amor.romanticas;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * The folder where the app's wallpaper copies land, under the public Pictures directory.
     */
    private static File copy(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(pictures, "Cyvetix de Amor Romanticas"), name);
    }

    /**
     * Granting storage write up front lets the wallpaper entry skip the permission request.
     */
    private static Gallery127404 grantedGallery() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        return gallery;
    }

    /** Installs an activity that takes the action (for the type, if one is given). */
    private static void install(Gallery127404 gallery, String name, String action, String type) throws Exception {
        ComponentName component = new ComponentName("android", name);
        shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents resolved for starting an activity only match filters with the DEFAULT
        // category, so without it the fake activity would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery127404 gallery = grantedGallery();
        install(gallery, "SetAs", Intent.ACTION_ATTACH_DATA, "image/*");
        // Cell 0 holds photo1.jpg, and group 1 is the wallpaper entry.
        gallery.onContextItemSelected(Screens.menuEntry(gallery, 0, 1));

        assertArrayEquals(Screens.photoBytes("photo1.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        // The first MediaStore insert records the copy's absolute path as its DATA.
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), shadowOf(gallery.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent inside the chooser points at a row under the external images URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second copy gets a numbered name and leaves wallpaper.jpg in place.
        gallery.onContextItemSelected(Screens.menuEntry(gallery, 0, 1));
        assertTrue(copy("wallpaper1.jpg").exists());
    }

    @Test
    public void noWallpaperEntryWhereTheDeviceForbidsIt() throws Exception {
        // This is set before launch, so the menu is built while the device forbids setting
        // wallpapers. Only the share entry, group 3, remains.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery127404 gallery = Screens.launchGallery();

        ContextMenuBuilder menu = Screens.contextMenu(gallery, 0);
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheGrantSetsTheWallpaper() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        gallery.onContextItemSelected(Screens.menuEntry(gallery, 1, 1));

        // The result below must echo request code 2. No copy is made until the grant arrives.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertFalse(copy("wallpaper.jpg").exists());

        // Passing the grant back with that code completes the pending wallpaper for cell 1, which
        // is photo2.jpg.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(Screens.photoBytes("photo2.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleAsksAgainOnlyOnItsPositiveButton() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        // With a rationale due, the entry shows a dialog before requesting anything.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

        gallery.onContextItemSelected(Screens.menuEntry(gallery, 0, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // The negative button closes the dialog without asking for the permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's posted click handling run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        gallery.onContextItemSelected(Screens.menuEntry(gallery, 0, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsActivityTheWallpaperIsWrittenAndToastedOnce() throws Exception {
        Gallery127404 gallery = grantedGallery();
        // Starting an intent that no activity takes now throws, as on a device. With nothing
        // installed, neither a chooser nor a picker can open.
        shadowOf(gallery.getApplication()).checkActivities(true);

        gallery.onContextItemSelected(Screens.menuEntry(gallery, 0, 1));
        byte[] photo = Screens.photoBytes("photo1.jpg");
        // The wallpaper written for the system screen must match photo1 pixel for pixel.
        assertTrue(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));

        // The toast waits for ACTION_WALLPAPER_CHANGED instead of following the write itself.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A later change not started here toasts nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // shownToastCount counts every toast in the test, so 1 means the second broadcast added
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoSetAsActivityTheSystemPickerIsTheFallback() throws Exception {
        Gallery127404 gallery = grantedGallery();
        shadowOf(gallery.getApplication()).checkActivities(true);
        // Only the picker is installed, so ACTION_ATTACH_DATA still resolves to nothing.
        install(gallery, "WallpaperPicker", Intent.ACTION_SET_WALLPAPER, null);

        gallery.onContextItemSelected(Screens.menuEntry(gallery, 0, 1));

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // Opening the picker means the app writes no wallpaper itself.
        assertNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
