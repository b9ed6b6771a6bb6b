package app.apps;

import android.content.Context;

/** Keeps the install id in the app's shared preferences. */
public final class InstallIdStore {
    private static final String PREFERENCES = "install";
    private static final String KEY = "id";

    private InstallIdStore() {
    }

    /** The stored id, "" when none is stored. */
    public static String get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void put(Context context, String id) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, id).commit();
    }
}
