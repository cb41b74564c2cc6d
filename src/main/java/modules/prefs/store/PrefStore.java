/*
 * Stores ints in the private preferences file "pref_store". Writes use apply, so they go to disk
 * asynchronously while reads see them at once; get returns 0 for a missing key.
 */
package modules.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in the app's preferences; a missing Integer reads 0. */
public class PrefStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref_store", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static Integer get(Context context, Class<Integer> type, String key) {
        return prefs(context).getInt(key, 0);
    }
}
