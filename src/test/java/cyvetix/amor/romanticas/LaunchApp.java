/*
 * Launches the app as its launcher does, then prints the screen title and how many grid cells hold
 * a thumbnail. It asserts nothing, so only an exception fails it.
 */
package cyvetix.amor.romanticas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: opens the launcher screen and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Gallery127404 gallery = Screens.launchGallery();
        int count = gallery.recycler.getAdapter().getItemCount();
        int shown = 0;
        for (int i = 0; i < count; i++) {
            // A cell with no drawable yet counts as not shown.
            if (Screens.cell(gallery, i).getDrawable() != null) {
                shown++;
            }
        }
        System.out.println("Screen title: " + gallery.getSupportActionBar().getTitle());
        System.out.println("Photos in grid: " + count + " (" + shown + " thumbnails shown)");
    }
}
