package common.Moreapp.adapter.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welnedor.photo.background.changer.cut.paste.R;

import common.Moreapp.manager.MoreAppActivity;

/**
 * Actions shared by the screens: ads check, rate, links, feedback, about and More Apps.
 */
public class AppUtils {

    // Banner and interstitial ads show until remove-ads is owned.
    public static boolean isBannerAdsNeedToShow(Context context) {
        return !SettingsPreferences.isRemoveAds(context);
    }

    // Stores "yes" under CutPasteRate, which LandingActivity's back reads, and opens the store page.
    public static void updateRateClicked(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("CutPasteRate", "yes").commit();
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                activity.getPackageName())));
    }

    public static void launchUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendFeedbackByEmail(Context context) {
        startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.EMAIL)));
    }

    public static void showAbout(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton("Ok", null)
                .show();
    }

    public static void moreAppClicked(Activity activity) {
        activity.startActivity(new Intent(activity, MoreAppActivity.class));
    }

    // Where no app takes the intent, the ActivityNotFoundException is logged and nothing opens.
    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("TEST", "no app for " + intent + ": " + e.getLocalizedMessage());
        }
    }
}
