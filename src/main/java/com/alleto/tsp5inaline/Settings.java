package com.alleto.tsp5inaline;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's saved choices, kept in SharedPreferences so that they come back on the next start.
 */
public class Settings {

    public final Store store;

    public Settings(Context context) {
        store = new Store(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
    }

    /** The saved values as last loaded; a value put is saved at once. */
    public static class Store {

        private final SharedPreferences preferences;
        private Map<String, ?> values = new HashMap<String, Object>();

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void load() {
            values = preferences.getAll();
        }

        /** 0 when the value was never saved. */
        int getInt(String key) {
            Object value = values.get(key);
            return value instanceof Integer ? (Integer) value : 0;
        }

        void putInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
            load();
        }
    }
}
