package cyvetix.amor.romanticas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the app as its launcher does, and waits for the thumbnails it loads. */
final class Screens {

    static final String PHOTO_DIR = "Gallery127404/gallery_741620_670231_127404/";

    static Gallery127404 launchGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        finishLoads();
        return (Gallery127404) activity;
    }

    /** Waits until the queued load tasks have run, then delivers their results on the main looper. */
    static void finishLoads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ImageView cell(Gallery127404 gallery, int position) {
        return gallery.recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** The menu that a long press on the cell at that position shows. */
    static ContextMenuBuilder contextMenu(Gallery127404 gallery, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        gallery.recycler.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    /** The entry of the cell's long-press menu in the given group (1 wallpaper, 3 share). */
    static MenuItem menuEntry(Gallery127404 gallery, int position, int group) {
        ContextMenuBuilder menu = contextMenu(gallery, position);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu entry in group " + group);
    }

    static byte[] photoBytes(String name) throws Exception {
        return Files.readAllBytes(Paths.get("src/main/assets", PHOTO_DIR + name));
    }
}
