package common.Moreapp.manager;

import android.util.Log;

import common.Moreapp.adapter.config.AppConstants;

public class Logging {
    public static void d(String message) {
        if (AppConstants.LOG_ENABLED) {
            Log.d("TEST", message);
        }
    }
}
