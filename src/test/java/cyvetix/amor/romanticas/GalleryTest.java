/*
 * Robolectric tests of the launcher's photo grid and its detail screen. They run with native
 * graphics so that decoded photos have real pixels for sameAs to compare. Each test launches
 * through Screens, which waits for the queued thumbnail tasks. The tests then check the grid's
 * columns and spacing, each cell's photo, the cache hit that starts no task, and the tag check
 * that spares a retagged view. They also check tap and up navigation and the long-press menu.
 */
package cyvetix.amor.romanticas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Decodes the expected photo for a position straight from the assets, without going through
     * ImageLoader.
     */
    private static Bitmap photo(Gallery127404 gallery, int position) throws Exception {
        String name = gallery.getResources().getStringArray(R.array.Gallery127404_photo_files)[position];
        InputStream in = gallery.getAssets().open(Screens.PHOTO_DIR + name);
        return BitmapFactory.decodeStream(in);
    }

    /**
     * Assumes the view already holds a BitmapDrawable; a view with no drawable yet makes this
     * throw NullPointerException.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void launchShowsTitleAndAGridOfEveryPhoto() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();

        assertEquals("Amor Romanticas", gallery.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = gallery.recycler;
        // There is one grid item per name in the photo file list.
        assertEquals(gallery.getResources().getStringArray(R.array.Gallery127404_photo_files).length,
                recycler.getAdapter().getItemCount());
        // The default 320x470 display: a third of 320 is 106, so 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(80, Screens.cell(gallery, 0).getLayoutParams().width);
        // 4dp of spacing between neighbouring cells, none before the first.
        assertEquals(0, recycler.getChildAt(0).getLeft());
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void wideDisplayRoundsColumnsUpAndShrinksCells() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        // At mdpi a dp is a pixel, and 6 cells of 320 fill the 1920 width exactly: 6 × 320 = 1920.
        assertEquals(6, ((GridLayoutManager) gallery.recycler.getLayoutManager()).getSpanCount());
        assertEquals(320, Screens.cell(gallery, 0).getLayoutParams().width);
    }

    @Test
    public void everyCellShowsItsOwnPhoto() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        for (int i = 0; i < gallery.recycler.getAdapter().getItemCount(); i++) {
            // sameAs compares pixels. The null tag below shows that the task cleared the tag after
            // setting the drawable.
            assertTrue("cell " + i, shown(Screens.cell(gallery, i)).sameAs(photo(gallery, i)));
            assertNull(Screens.cell(gallery, i).getTag());
        }
    }

    @Test
    public void cachedPhotoLoadsAtOnceWithoutANewTask() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        String path = Screens.PHOTO_DIR + "photo1.jpg";
        ThumbnailLoadTask task = new ThumbnailLoadTask(new ImageView(gallery), path);

        // photo1.jpg is cell 0's photo and was cached during launch, so load returns it without
        // calling execute.
        BitmapDrawable cached = ImageLoader.getInstance(gallery).load(path, task);

        assertSame(shown(Screens.cell(gallery, 0)), cached.getBitmap());
        // PENDING means execute was never called on the task.
        assertEquals(AsyncTask.Status.PENDING, task.getStatus());
    }

    @Test
    public void finishedTaskLeavesAViewRetaggedForAnotherPhoto() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        ImageView view = new ImageView(gallery);
        ThumbnailLoadTask task = new ThumbnailLoadTask(view, Screens.PHOTO_DIR + "photo1.jpg");
        // Retagging after the task is built acts like a recycled view now bound to another photo.
        view.setTag(Screens.PHOTO_DIR + "photo2.jpg");

        task.execute();
        Screens.finishLoads();

        // The decoded photo1 still goes into the cache; only this view is left untouched.
        assertNull(view.getDrawable());
        assertEquals(Screens.PHOTO_DIR + "photo2.jpg", view.getTag());
    }

    @Test
    public void tapOpensTheDetailScreenOnThatPhoto() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        // Child 1 is the second cell, so the extra must carry position 1.
        gallery.recycler.getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery127404_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Builds the detail screen from the very intent that the tap produced.
        Gallery127404_Content detail = Robolectric.buildActivity(Gallery127404_Content.class, started).setup().get();
        // The detail image may come from a task rather than the cache, so the test waits for loads
        // before checking.
        Screens.finishLoads();
        assertTrue(shown(detail.image).sameAs(photo(gallery, 1)));
    }

    @Test
    public void onlyTheDetailScreenHasUpAndItLeadsBack() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        // The launcher screen shows no up arrow, while the detail screen must show one.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery127404_Content detail = Robolectric.buildActivity(Gallery127404_Content.class,
                new Intent(gallery, Gallery127404_Content.class)).setup().get();
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up returns true and finishes the detail screen instead of starting its parent anew.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        // Group ids tell the entries apart, 1 for wallpaper and 3 for share. Both carry the cell's
        // position, 2, as their item id.
        ContextMenuBuilder menu = Screens.contextMenu(gallery, 2);

        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
    }
}
