/*
 * Shows one photo from the gallery's asset folder. The position comes from the intent, and the
 * file name comes from the photo file list. The shared ImageLoader either returns the cached
 * drawable at once or starts a ThumbnailLoadTask to load it. The view is tagged with the path so
 * that the task sets the drawable only if the tag still matches when it finishes.
 */
package cyvetix.amor.romanticas;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: shows the photo at the "index_position" extra. Its parent is the photo index.
 */
public class Gallery127404_Content extends AndromoActivity {

    /**
     * One checker serves every instance. It has no fields, so sharing it carries no state between
     * screens.
     */
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

    ImageView image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery127404_activity_title);

        // With no extra, the position is 0, the first photo.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] fileList = getResources().getStringArray(R.array.Gallery127404_photo_files);
        String path = "Gallery127404/gallery_741620_670231_127404/" + fileList[position];

        // The tag must be set before load starts the task, because onPostExecute compares against
        // it. Clearing the tag after a cache hit marks the view as done.
        image.setTag(path);
        BitmapDrawable drawable = ImageLoader.getInstance(this).load(path, new ThumbnailLoadTask(image, path));
        if (drawable != null) {
            image.setImageDrawable(drawable);
            image.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        // super.onCreate calls this method, so image already exists when onCreate reaches the
        // tagging step below.
        image = new ImageView(this);
        setContentView(image);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery127404_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}
