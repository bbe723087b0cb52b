/*
 * Serves the app's bundled assets to other apps through a content provider, treating the URI path
 * without its first character as an asset path. openAssetFile and openTypedAssetFile return a
 * descriptor from the AssetManager stored in onCreate. query returns a one-row cursor with a
 * display name and a JPEG MIME type, plus the byte length when the asset can be opened. Inserts,
 * updates and deletes change nothing, and openFile returns null, so readers get data only through
 * the asset-descriptor calls.
 */
package cyvetix.amor.romanticas;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the text for every FileNotFoundException thrown here by formatting the requested URI
     * into a string resource.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate and shared by every open and query call, so those calls depend on onCreate
     * having run first.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG whatever the asset's real format, which matches the MIME column
        // that query returns.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Not supported
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Not supported
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Neither asset-file override below calls this; both open the asset directly.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // For a URI whose path is "/Folder/x.jpg", this yields "Folder/x.jpg", the relative form
        // that AssetManager.openFd expects.
        path = path.substring(1); // strip leading /

        if (path == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        } else {
            try {
                // openFd works only for assets stored uncompressed in the package; any
                // IOException, including a missing asset, is rethrown as FileNotFoundException.
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        path = path.substring(1); // strip leading /

        if (path == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        } else {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        path = path.substring(1); // strip leading /

        // A length of 0 also means unknown: it stays 0 when the path cannot be opened as a
        // descriptor.
        long length = 0;
        if (path != null) {
            try {
                final AssetFileDescriptor afd = assets.openFd(path);
                if (afd != null) {
                    length = afd.getLength();
                    // The descriptor is opened only to read its length and is closed straight
                    // away.
                    afd.close();
                }
            } catch (IOException ignored) {
            }
        }

        // The size column is only reported when the asset length is known
        String[] cols;
        if (length == 0) {
            cols = new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            cols = new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(cols);

        // Row values follow the column order chosen above; the DATA column holds only the last
        // path segment, not a filesystem path.
        if (length == 0) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Not supported
        return 0;
    }
    
}
