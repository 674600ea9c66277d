package com.ralnevio.plus.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores the chosen language code; MyApplication applies it when the app starts.
 */
public class LanguageHelper {

    public static final String LANGUAGE = "language";

    public static void persist(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LANGUAGE, language).apply();
    }
}
