/*
 * Shows a grid of thumbnails from one folder of bundled image assets and lets the user open, share
 * or set each image as wallpaper. onCreate sizes the thumbnails from the display, builds the
 * RecyclerView with its PhotoAdapter, and registers a wallpaper-change receiver that onDestroy
 * unregisters. A tap starts the detail activity with the adapter position. A long press offers
 * wallpaper and share menu items whose item id is that same position. Setting wallpaper first
 * ensures the external-storage write permission, then copies the asset into a public Pictures
 * folder and offers a "set as" chooser, with a direct WallpaperManager write as fallback. Sharing
 * hands out a content URI whose path is the asset path.
 */
package cyvetix.amor.romanticas;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery127404 extends AndromoActivity {

    /**
     * Static and shared by every instance; isParentReachable asks it whether the parent screen can
     * be reached.
     */
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

    /*
     * Thumbnail display variables
     */
    private int thumbnailSize = 0;
    /**
     * Both values are computed in onCreate from the display width and stay 0 if the layout has no
     * recycler; ThumbnailHolder makes every thumbnail thumbnailSize pixels square.
     */
    private int columnCount = 0;

    /*
     * Thumbnails view
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recycler;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    Gallery127404.PhotoAdapter adapter;
    /**
     * Set to 2 before a wallpaper permission request, the only code onRequestPermissionsResult
     * handles itself.
     */
    int permissionRequestCode;
    /**
     * Adapter position saved before a permission request, so onRequestPermissionsResult can apply
     * the wallpaper to the right image after a grant.
     */
    private int pendingPosition;

    /**
     * -1 means not resolved yet; onCreate fills it in once.
     */
    int resolvedId = -1;
    private int savedIndex = -1;
    /**
     * Read once when the activity object is built; when false, no wallpaper menu item is added and
     * applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !WallpaperSettings.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * True between a direct WallpaperManager write and the next wallpaper-changed broadcast, so
     * WallpaperReceiver shows its success toast only for changes started here; a failed write
     * clears it.
     */
    private boolean wallpaperPending = false;

    /**
     * Copies the asset to shared Pictures, registers the copy with MediaStore, and offers an
     * ACTION_ATTACH_DATA "set as" chooser. If no activity takes "set as" and the device has
     * no fallback, the asset stream goes straight to WallpaperManager. On SDK below 9 without the
     * chooser option, the direct write is the only path.
     */
    private void applyWallpaper(final int index) {
        Intent chooser = null;
        if (wallpaperEnabled) {
            // Gingerbread and newer, or a device flagged to use the chooser, take the MediaStore
            // and chooser path; only older unflagged devices take the direct write in the else
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCompat.useSetAsChooser()) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // uniquify is true inside this branch, so the copy is named from the
                        // "wallpaper" base name, with a number added when that file already
                        // exists.
                        Uri uri = copyAssetToPictures(index, wallpaperEnabled);
                        Uri mediaUri = null;
                        File copiedFile = new File(uri.getPath());

                        String copiedFilePath = copiedFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, so a file that is already indexed reuses its id instead
                        // of getting a second row.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                        MediaStore.Images.Media._ID
                                },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{
                                        copiedFilePath
                                }, null);

                        if (cursor != null && cursor.moveToFirst()) {

                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // For row id 42, the result is the external images content URI with
                            // "/42" appended.
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (copiedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, copiedFilePath);
                            // A row is inserted only when the copy exists on disk. Otherwise
                            // mediaUri stays null and no chooser is shown.
                            mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (mediaUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets whichever app handles "set as" read the MediaStore entry
                            // through this URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                // The system chooser itself always starts, so the fallback below
                                // runs when no app takes the "set as" intent.
                                if (!DeviceCompat.useSetAsChooser()) {
                                    throw new ActivityNotFoundException();
                                }
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Devices with their own wallpaper screen show it; any other
                                // device writes the asset bytes directly.
                                if (DeviceCompat.hasWallpaperFallback()) {
                                    DeviceCompat.showWallpaperFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            InputStream stream = null;
                                            try {
                                                // Set before setStream so that the change broadcast
                                                // triggered by the write finds it true and shows the
                                                // success toast.
                                                wallpaperPending = true;
                                                // The direct write reads the original asset, not the
                                                // copy made in Pictures.
                                                stream = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                if (stream != null) {
                                                    try {
                                                        stream.close();
                                                    } catch (IOException ignored) {
                                                    }
                                                }
                                            }
                                        }
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older devices without the chooser flag skip the copy and MediaStore steps and
                // write the asset straight to the wallpaper.
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    InputStream stream = null;
                    try {
                        wallpaperPending = true;
                        stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps an adapter position to a path in the gallery asset folder through the photo_files
     * array; an empty entry yields "", which callers treat as no image. The grid itself comes from
     * the photo_index_files array, so both arrays must list images in the same order for a
     * position to mean the same picture.
     */
    private String getAssetPath(final int index) {
        String[] fileList = getResources().getStringArray(R.array.Gallery127404_photo_files);
        String path = "";
        if (fileList[index] != "") {
            path = "Gallery127404/gallery_741620_670231_127404/" + fileList[index];
        }
        return path;
    }

    private Uri copyAssetToPictures(int index, boolean uniquify) {
        String basename;
        String extension;
        Uri uri = null;
        File sharedFile = null;
        String assetPath = getAssetPath(index);

        if (assetPath != "") {
            uri = Uri.parse(assetPath);

            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension runs from the last dot, so "sunset.jpg" gives ".jpg".
                extension = filename.substring(filename.lastIndexOf("."));
                if (uniquify) {
                    if (filename != null && !"".equals(filename)) {
                        basename = "wallpaper";
                        extension = filename.substring(filename.lastIndexOf("."));
                    } else {
                        basename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        basename = filename;
                    } else {
                        basename = "image";
                        extension = ".jpg";
                    }
                }

                File dir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // API 8 and up use the platform's public Pictures directory; older versions
                    // build the same Pictures path under external storage by hand.
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cyvetix de Amor Romanticas");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cyvetix de Amor Romanticas");
                }

                if (!dir.exists()) {
                    // If the folder cannot be created, opening the output in copyStream throws,
                    // and that IOException is logged and reported below.
                    dir.mkdirs();
                }
                String filePath = dir.getAbsolutePath();
                if (filePath != null) {
                    filePath = makeUniqueFileUri(filePath, basename, extension);
                }

                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        sharedFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                 if (sharedFile != null) {
                     try {
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFd, sharedFile);
                        // Asks the media scanner to index the new file so that it shows up in
                        // galleries and can gain a MediaStore row.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String makeUniqueFileUri(String parentPath, String basename, String extension) {
        String filename = basename + extension;
        File file = new File(parentPath, filename);
        int i = 0;
        while (file.exists()) {
            i++;
            filename = basename + i + extension;
            file = new File(parentPath, filename);
        }
        return "file://" + parentPath + File.separator + filename;
    }

    /**
     * Copies the whole asset into dst, creating or overwriting the file. Both streams are closed
     * in finally, and an IOException from copying or closing is printed and rethrown to the
     * caller.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int len;
            // read returns -1 at the end of the asset; only len bytes of each read are written,
            // because the last chunk is usually shorter than the 8192-byte buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Adapter that provides the thumbnails for the photo index.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        /**
         * Sets up the inflater, image loader, and data arrays for the thumbnails.
         *
         * @param context - The caller's context
         */
        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        /**
         * Loaded once when the adapter is built; its length is the item count, and each entry
         * names a thumbnail file in the gallery asset folder.
         */
        int photoArrayId = R.array.Gallery127404_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayId);

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoAdapter.ThumbnailHolder h = (PhotoAdapter.ThumbnailHolder) holder;
            // A holder whose layout has no thumbnail ImageView is left unbound.
            if(h == null || h.thumbnail == null)
                return;

            String thumbnailFileName = "Gallery127404/gallery_741620_670231_127404/" + photoFiles[position];

            ThumbnailLoadTask loadTask = new ThumbnailLoadTask(h.thumbnail, thumbnailFileName);
            // The view is tagged with the file name while its image may still be loading; when the
            // loader returns a drawable at once, the drawable is shown and the tag is cleared.
            h.thumbnail.setTag(thumbnailFileName);

            // On a null result the view keeps its current image and tag, and loadTask has been
            // handed to the loader for this file.
            BitmapDrawable drawable = imageLoader.load(thumbnailFileName, loadTask);

            if (drawable != null) {
                h.thumbnail.setImageDrawable(drawable);
                h.thumbnail.setTag(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; the holder then sets the thumbnail's
            // square size.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.ThumbnailHolder(v);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener{
            ImageView thumbnail = null;

            public ThumbnailHolder(View v) {
                super(v);

                v.setOnClickListener(this);
                // The context menu is attached only when wallpaper or share is enabled, so with
                // both off a long press shows nothing.
                if(wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Every thumbnail gets the square size computed in onCreate, so the grid
                    // columns fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an item is being
                // removed, and that value is passed on unchanged.
                int position = this.getAdapterPosition();

                try {
                    // the detail activity is looked up by name
                    Class<?> clickedClass = Class.forName("cyvetix.amor.romanticas.Gallery127404_Content");

                    Intent intent = new Intent(Gallery127404.this, clickedClass);
                    // If the detail activity is already in the task, the activities above it are
                    // finished and it receives the new intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);

                    ActivityStarter.start(Gallery127404.this, intent);
                }
                catch(ClassNotFoundException cnfe) { }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share; the item id carries the
                    // adapter position so onContextItemSelected can read it back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Called for every wallpaper change while registered, including changes made by other apps,
     * but it shows a toast only when wallpaperPending was set here. It clears the flag so that one
     * write produces one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is active for the whole lifetime
     * of the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery127404.WallpaperReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (resolvedId == -1) {
            resolvedId = ActivityIds.resolve(this);
        }

        setToolbarTitle(R.string.Gallery127404_activity_title);

        recycler = findViewById(R.id.recycler);
        if(recycler != null) {
            WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();

            // Example for a 1000x1800 display: min(333, 600) gives 333, and 1000/333 gives 3
            // columns. Because 1000/333.0 is about 3.003, the count rounds up to 4, and
            // thumbnailSize becomes 1000/4 = 250. On a 1080x1920 display the division is exact,
            // giving 3 columns of 360.
            thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            columnCount = d.getWidth() / thumbnailSize;
            if (columnCount < ((double) d.getWidth() / thumbnailSize)) {
                columnCount += 1;
            }

            // Recomputed from the final column count so the columns fill the width; integer
            // division can leave a few pixels unused.
            thumbnailSize = d.getWidth() / columnCount;
            recycler.setHasFixedSize(true);

            // layoutType is fixed at 1, so a grid is built; the other branches would give a
            // single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);
            adapter = new Gallery127404.PhotoAdapter(this);

            if(layoutType == 1) {
                // Spacing between cells is added only for the grid layout.
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recycler.setAdapter(adapter);
        }

        // The banner is loaded even when the layout has no recycler.
        ContentAds.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 comes from both request paths in onContextItemSelected; a grant applies the
            // wallpaper to pendingPosition, and a denial does nothing.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean result = true;
        // The item id is the adapter position. NO_POSITION falls through to the superclass.
        int position = item.getItemId();
        if(position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // The position is stored before any request because the permission result
                        // arrives later, in a separate callback.
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        // The copy into shared Pictures needs write access to external storage, so
                        // the wallpaper waits until permission is granted.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // again once the user accepts it.
                                String request = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // permissionRequestCode holds 2 here, so the result
                                                // reaches the same case as the direct request below.
                                                ActivityCompat.requestPermissions(
                                                        Gallery127404.this,
                                                        new String[]{
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        },
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(request)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener);
                                // Cancel uses the same listener and falls into the default case,
                                // so no request is made.
                                builder.create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        },
                                        2);
                            }
                        } else {
                            applyWallpaper(position);
                        }
                    }
                    break;
                }

                // No menu item in group 2 is ever added, so this case only consumes the selection.
                case 2: {
                    break;
                }

                case 3: {
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                // The asset path becomes the path of the content URI, the form
                                // FileAssetProvider turns back into an asset path by dropping the
                                // leading slash. Receivers therefore read the bundled image
                                // without a copy or a storage permission.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://cyvetix.amor.romanticas.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }

                        // chooser stays null when the asset path is empty, and then nothing is
                        // started.
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                }

                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery127404_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}
