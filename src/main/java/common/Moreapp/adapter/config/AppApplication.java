package common.Moreapp.adapter.config;

import android.app.Application;
import android.content.Context;

/**
 * The application class: keeps the application context for code without one of its own, and
 * starts billing, whose owned-items query brings the remove-ads setting up to date.
 */
public class AppApplication extends Application {
    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        InAppPurchaseManager.getInstance().initiate(this);
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
