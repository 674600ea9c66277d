package com.ralnevio.plus.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnevio.plus.utils.LanguageHelper;

import java.util.Locale;

/**
 * The application: holds the stored preferences that the screens read (the settings that
 * NewHomeActivity loads, the api token, the chosen language) and shows toasts.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private SharedPreferences preferences;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The language picked on the language screen outlasts a restart.
        String language = getFromPrefs(LanguageHelper.LANGUAGE);
        if (!TextUtils.isEmpty(language)) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives "" for a key never stored, since callers compare the value and send it as a request
     * parameter.
     */
    public String getFromPrefs(String key) {
        return preferences.getString(key, "");
    }

    public void saveIntoPrefs(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
