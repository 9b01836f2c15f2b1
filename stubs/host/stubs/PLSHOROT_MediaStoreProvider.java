package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

/**
 * Host stand-in for the device's media store (authority "media"). Robolectric has no media
 * provider: its ContentResolver answers a query with an empty cursor. The host registers this
 * one with Robolectric.setupContentProvider(PLSHOROT_MediaStoreProvider.class, "media").
 * Rows live in an in-memory SQLite table; URIs are content://media/external/{images|audio|video}
 * /media and .../media/ID. Files are served from each row's _data path.
 */
public class PLSHOROT_MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private static final String MEDIA_TYPE = "media_type";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // With a null database name, the table lives only in memory, so rows are lost with this
        // provider instance, unlike the device's media store, which keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.MediaColumns.DATA + " TEXT, "
                        + MEDIA_TYPE + " TEXT, "
                        + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, "
                        + MediaStore.MediaColumns.TITLE + " TEXT, "
                        + MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
                        + MediaStore.MediaColumns.BUCKET_ID + " TEXT, "
                        + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " TEXT, "
                        + MediaStore.MediaColumns.WIDTH + " INTEGER, "
                        + MediaStore.MediaColumns.HEIGHT + " INTEGER, "
                        + MediaStore.MediaColumns.DURATION + " INTEGER, "
                        + MediaStore.MediaColumns.DATE_ADDED + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Rows of the URI's media type (and its id for an item URI) that also match the selection. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * Adds a row for the file named by _data. Columns the caller left out are taken from the
     * file: name, title, MIME type by extension, parent folder as bucket, image size, time added.
     * Returns the new row's item URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues row = new ContentValues(values);
        row.put(MEDIA_TYPE, mediaType(uri));
        putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, name);
        putIfAbsent(row, MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        putIfAbsent(row, MediaStore.MediaColumns.MIME_TYPE,
                mimeType(dot >= 0 ? name.substring(dot + 1) : ""));
        File parent = file.getParentFile();
        if (parent != null) {
            putIfAbsent(row, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
            putIfAbsent(row, MediaStore.MediaColumns.BUCKET_ID,
                    String.valueOf(parent.getPath().hashCode()));
        }
        if ("images".equals(mediaType(uri)) && !row.containsKey(MediaStore.MediaColumns.WIDTH)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (bounds.outWidth > 0) {
                row.put(MediaStore.MediaColumns.WIDTH, bounds.outWidth);
                row.put(MediaStore.MediaColumns.HEIGHT, bounds.outHeight);
            }
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Deletes the rows that query would return for the same URI and selection. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating always throws here, while the device's media store updates matching rows.
        throw new UnsupportedOperationException("update");
    }

    /** The row's mime_type for an item URI, else null. */
    @Override
    public String getType(Uri uri) {
        return column(uri, MediaStore.MediaColumns.MIME_TYPE);
    }

    /** Opens the row's file (its _data path) read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = column(uri, MediaStore.MediaColumns.DATA);
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored and the file is always opened read-only, whereas the
        // device's media store also opens files for writing when asked for "w" or "rw".
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** One column of the row an item URI names, or null. */
    private String column(Uri uri, String name) {
        if (itemId(uri) == null) {
            return null;
        }
        Cursor cursor = query(uri, new String[] { name }, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** "images", "audio" or "video", from external/TYPE/media[/ID]. */
    private static String mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only the images, audio and video collections are accepted, and the first path segment is
        // never checked. The device's media store serves other collections too, such as
        // external/file.
        if (segments.size() < 3 || segments.size() > 4 || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String type = segments.get(1);
        if (!type.equals("images") && !type.equals("audio") && !type.equals("video")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    private static String itemId(Uri uri) {
        mediaType(uri);
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 ? segments.get(3) : null;
    }

    private static String where(Uri uri, String selection) {
        String where = MEDIA_TYPE + "=?";
        if (itemId(uri) != null) {
            where += " AND " + MediaStore.MediaColumns._ID + "=?";
        }
        if (selection != null && !selection.isEmpty()) {
            where += " AND (" + selection + ")";
        }
        return where;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        String id = itemId(uri);
        int own = id == null ? 1 : 2;
        int given = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[own + given];
        args[0] = mediaType(uri);
        if (id != null) {
            args[1] = id;
        }
        if (given > 0) {
            System.arraycopy(selectionArgs, 0, args, own, given);
        }
        return args;
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    private static String mimeType(String extension) {
        switch (extension.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/x-wav";
            case "mp4":
                return "video/mp4";
            default:
                return null;
        }
    }
}
