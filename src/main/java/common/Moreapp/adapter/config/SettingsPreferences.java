package common.Moreapp.adapter.config;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default shared preferences.
 */
public class SettingsPreferences {
    private static final String KEY_REMOVE_ADS = "RemoveAds";

    public static void setRemoveAds(Context context, boolean removeAds) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_REMOVE_ADS,
                removeAds).commit();
    }

    public static boolean isRemoveAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REMOVE_ADS,
                AppConstants.DEFAULT_REMOVE_ADS);
    }
}
