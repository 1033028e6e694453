/*
 * Robolectric tests for LandingActivity, each started from the package's launch intent through
 * launch(), which installs TestPhotos' media scanner provider and can grant storage before setup.
 * A test clicks views and reads the intent that was started through click(), and finds dialogs
 * through ShadowDialog. Some tests reach into private or static state by reflection: the
 * interstitial field, InAppPurchaseManager's billing helper and its static manager. The
 * application object and those statics are shared by every activity a test creates, so a grant or
 * a swapped helper carries over to later launches in the same test.
 */
package com.welnedor.photo.background.changer.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.ads.InterstitialAd;

import common.Moreapp.adapter.config.AppConstants;
import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.adapter.config.InAppPurchaseManager;
import common.Moreapp.manager.MoreAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    /**
     * Both storage permissions; tests grant them together and pass them as the names when
     * answering request 100 by hand.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Permissions granted on this application apply to every activity launched afterwards in the
     * same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * For tests that only need the resumed activity; launch() is used where the lifecycle must be
     * driven later.
     */
    private LandingActivity start(boolean granted) {
        return launch(granted).get();
    }

    /**
     * The grant must come before setup(), because the launch-time request checked in the first
     * test is made while the activity is being set up.
     */
    private ActivityController<LandingActivity> launch(boolean granted) {
        TestPhotos.installMediaScanner();
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        // Starting with the launcher's intent rather than a bare one makes the activity see the
        // same intent as a real cold start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LandingActivity.class, launch).setup();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so it returns null when the click
     * started nothing, and a later call sees only newer starts.
     */
    private Intent click(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsFromLauncherAsksForStorageAndRefusalFinishes() {
        LandingActivity activity = start(false);
        assertTrue(activity.findViewById(R.id.get_started_view).isShown());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 100 is the request made at launch; the get-started click asks with code 123
        // instead.
        assertEquals(100, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // An interrupted request answers with empty arrays.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        // An empty answer must not be read as a denial.
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        // One denial is enough to finish, and the next case puts the denial first; a fresh
        // activity is needed because this one is already finishing.
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        activity = start(false);
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShownFromAnotherScreenLoadsTheNextOne() throws Exception {
        LandingActivity activity = start(true);
        // The field is private, so reflection is the only way to check its loaded state.
        Field field = LandingActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        assertTrue(interstitial.isLoaded());
        // Called statically, with no activity reference, as another screen would call it; showing
        // uses up the loaded ad.
        LandingActivity.showAdmobInterstitial();
        assertFalse(interstitial.isLoaded());
        // Idling the main looper lets the follow-up load finish, so the ad is loaded again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void getStartedOpensPhotoDialogOnlyWithStorage() {
        LandingActivity activity = start(false);
        // Without storage, the click shows no dialog and asks for permission with code 123.
        activity.findViewById(R.id.get_started_view).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting on the application is enough; the same activity now opens the dialog on the
        // next click.
        shadowOf(app).grantPermissions(STORAGE);
        activity.findViewById(R.id.get_started_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Intent chooser = click(activity, dialog.findViewById(R.id.gallery_item));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertFalse(dialog.isShowing());

        // The start button opens the same photo dialog as the get-started view.
        activity.findViewById(R.id.img_btn_start).performClick();
        Intent camera = click(activity, ShadowDialog.getLatestDialog().findViewById(R.id.camera_item));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to the activity's own cameraImageUri, which the result
        // handler reads back later.
        assertEquals(activity.cameraImageUri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        activity.findViewById(R.id.img_btn_start).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Clearing the queue means the null below proves that cancel started nothing, rather than
        // that an earlier intent was left over.
        shadowOf(activity).clearNextStartedActivities();
        assertNull(click(activity, dialog.findViewById(R.id.cancel)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedPhotoOpensCropActivityAndCancelOpensNothing() throws Exception {
        // The controller is kept so that this instance can be saved and destroyed later in the
        // test.
        ActivityController<LandingActivity> controller = launch(true);
        LandingActivity activity = controller.get();
        Uri photo = TestPhotos.photo(new File(app.getCacheDir(), "pick.png"), 60, 40, Color.BLUE);

        activity.findViewById(R.id.get_started_view).performClick();
        Intent gallery = click(activity, ShadowDialog.getLatestDialog().findViewById(R.id.gallery_item));
        // If the cancelled result had started anything, awaitCrop would take that intent first and
        // the class check would fail.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // The crop screen receives the picked address under "imageUri"; the start comes after
        // looper work, hence the wait.
        assertEquals(photo, awaitCrop(activity).getParcelableExtra("imageUri"));

        activity.findViewById(R.id.get_started_view).performClick();
        Intent camera = click(activity, ShadowDialog.getLatestDialog().findViewById(R.id.camera_item));
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture at the path the camera was given, so the result handler finds a real
        // file.
        TestPhotos.photo(new File(shot.getPath()), 60, 40, Color.RED);
        // The screen is made anew while the camera is in front.
        Bundle state = new Bundle();
        // State is saved before destroy, and the new instance is built from that bundle with no
        // launch intent; getting the same shot address back shows the output URI survives
        // recreation.
        controller.saveInstanceState(state).pause().stop().destroy();
        activity = Robolectric.buildActivity(LandingActivity.class).setup(state).get();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot, awaitCrop(activity).getParcelableExtra("imageUri"));
    }

    @Test
    public void closingTwoScreensReleasesBothReceivers() {
        // Two instances are alive at once and are destroyed in the reverse order of creation.
        ActivityController<LandingActivity> first = launch(true);
        launch(true).pause().stop().destroy();
        first.pause().stop().destroy();
        // An empty list means each instance unregistered its own remove-ads receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("android.action.ACTION_REMOVE_ADS_PURCHASED")).isEmpty());
    }

    /**
     * Peeks so the intent stays queued until the loop ends, then takes it and checks that it
     * targets CropActivity.
     */
    private Intent awaitCrop(final LandingActivity activity) throws Exception {
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void menuRowsOpenTheirScreensAndPages() {
        LandingActivity activity = start(true);
        assertEquals(MyWork.class.getName(),
                click(activity, activity.findViewById(R.id.my_work_view)).getComponent().getClassName());
        assertEquals(MoreAppActivity.class.getName(),
                click(activity, activity.findViewById(R.id.more_app_view)).getComponent().getClassName());

        Intent rate = click(activity, activity.findViewById(R.id.rate_view));
        // The rate row opens the store page and stores "yes"; the default "no" makes the check
        // fail if nothing was written.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(app).getString("CutPasteRate", "no"));

        Intent privacy = click(activity, activity.findViewById(R.id.privacy_view));
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the scheme of the privacy page is checked.
        assertTrue(privacy.getDataString().startsWith("https://"));

        Intent feedback = click(activity, activity.findViewById(R.id.feedback_view));
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + AppConstants.EMAIL, feedback.getDataString());

        activity.findViewById(R.id.about_view).performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
    }

    @Test
    public void removeAdsEndsUnpaidAndNeedsBillingSetup() {
        LandingActivity activity = start(true);
        // While billing is set up, the click shows no dialog and does not end ads.
        activity.findViewById(R.id.remove_ads_view).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppUtils.isBannerAdsNeedToShow(activity));

        // A manager that was never initiated has no billing setup.
        InAppPurchaseManager.manager = null;
        // With the manager gone, the click shows the login-needed message and ads stay on.
        activity.findViewById(R.id.remove_ads_view).performClick();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_needed_message), shadowOf(error).getMessage().toString());
        assertTrue(AppUtils.isBannerAdsNeedToShow(activity));
    }

    @Test
    public void paidRemoveAdsHidesTheBanner() throws Exception {
        LandingActivity activity = start(true);
        final View banner = activity.findViewById(R.id.smart_banner);
        // The banner becomes visible only after queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Test code alone makes the store answer paid.
        Field helper = InAppPurchaseManager.class.getDeclaredField("mBillingHelper");
        helper.setAccessible(true);
        // The replacement helper reports an OK purchase for whatever sku is asked, at once and on
        // the calling thread.
        helper.set(InAppPurchaseManager.getInstance(), new IabHelper(activity, "") {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                           OnIabPurchaseFinishedListener listener) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
            }
        });
        activity.findViewById(R.id.remove_ads_view).performClick();
        // The ads flag flips during the click, but the banner is hidden later on the main looper,
        // hence the wait.
        assertFalse(AppUtils.isBannerAdsNeedToShow(activity));
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void backRunsLoveRateAndExitDialogs() {
        // First back: love dialog, whose save leads to the rate dialog, whose cancel leads to the
        // exit dialog.
        LandingActivity activity = start(true);
        activity.onBackPressed();
        Dialog love = ShadowDialog.getLatestDialog();
        assertTrue(love instanceof LandingActivity.LoveDialog);
        love.findViewById(R.id.save).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof LandingActivity.RateDialog);
        rate.findViewById(R.id.cancel).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LandingActivity.ExitDialog);

        // Loved but not rated: back asks to rate, and rating stores it and opens the store.
        activity.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof LandingActivity.RateDialog);
        Intent market = click(activity, rate.findViewById(R.id.save));
        assertTrue(market.getDataString().startsWith("market://details?id="));

        // Once rated, back skips straight to the exit dialog, and its save finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof LandingActivity.ExitDialog);
        exit.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineGoesStraightToExit() {
        LandingActivity activity = start(true);
        // With no active network, back skips the love and rate dialogs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LandingActivity.ExitDialog);
    }
}
