/*
 * Keeps a SQLite table of detected apps, one row per package name, recording each app's name,
 * package, path and type. Callers get an instance from open() and call init() so the table exists
 * before first use. Rows are written with saveEntry, checked with hasEntry and removed with
 * delete. The getAllPackages and getSelectedPackages variants all read through the shared query
 * helper in rowid order. buildAppList turns those string maps into display maps that also carry a
 * label.
 */
package app.apps;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SQLite log of the apps a scan detected: one row per package. */
public final class AppLogStore extends SQLiteOpenHelper {
    public static final String KEY_NAME = "name";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_PATH = "path";
    public static final String KEY_TYPE = "type";
    public static final String KEY_LABEL = "label";
    private static final String TABLE = "apps";
    /**
     * query() reads cursor columns by index in this order, so this array and the projection passed
     * to the cursor must stay aligned; KEY_LABEL is not a column and exists only in buildAppList's
     * maps.
     */
    private static final String[] COLUMNS = {KEY_NAME, KEY_PACKAGE, KEY_PATH, KEY_TYPE};

    private AppLogStore(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static AppLogStore open(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        return new AppLogStore(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The package column is the primary key, which is what lets saveEntry's CONFLICT_REPLACE
        // overwrite a package's row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_NAME + " TEXT, " + KEY_PACKAGE + " TEXT PRIMARY KEY, "
                + KEY_PATH + " TEXT, " + KEY_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the whole log rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Opens the database, creating the table on first use. */
    public void init() {
        getWritableDatabase();
    }

    public boolean hasEntry(String packageName) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{KEY_PACKAGE}, KEY_PACKAGE + " = ?",
                new String[]{packageName}, null, null, null)) {
            // True when at least one row matches; the cursor is closed by the try-with-resources
            // block either way.
            return cursor.moveToFirst();
        }
    }

    public void saveEntry(String name, String packageName, String path, String type) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PACKAGE, packageName);
        values.put(KEY_PATH, path);
        values.put(KEY_TYPE, type);
        // Saving the same package twice leaves one row holding the second call's values; SQLite's
        // REPLACE deletes and re-inserts it, so the row also takes a new rowid and moves to the
        // end of the oldest-first order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String packageName) {
        getWritableDatabase().delete(TABLE, KEY_PACKAGE + " = ?", new String[]{packageName});
    }

    /** Every logged entry, oldest first. */
    public List<Map<String, String>> getAllPackages() {
        return query(null, null);
    }

    public List<Map<String, String>> getAllPackages(int limit) {
        return query(null, String.valueOf(limit));
    }

    /** The entries that name the file the scan found. */
    public List<Map<String, String>> getSelectedPackages() {
        // A NULL path is excluded as well as an empty one, since NULL <> '' is not true in SQL.
        return query(KEY_PATH + " <> ''", null);
    }

    public List<Map<String, String>> getSelectedPackages(int limit) {
        // The limit becomes SQL LIMIT text, so 5 returns the first five selected rows by rowid.
        return query(KEY_PATH + " <> ''", String.valueOf(limit));
    }

    private List<Map<String, String>> query(String selection, String limit) {
        List<Map<String, String>> rows = new ArrayList<>();
        // A null selection reads every row and a null limit reads them all; ordering by rowid puts
        // the oldest insert first.
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, null, null, null, "rowid", limit)) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < COLUMNS.length; i++) {
                    // getString yields null for a NULL column, so a map's values may be null.
                    row.put(COLUMNS[i], cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The entries as the screens' app maps, each with its label when the package is installed. */
    public ArrayList buildAppList(PackageManager packageManager, List<Map<String, String>> entries) {
        ArrayList<Map<String, Object>> apps = new ArrayList<>();
        for (Map<String, String> entry : entries) {
            // Copies the entry so the label is added without changing the caller's map.
            Map<String, Object> app = new HashMap<>(entry);
            try {
                app.put(KEY_LABEL, packageManager.getApplicationInfo(entry.get(KEY_PACKAGE), 0)
                        .loadLabel(packageManager).toString());
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed falls back to its package name as the label,
                // e.g. "com.example.app".
                app.put(KEY_LABEL, entry.get(KEY_PACKAGE));
            }
            apps.add(app);
        }
        return apps;
    }
}
