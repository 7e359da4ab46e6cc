/*
 * A content provider whose only working operation is opening one fixed file for reading and
 * writing, creating it if absent. Queries and inserts give null, deletes and updates report zero
 * rows, and getType answers JPEG for every URI.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

// Where the camera writes its photo when external storage is not mounted: temp_photo.jpg in the files dir
public class DefaultUri extends ContentProvider {

    /**
     * Handed to others as the target address; openFile ignores the path of the URI it receives and
     * always opens the same file.
     */
    public static final Uri uri = Uri.parse("content://dol.weddingalbum.defaulturi/temp_photo.jpg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored as well, so every caller gets a read-write descriptor on
        // this one file.
        File file = new File(getContext().getFilesDir(), "temp_photo.jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
