package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the watch's MediaStore provider ("media"): the images and videos the media scanner
 * indexed, one table each (_id, _data, _display_name, title, _size, width, height, date_added,
 * date_modified, mime_type), queried with the caller's selection.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** The provider serving "media" in this run, installed on first use. */
    public static synchronized MediaStoreProvider get() {
        ContentProvider p = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (p instanceof MediaStoreProvider) {
            return (MediaStoreProvider) p;
        }
        MediaStoreProvider provider = new MediaStoreProvider();
        provider.onCreate();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, title TEXT, _size INTEGER, width INTEGER, height INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, mime_type TEXT)");
        }
        return true;
    }

    /** Indexes one file as the scanner does; null for what is neither an image nor a video. */
    public synchronized Uri index(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri base = mime == null ? null : mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : null;
        if (base == null || !file.isFile()) {
            return null;
        }
        ContentValues v = new ContentValues();
        String name = file.getName();
        v.put("_data", file.getPath());
        v.put("_display_name", name);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("_size", file.length());
        // Width and height are always 0 in this stub; Android's media scanner reads them from the
        // image or video.
        v.put("width", 0);
        v.put("height", 0);
        v.put("date_added", System.currentTimeMillis() / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("mime_type", mime);
        long id = db.insertWithOnConflict(table(base), null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return Uri.withAppendedPath(base, String.valueOf(id));
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            return db.query(table(uri), projection, "_id = ?", new String[]{id}, null, null, sortOrder);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI in this stub, while Android's media provider answers with a
        // MIME type for its image and video URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws in this stub, unlike Android's MediaStore, where apps insert image and
        // video rows themselves.
        throw new UnsupportedOperationException("the media scanner indexes files");
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws in this stub, unlike Android's MediaStore, which lets apps update the rows
        // of their media.
        throw new UnsupportedOperationException("the media scanner indexes files");
    }
}
