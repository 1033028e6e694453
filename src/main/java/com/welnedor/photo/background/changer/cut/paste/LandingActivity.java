/*
 * The app's start screen. On Android 6.0 and later it asks for storage permission, and it wires
 * the menu tiles to their actions and loads a banner and an interstitial ad. "Get started" opens a
 * dialog offering gallery or camera; the chosen image returns through onActivityResult, Glide
 * decodes it into gTarget, and gTarget opens CropActivity with the Uri kept in cameraImageUri. The
 * static mContext holds the live instance so the static showAdmobInterstitial overloads can reach
 * its interstitial from other screens; it is set in onCreate and cleared in onDestroy. Back press
 * leads through love, rate and exit dialogs chosen by two stored preference strings.
 */
package com.welnedor.photo.background.changer.cut.paste;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welnedor.photo.background.changer.cut.paste.util.UserPermission;

import common.Moreapp.adapter.config.AppConfig;
import common.Moreapp.adapter.config.AppConstants;
import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.adapter.config.InAppPurchaseManager;

import java.io.File;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static handle on the current instance. The static ad helpers cast it to LandingActivity, and
     * the broadcast receiver checks it for null before rebuilding the ads.
     */
    static Context mContext;
    TextView appBanner;
    ImageButton imgBtnStart, imgBtnMyWork;
    LinearLayout more_app_view, about_view, get_started_view, feedback_view, rate_view,
            my_work_view, remove_ads_view, privacy_view;
    static boolean isReady;
    /**
     * Read by CropActivity's back: when true it starts this screen anew over a cleared task.
     */
    static boolean restartOnCropBack;
    String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera shot.
     */
    private int REQUEST_CAMERA = 2, SELECT_FILE = 1;
    private final int PERMISSION_REQUEST = 100;
    /**
     * The file the camera writes into. Its Uri goes to cameraImageUri, which a gallery pick also
     * overwrites, so gTarget forwards whichever image was requested last.
     */
    File cameraImage;
    Uri cameraImageUri;
    /**
     * Shown when a picked image starts loading and dismissed by gTarget on both success and
     * failure.
     */
    ProgressDialog pd;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the banner. Its visibility is set by the banner's AdListener, not by the AdView
     * itself.
     */
    LinearLayout lv_adview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // Must be set before initView and initAds, which build the progress dialog and the
        // interstitial from mContext.
        mContext = this;
        // The camera's output address, kept across a restart while the camera is in front.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        // The permission request is sent before the views exist; a refusal ends the activity in
        // onRequestPermissionsResult.
        checkAndroidVersion();

        isReady = false;

        initView();
        // The receiver stays registered until onDestroy, so a purchase broadcast at any time while
        // this screen lives rebuilds the ads.
        registerBroadcast();
        initAds();
    }

    /***************
     * Check Android Version
     **************/

    private void checkAndroidVersion() {
        // Runtime permissions exist only from API 23. Below that they are granted at install time,
        // so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }


    /******************
     * check and get permission for Android 6.0 (Marshmallow)
     ******************/
    private void checkPermission() {
        // The request is sent only when both write and read storage are missing; if either one is
        // already granted, nothing is asked.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest
                    .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);

        }
    }

    /*******
     * Get Permission Request for Android 6.0 (Marshmallow)
     ************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // Result indices follow the order of the requested array: 0 is write storage, 1 is
                // read storage.
                // An interrupted request delivers empty arrays and is ignored; the screen asks
                // again when it is created anew.
                if (grantResults.length > 1 && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    finish();//permission rejected then app will close
                }
        }
    }

    //views initialization
    private void initView() {
        get_started_view = (LinearLayout) findViewById(R.id.get_started_view);
        my_work_view = (LinearLayout) findViewById(R.id.my_work_view);
        rate_view = (LinearLayout) findViewById(R.id.rate_view);
        privacy_view = (LinearLayout) findViewById(R.id.privacy_view);
        more_app_view = (LinearLayout) findViewById(R.id.more_app_view);
        remove_ads_view = (LinearLayout) findViewById(R.id.remove_ads_view);
        feedback_view = (LinearLayout) findViewById(R.id.feedback_view);
        about_view = (LinearLayout) findViewById(R.id.about_view);

        rate_view.setOnClickListener(this);
        privacy_view.setOnClickListener(this);
        more_app_view.setOnClickListener(this);
        remove_ads_view.setOnClickListener(this);
        feedback_view.setOnClickListener(this);
        about_view.setOnClickListener(this);
        get_started_view.setOnClickListener(this);
        my_work_view.setOnClickListener(this);

        appBanner = (TextView) findViewById(R.id.app_banner);
        // createFromAsset throws if the font asset is missing.
        appBanner.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf"));
        imgBtnStart = (ImageButton) findViewById(R.id.img_btn_start);
        imgBtnMyWork = (ImageButton) findViewById(R.id.img_btn_my_work);
        lv_adview = (LinearLayout) findViewById(R.id.smart_banner);

        imgBtnStart.setOnClickListener(this);
        imgBtnMyWork.setOnClickListener(this);

        //Progress Dialog
        pd = new ProgressDialog(mContext);
        pd.setTitle("Loading...");
        pd.setMessage("Please Wait");
    }


    /**
     * Returns true only when there is an active network that reports itself connected. With no
     * active network, getActiveNetworkInfo gives null and the method returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onClick(View v) {
        // Each pair of cases maps a menu tile and its image button to the same action, so both
        // views behave alike.
        switch (v.getId()) {
            case R.id.get_started_view:
            case R.id.img_btn_start:
                // The add-photo dialog opens only when UserPermission.checkPermission returns
                // true; otherwise this click starts nothing.
                if (UserPermission.checkPermission(this)) {
                    new AddPhotoDialog(mContext).show();
                }
                break;

            case R.id.my_work_view:
            case R.id.img_btn_my_work:
                if (UserPermission.checkPermission(this)) {
                    Intent start = new Intent(mContext, MyWork.class);
                    startActivity(start);
                }
                break;


            case R.id.rate_view:
                AppUtils.updateRateClicked(this);
                break;

            case R.id.privacy_view:
                AppUtils.launchUrl(this, "https://appmaker.example/2018/12/privacy-policy.html");
                break;
            case R.id.feedback_view:
                AppUtils.sendFeedbackByEmail(mContext);
                break;

            case R.id.about_view:
                AppUtils.showAbout(mContext);
                break;
            case R.id.more_app_view:
                AppUtils.moreAppClicked(this);
                break;
            case R.id.remove_ads_view:
                // Starts the purchase of AppConfig.SKU_PREMIUM1. When an
                // ACTION_REMOVE_ADS_PURCHASED broadcast arrives, ActionBrodcastListener reruns
                // initAds.
                InAppPurchaseManager.getInstance().startPurchaseFlow(this, AppConfig.SKU_PREMIUM1);
                break;
        }

    }

    private ActionBrodcastListener mActionBroadcastReceiver;

    /**
     * An inner class so it can call the enclosing activity's initAds. It reacts only to
     * ACTION_REMOVE_ADS_PURCHASED, and rebuilding the ads lets the banner listener consult
     * AppUtils.isBannerAdsNeedToShow again.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TEST", "onReceive");
            // mContext is null after onDestroy, so a broadcast that arrives late does not rebuild
            // ads on a destroyed screen.
            if ((mContext != null) && action.equals(AppConstants.ACTION_REMOVE_ADS_PURCHASED)) {
                initAds();
            }
        }
    }

    /**
     * Called from onCreate and balanced by unRegisterBroadcast in onDestroy. A receiver still
     * registered when the activity is destroyed is reported by the system as leaked.
     */
    private void registerBroadcast() {
        mActionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_REMOVE_ADS_PURCHASED);
        registerReceiver(mActionBroadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcast() {
        // Clearing the field after unregistering makes a second call do nothing. Unregistering the
        // same receiver twice would throw IllegalArgumentException.
        if (mActionBroadcastReceiver != null) {
            unregisterReceiver(mActionBroadcastReceiver);
            mActionBroadcastReceiver = null;
        }
    }

    /**
     * Builds a fresh interstitial on each call and starts its load. The banner is requested only
     * when a network is up, so offline its container keeps the visibility the layout gave it.
     */
    private void initAds() {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();

        mAdView = (AdView) findViewById(R.id.ad_view);
        if (isNetworkAvailable()) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The container is shown only when AppUtils.isBannerAdsNeedToShow returns true
                    // at the moment the ad finishes loading; otherwise the loaded banner stays
                    // hidden.
                    if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                        lv_adview.setVisibility(View.VISIBLE);
                    } else {
                        lv_adview.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load hides the container so no empty strip remains on the screen.
                    lv_adview.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }


    /**
     * Static entry for other screens, which shows the interstitial through the live landing
     * instance. Any exception, including one from a null or wrong-typed mContext, is swallowed, so
     * the caller goes on unaffected.
     */
    public static void showAdmobInterstitial() {
        try {
            if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                ((LandingActivity) mContext).showFullScreenAd();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Passes activityContext on so that activity is finished after the ad closes, or at once when
     * no ad is shown. If AppUtils.isBannerAdsNeedToShow returns false or mContext cannot be used,
     * nothing is finished.
     */
    public static void showAdmobInterstitial(Context activityContext) {
        try {
            if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                ((LandingActivity) mContext).showFullScreenAd(activityContext);
            }
        } catch (Exception e) {

        }
    }

    /**
     * This overload does not check AppUtils.isBannerAdsNeedToShow itself; showFullScreenAd(src,
     * dst) does. That method starts dst's class on every path, so only an exception here leads to
     * the direct start below.
     */
    public static void showAdmobInterstitial(Context src, Context dst) {
        try {
            ((LandingActivity) mContext).showFullScreenAd(src, dst);
        } catch (Exception e) {
            // With no landing screen to show the ad, dst's class is started right away.
            Intent i = new Intent(src, dst.getClass());
            // CLEAR_TOP finishes any activities above an existing instance of dst's class in the
            // task instead of stacking a second copy on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            src.startActivity(i);
        }
    }

    /**
     * An interstitial can be shown only once, so a new load is started after one closes and
     * whenever one was not ready to show.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showFullScreenAd() {
        if (AppUtils.isBannerAdsNeedToShow(mContext)) {
            // When the ad has not loaded yet, nothing is shown; a new request is made so that a
            // later call may find one ready.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The listener is set right after show(), replacing any listener left by an
                // earlier call, so each close reloads the ad exactly once.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });
            } else {
                requestNewInterstitial();
            }
        }

    }

    /**
     * Finishes activityContext once: in onAdClosed when the ad is shown, and otherwise at the end
     * of the method. The cast to Activity throws ClassCastException if a non-activity context is
     * passed.
     */
    public void showFullScreenAd(final Context activityContext) {
        if (AppUtils.isBannerAdsNeedToShow(mContext)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        ((Activity) activityContext).finish();
                    }
                });
                // Without this return the caller would be finished behind the ad before the user
                // closes it.
                return;
            } else {
                requestNewInterstitial();
            }
        }
        ((Activity) activityContext).finish();
    }

    /**
     * Starts dst's class from src with CLEAR_TOP on every path: after the ad closes when one is
     * shown, and right away when none is loaded or ads are not wanted. Only dst's class is used to
     * build the Intent, not the dst instance.
     */
    public void showFullScreenAd(final Context src, final Context dst) {


        if (AppUtils.isBannerAdsNeedToShow(mContext)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        Intent i = new Intent(src, dst.getClass());
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        src.startActivity(i);
                    }
                });
            } else {
                requestNewInterstitial();
                Intent i = new Intent(src, dst.getClass());
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                src.startActivity(i);
            }
        } else {
            // A fresh interstitial is requested even when AppUtils.isBannerAdsNeedToShow returns
            // false.
            requestNewInterstitial();
            Intent i = new Intent(src, dst.getClass());
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            src.startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Offline, the exit dialog appears straight away. Online, the two preference strings
        // written by RateDialog and LoveDialog are compared with the literal "no" to choose among
        // the exit, love and rate dialogs.
        if (isNetworkAvailable()) {
            String loveCheck = PreferenceManager.getDefaultSharedPreferences(this).getString
                    ("CutPasteLove", "no");
            if (PreferenceManager.getDefaultSharedPreferences(this).getString("CutPasteRate", "no") != "no") {
                appClosePrompt();
            } else if (loveCheck == "no") {
                // The two-argument LoveDialog sends its cancel button on to the exit dialog
                // instead of simply closing.
                new LoveDialog(this, true).show();
            } else {
                ratePrompt();
            }
        } else {
            appClosePrompt();
        }

    }

    void doYouLoveAppPrompt() {
        new LoveDialog(this).show();
    }

    public void ratePrompt() {
        new RateDialog(this).show();
    }

    public void appClosePrompt() {
        new ExitDialog(this).show();
    }

    //opening a gallery intent for add a image
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    //opening a camera intent for take a picture
    private void cameraIntent() {
        // The file sits in the external storage root and is named after the current millisecond
        // count, so each shot gets a new name.
        cameraImage = new File(Environment.getExternalStorageDirectory().getPath(), System
                .currentTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(cameraImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this Uri, and the returned Intent
        // is not needed. That is why cameraImageUri is saved in onSaveInstanceState and restored
        // in onCreate.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    //get a added image from gallery or camera (glide)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and shots do nothing. The progress dialog is shown only for RESULT_OK
        // and is always closed by gTarget.
        if (resultCode == Activity.RESULT_OK) {
            pd.show();
            if (requestCode == SELECT_FILE) {
                // For a gallery pick the Uri comes from the returned Intent and overwrites
                // cameraImageUri, so gTarget forwards this image.
                cameraImageUri = data.getData();
                Glide.with(this).load(cameraImageUri)
                        .asBitmap()
                        .into(gTarget);
            } else if (requestCode == REQUEST_CAMERA) {
                // For a camera shot the Uri set in cameraIntent is loaded. If the activity was
                // recreated while the camera was in front, it is the value restored in onCreate.
                Glide.with(this).load(cameraImageUri)
                        .asBitmap()
                        .into(gTarget);
            }
        }
    }

    /**
     * Glide target that decodes at 512 by 512. Reaching onResourceReady shows the image can be
     * read; CropActivity then receives the Uri in the "imageUri" extra rather than the bitmap.
     */
    private SimpleTarget gTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            Intent start = new Intent(mContext, CropActivity.class);
            start.putExtra("imageUri", cameraImageUri);
            startActivity(start);
            // The dialog is dismissed after the next screen is started, so it stays up until the
            // hand-off.
            pd.dismiss();

        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // On failure only the progress dialog closes, and the user stays on this screen with
            // no message.
            pd.dismiss();
        }

    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped so that an exception there cannot stop mContext from being
        // cleared or super.onDestroy from running.
        try {
            unRegisterBroadcast();
        } catch (Exception ee) {
        }
        // After this, the broadcast receiver's null check fails. The three-argument static helper
        // then takes its catch path and starts dst's class directly.
        mContext = null;
        super.onDestroy();
    }

    /*********
     * add Photo dialog
     *****************/

    class AddPhotoDialog extends Dialog {
        Context ctx;

        public AddPhotoDialog(@NonNull Context context) {
            super(context);
            ctx = context;
        }

        public AddPhotoDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
            ctx = context;
        }

        protected AddPhotoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            ctx = context;
        }

        @Override
        public void show() {
            // requestWindowFeature must come before setContentView; once content is set, the
            // window throws on this call.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.add_photo, null);
            // Neither back nor an outside touch closes the dialog, so a choice or the cancel
            // button is the only way out.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(popupView);

            TextView banner = (TextView) findViewById(R.id.banner_add_photo);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            banner.setTypeface(tf);

            Button btnDismiss = (Button) popupView.findViewById(R.id.cancel);
            btnDismiss.setTypeface(tf);
            TextView galleryText = (TextView) findViewById(R.id.gallery_text);
            TextView cameraText = (TextView) findViewById(R.id.camera_text);
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            galleryText.setTypeface(tf);
            cameraText.setTypeface(tf);
            final LinearLayout gallery_item = (LinearLayout) findViewById(R.id.gallery_item);
            LinearLayout camera_item = (LinearLayout) findViewById(R.id.camera_item);

            gallery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked again at the moment of the click. Without it no intent
                    // is started, but the dialog still closes.
                    boolean result = UserPermission.checkPermission(mContext);
                    userChoosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntent();
                    }
                    AddPhotoDialog.this.dismiss();
                }
            });

            camera_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean result = UserPermission.checkPermission(mContext);
                    // The camera is opened only when the check passes; cameraIntent creates a new
                    // output file on each call.
                    userChoosenTask = "Take Photo";

                    if (result) {
                        cameraIntent();
                    }
                    AddPhotoDialog.this.dismiss();
                }
            });

            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddPhotoDialog.this.dismiss();
                }
            });

            super.show();
        }
    }

    /*********
     * add Exit dailog
     ********/

    class ExitDialog extends Dialog {
        Context ctx;

        public ExitDialog(@NonNull Context context) {
            super(context);
            ctx = context;
        }


        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.exit, null);

            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(popupView);


            TextView bannerQuality = (TextView) findViewById(R.id.banner_quality);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            bannerQuality.setTypeface(tf);


            Button btnDismiss = (Button) popupView.findViewById(R.id.cancel);
            Button btnSave = (Button) popupView.findViewById(R.id.save);
            btnDismiss.setTypeface(tf);
            btnSave.setTypeface(tf);

            TextView bodyQuality = (TextView) findViewById(R.id.bodyQuality);
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            bodyQuality.setTypeface(tf);

            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExitDialog.this.dismiss();
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExitDialog.this.dismiss();
                    // The dialog is dismissed first so its window is gone before the activity
                    // finishes.
                    LandingActivity.this.finish();
                }
            });

            super.show();
        }
    }

    /***********
     * Do you Love this App Dialog
     *********************/

    class LoveDialog extends Dialog {
        Context ctx;
        /**
         * The two-argument constructor sets this to true. When true, the cancel button goes on to
         * the exit dialog after closing this one.
         */
        boolean exit = false;

        public LoveDialog(@NonNull Context context) {
            super(context);
            ctx = context;
        }

        public LoveDialog(@NonNull Context context, boolean shouldExit) {
            super(context);
            ctx = context;
            exit = true;
        }


        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.love, null);

            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(popupView);


            TextView bannerQuality = (TextView) findViewById(R.id.banner_quality);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            bannerQuality.setTypeface(tf);


            Button btnDismiss = (Button) popupView.findViewById(R.id.cancel);
            Button btnSave = (Button) popupView.findViewById(R.id.save);
            btnDismiss.setTypeface(tf);
            btnSave.setTypeface(tf);

            TextView bodyQuality = (TextView) findViewById(R.id.bodyQuality);
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            bodyQuality.setTypeface(tf);

            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoveDialog.this.dismiss();

                    if (exit) {
                        appClosePrompt();
                    }
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value "yes" is stored synchronously with commit() before the rate dialog
                    // opens, so the next back press reads the new value.
                    PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("CutPasteLove", "yes").commit();
                    ratePrompt();
                    LoveDialog.this.dismiss();
                }
            });

            super.show();
        }
    }

    /************
     * Do you want to Rate the App Dialog
     **************************/

    class RateDialog extends Dialog {
        Context ctx;

        public RateDialog(@NonNull Context context) {
            super(context);
            ctx = context;
        }

        public RateDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
            ctx = context;
        }

        protected RateDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            ctx = context;
        }

        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.rate, null);

            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(popupView);


            TextView bannerQuality = (TextView) findViewById(R.id.banner_quality);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            bannerQuality.setTypeface(tf);


            Button btnDismiss = (Button) popupView.findViewById(R.id.cancel);
            Button btnSave = (Button) popupView.findViewById(R.id.save);
            btnDismiss.setTypeface(tf);
            btnSave.setTypeface(tf);

            TextView bodyQuality = (TextView) findViewById(R.id.bodyQuality);
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            bodyQuality.setTypeface(tf);

            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateDialog.this.dismiss();
                    appClosePrompt();
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateDialog.this.dismiss();
                    // Saved before the store is opened, so the flag stays set even when no app can
                    // handle the store link.
                    PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("CutPasteRate", "yes").commit();
                    try {
                        // The market scheme needs a store app. When none is installed,
                        // startActivity throws ActivityNotFoundException, which is only logged, so
                        // the user sees nothing happen.
                        Intent startMarket = new Intent(Intent.ACTION_VIEW, Uri.parse
                                ("market://details?id=" + getPackageName()));
                        startActivity(startMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            super.show();
        }
    }

}
