/*
 * Tests sharing and the content provider behind it. Choosing share on a cell's long-press menu
 * starts a chooser around ACTION_SEND. Its stream URI must resolve through the app's provider to
 * the photo's exact bytes and JPEG type. Queries and opens on that provider are checked for a
 * present and a missing asset.
 */
package cyvetix.amor.romanticas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A provider URI is this prefix followed by the asset's path inside the assets folder.
     */
    private static final String PROVIDER = "content://cyvetix.amor.romanticas.provider.FileAssetProvider/";

    @Test
    public void sharedStreamReadsBackAsThePhoto() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        // Group 3 is the share entry. Cell 2 holds photo3.jpg, whose bytes the stream must match.
        gallery.onContextItemSelected(Screens.menuEntry(gallery, 2, 3));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI sits inside the ACTION_SEND intent, which is itself wrapped in the
        // chooser's EXTRA_INTENT.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

        ContentResolver resolver = gallery.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(Screens.photoBytes("photo3.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void queryReportsTheSizeOnlyWhereTheAssetOpens() throws Exception {
        ContentResolver resolver = Screens.launchGallery().getContentResolver();

        // For an asset that opens, the row gives the bare file name, the byte size read from disk
        // and the JPEG type.
        Cursor found = resolver.query(Uri.parse(PROVIDER + Screens.PHOTO_DIR + "photo1.jpg"), null, null, null, null);
        found.moveToFirst();
        assertEquals("photo1.jpg", found.getString(found.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(Screens.photoBytes("photo1.jpg").length, found.getLong(found.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", found.getString(found.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));

        // For a missing asset the row has no size column at all, yet it still names the file in
        // DATA.
        Cursor missing = resolver.query(Uri.parse(PROVIDER + Screens.PHOTO_DIR + "none.jpg"), null, null, null, null);
        missing.moveToFirst();
        assertEquals(-1, missing.getColumnIndex(MediaStore.MediaColumns.SIZE));
        assertEquals("none.jpg", missing.getString(missing.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }

    @Test
    public void missingAssetThrowsNamingTheUri() throws Exception {
        ContentResolver resolver = Screens.launchGallery().getContentResolver();
        Uri missing = Uri.parse(PROVIDER + Screens.PHOTO_DIR + "none.jpg");
        try {
            // Opening the missing asset must throw FileNotFoundException; reaching fail means
            // nothing was thrown.
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            // The message must name the full URI that was asked for.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
