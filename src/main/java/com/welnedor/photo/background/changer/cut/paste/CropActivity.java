/*
 * Loads a picture into a CropImageView, lets the user trace a freehand outline, and cuts that
 * region out onto a transparent bitmap. The user then refines the cut with draw and erase brushes,
 * feathers its edge in a background task, and hands the result to MainActivity. Control starts
 * with the intent's image URI and the Glide target, which builds the source bitmap, the blank
 * cropped bitmap, myCanvas and the shader paint. Button clicks then move the screen through three
 * stages: crop, edit and feather. Back steps through the same stages in reverse. Most state lives
 * in public fields of mCropImageView that this activity reads and writes directly.
 */
package com.welnedor.photo.background.changer.cut.paste;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnedor.photo.background.changer.cut.paste.util.UserPermission;

import common.Moreapp.adapter.config.AppUtils;

import java.io.File;

/**
 * One onClick and one set of seek bar callbacks serve every button and both seek bars, choosing
 * the action by the view id.
 */
public class CropActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    Context context;
    CropImageView mCropImageView;
    Uri imageUri;
    Uri cameraImageUri;
    File cameraImage;
    ImageButton btnUndo, btnCrop, btnReload, btnReset, btnReset2, btnDone, btnDoneFinal, btnWipe, btnDraw;
    LinearLayout buttons, buttons2, buttons3, afterEdit, featherTray, lv_adview;
    ProgressDialog pd;
    /**
     * Static, so the image matrix copied at btn_done is reachable without this activity instance.
     */
    static Matrix matrix;
    Paint paint;
    SeekBar featherSeekBar, brushSeekBar;
    RelativeLayout previewTray;
    ImageView prView, fakePointer;
    Canvas myCanvas;
    BrushImageView brushImageView;
    /**
     * Set at crop time to the centre of the traced area's bounding box, and sent to MainActivity
     * as extras.
     */
    float fx, fy;
    /**
     * Mutable copy of cropped taken at btn_done, so edits made later here do not change it.
     */
    static Bitmap finalCropped;
    /**
     * The latest feather task, kept so a newer slider move, a reset or back can cancel it.
     */
    BlurUpdater blurUpdater;
    String userChoosenTask;
    private LinearLayout edge_parent;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        context = this;
        // The camera's output address, kept across a restart while the camera is in front.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        edge_parent = (LinearLayout) findViewById(R.id.edge_parent);
        lv_adview = (LinearLayout) findViewById(R.id.smart_banner);
        previewTray = (RelativeLayout) findViewById(R.id.preview_tray);
        mCropImageView = (CropImageView) findViewById(R.id.image_view_bg);
        prView = (ImageView) findViewById(R.id.preview);
        fakePointer = (ImageView) findViewById(R.id.fake_pointer);
        mCropImageView.prView = prView;
        mCropImageView.previewTray = previewTray;
        mCropImageView.fakePointer = fakePointer;
        brushImageView = (BrushImageView) findViewById(R.id.brush_image_view);
        btnUndo = (ImageButton) findViewById(R.id.btn_undo);
        btnCrop = (ImageButton) findViewById(R.id.btn_crop);
        btnReload = (ImageButton) findViewById(R.id.btn_reload);
        btnReset = (ImageButton) findViewById(R.id.btn_reset);
        btnDone = (ImageButton) findViewById(R.id.btn_done);
        btnDoneFinal = (ImageButton) findViewById(R.id.btn_done_final);
        btnReset2 = (ImageButton) findViewById(R.id.btn_reset_2);
        buttons = (LinearLayout) findViewById(R.id.buttons);
        buttons2 = (LinearLayout) findViewById(R.id.buttons_2);
        buttons3 = (LinearLayout) findViewById(R.id.buttons_3);
        featherTray = (LinearLayout) findViewById(R.id.feather_tray);
        featherSeekBar = (SeekBar) findViewById(R.id.feather_seek_bar);
        featherSeekBar.setOnSeekBarChangeListener(this);
        btnDraw = (ImageButton) findViewById(R.id.img_btn_draw);
        btnWipe = (ImageButton) findViewById(R.id.img_btn_wipe);
        afterEdit = (LinearLayout) findViewById(R.id.after_edit);
        brushSeekBar = (SeekBar) findViewById(R.id.brush_seek_bar);
        brushSeekBar.setOnSeekBarChangeListener(this);

        // Shown before a newly picked image is loaded, and dismissed by gTarget whether the load
        // succeeds or fails.
        pd = new ProgressDialog(context);
        pd.setTitle("Loading...");
        pd.setMessage("Please Wait");
        // Gets a BitmapShader over the source bitmap in gTarget, so filling a path with it copies
        // source pixels at the same coordinates.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        // The launching intent must carry an "imageUri" extra, or getExtras() returns null here;
        // Glide then loads the image asynchronously into gTarget.
        imageUri = (Uri) getIntent().getExtras().get("imageUri");
        Glide.with(context).load(imageUri).asBitmap().into(gTarget);
        mAdView = (AdView) findViewById(R.id.ad_view);
        // Visibility is decided before any ad loads; onAdLoaded repeats the same check once an ad
        // arrives.
        if (AppUtils.isBannerAdsNeedToShow(CropActivity.this)) {
            lv_adview.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            lv_adview.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        // Without an active, connected network no ad is requested, and the banner keeps the
        // visibility set just above.
        if(isNetworkAvailable()) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (AppUtils.isBannerAdsNeedToShow(CropActivity.this)) {
                        lv_adview.setVisibility(View.VISIBLE);
                        mAdView.setVisibility(View.VISIBLE);
                    } else {
                        lv_adview.setVisibility(View.GONE);
                        mAdView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Only the container is hidden on failure; mAdView's own visibility is left as
                    // it was.
                    lv_adview.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        btnReload.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnReset2.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnDoneFinal.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        btnWipe.setOnClickListener(this);
        LandingActivity.showAdmobInterstitial();

        // Circle bitmap used as the on-screen brush pointer
        int brushW = (int) (100 * mCropImageView.metrics.density);
        // brushW is 100 dp in pixels, e.g. density 2 gives a 200 by 200 bitmap with the circle
        // centred at (100, 100). The radius is half the slider value and is not scaled by density.
        mCropImageView.fakeCircle = Bitmap.createBitmap(brushW, brushW, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(mCropImageView.fakeCircle);
        circleCanvas.drawCircle(brushW / 2f, brushW / 2f, brushSeekBar.getProgress() / 2f,
                mCropImageView.circlePaint);
        mCropImageView.fakePointer.setImageBitmap(mCropImageView.fakeCircle);
    }

    /**
     * The picked image comes back to onActivityResult under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * The camera writes to a file named by the current time in the external storage root. Its URI
     * is kept in a field, and saved in onSaveInstanceState, because onActivityResult loads the
     * camera result from that URI rather than from the returned intent.
     */
    private void cameraIntent() {

        cameraImage = new File(Environment.getExternalStorageDirectory().getPath(), System
                .currentTimeMillis() +
                ".jpg");
        cameraImageUri = Uri.fromFile(cameraImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Request codes matched in onActivityResult. Instance fields are initialised before any method
     * can run, so declaring them after their use is fine.
     */
    private int REQUEST_CAMERA = 2, SELECT_FILE = 1;
    /**
     * Receives every loaded image, whether from the intent, the gallery or the camera, and asks
     * Glide for a bitmap sized for 512 by 512.
     */
    private SimpleTarget gTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            pd.dismiss();
            if (bitmap != null) {
                // source is a mutable ARGB copy, and cropped is a fully transparent bitmap of the
                // same size. myCanvas wraps cropped, so the crop step fills into it, and the
                // shader samples source so pixels land at matching positions.
                mCropImageView.source = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                mCropImageView.cropped = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                mCropImageView.setImageBitmap(mCropImageView.source);
                mCropImageView.path = new Path();
                mCropImageView.init(context);
                myCanvas = new Canvas(mCropImageView.cropped);
                mCropImageView.crop = true;
                shader = new BitmapShader(mCropImageView.source, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                // The tip appears unless the "show" preference was stored as "no" by CustomDialog;
                // it defaults to "yes".
                CustomDialog cd = new CustomDialog(context);
                if (PreferenceManager.getDefaultSharedPreferences(context).
                        getString("show", "yes").equals("yes")) {
                    cd.show();
                }

            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A failed load only closes the progress dialog, so the earlier image and state stay
            // in place.
            pd.dismiss();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A gallery pick takes its URI from the returned intent and
        // stores it in cameraImageUri, while a camera result reuses the URI set in cameraIntent;
        // both rerun gTarget's setup.
        if (resultCode == Activity.RESULT_OK) {
            pd.show();
            if (requestCode == SELECT_FILE) {
                cameraImageUri = data.getData();
                Glide.with(CropActivity.this).
                        load(cameraImageUri).asBitmap().
                        into(gTarget);
            } else if (requestCode == REQUEST_CAMERA) {
                Glide.with(CropActivity.this).
                        load(cameraImageUri).asBitmap().
                        into(gTarget);
            }
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) CropActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_reload:
                new AddPhotoDialog(context).show();
                break;
            case R.id.btn_reset_2: {
                // Delegates to the btn_reset case through a synthetic click, so both reset buttons
                // share one path.
                btnReset.performClick();
                break;
            }
            case R.id.btn_reset: {
                // cropped stays null until gTarget has loaded a first image.
                if (mCropImageView.cropped == null) {
                    Toast.makeText(context, "Please choose a photo", Toast.LENGTH_LONG).show();
                    break;
                }
                // A feather redraw still running would put its bitmap back over the reset.
                if (blurUpdater != null)
                    blurUpdater.cancel(true);
                // Returns to the crop stage: only the first button row shows, and all traced paths
                // and the start point are cleared. The view shows the untouched source again, and
                // myCanvas is pointed at a fresh transparent bitmap so the next crop starts blank.
                featherTray.setVisibility(View.INVISIBLE);
                afterEdit.setVisibility(View.INVISIBLE);
                buttons.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.INVISIBLE);
                mCropImageView.crop = true;
                mCropImageView.path.reset();
                mCropImageView.realPath.reset();
                mCropImageView.allPath.clear();
                mCropImageView.startCrop = null;
                mCropImageView.setImageBitmap(mCropImageView.source);
                mCropImageView.cropped = Bitmap.createBitmap(mCropImageView.source.getWidth(),
                        mCropImageView.source.getHeight(), Bitmap.Config.ARGB_8888);
                myCanvas.setBitmap(mCropImageView.cropped);
                mCropImageView.enableZoom = false;
                mCropImageView.edit = false;
                break;
            }
            case R.id.btn_crop: {
                if (mCropImageView.cropped == null) {
                    Toast.makeText(context, "Please choose a photo", Toast.LENGTH_LONG).show();
                    break;
                }
                // An empty path means nothing has been traced yet, so there is no region to cut.
                if (mCropImageView.path.isEmpty()) {
                    Toast.makeText(context, "Please select an area", Toast.LENGTH_LONG).show();
                    break;
                }
                edge_parent.setVisibility(View.GONE);
                buttons.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.VISIBLE);
                afterEdit.setVisibility(View.VISIBLE);
                featherTray.setVisibility(View.VISIBLE);
                mCropImageView.crop = false;
                // Closes the outline with a straight line back to startCrop, the point where
                // tracing began.
                mCropImageView.path.lineTo(mCropImageView.startCrop.x, mCropImageView.startCrop.y);
                mCropImageView.path.close();
                // Fills realPath with the shader paint, so pixels inside the outline take the
                // source colours and everything outside stays transparent.
                myCanvas.drawPath(mCropImageView.realPath, paint);
                mCropImageView.setImageBitmap(mCropImageView.cropped);
                // Centre of the bounds, e.g. xMin 100 and xMax 300 give fx 200.
                fx = (mCropImageView.xMax + mCropImageView.xMin) / 2f;
                fy = (mCropImageView.yMax + mCropImageView.yMin) / 2f;

                mCropImageView.path.reset();
                mCropImageView.initUndo();
                mCropImageView.prView.setImageBitmap(mCropImageView.cropped);

                // realCanvas wraps cropped so brush strokes in edit mode draw straight into the
                // cut-out.
                mCropImageView.realCanvas = new Canvas(mCropImageView.cropped);
                mCropImageView.edit = true;
                mCropImageView.path.reset();
                // The synthetic click makes erase the starting brush and sets both brush button
                // images to match.
                btnWipe.performClick();
                mCropImageView.enableZoom = true;
                break;
            }
            case R.id.btn_done: {
                // Both statics are filled before MainActivity starts. This activity is not
                // finished, so back from MainActivity returns here.
                matrix = new Matrix(mCropImageView.getImageMatrix());
                intent = new Intent(context, MainActivity.class);
                finalCropped = mCropImageView.cropped.copy(Bitmap.Config.ARGB_8888, true);
                intent.putExtra("fx", fx);
                intent.putExtra("fy", fy);
                startActivity(intent);
                break;
            }
            case R.id.btn_undo: {
                mCropImageView.undo();
                break;
            }
            // Moves to the feather stage: the edge controls, the second button row and the feather
            // tray show, while brushing and zoom are turned off.
            case R.id.btn_done_final: {
                edge_parent.setVisibility(View.VISIBLE);
                afterEdit.setVisibility(View.GONE);
                buttons3.setVisibility(View.INVISIBLE);
                buttons.setVisibility(View.INVISIBLE);
                featherTray.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.VISIBLE);
                mCropImageView.realCanvas = new Canvas(mCropImageView.cropped);
                mCropImageView.edit = false;
                mCropImageView.enableZoom = false;
                mCropImageView.fitScreen();
                // If the bar was not already at 0, this fires onProgressChanged and starts a
                // feather redraw at radius 1; if it was at 0, nothing is redrawn.
                featherSeekBar.setProgress(0);
                break;
            }
            // The draw and erase buttons differ only in the draw flag and button images;
            // changeShader applies the chosen mode.
            case R.id.img_btn_draw: {
                mCropImageView.draw = true;
                btnDraw.setImageResource(R.drawable.btn_draw_on);
                btnWipe.setImageResource(R.drawable.btn_erase_off);
                mCropImageView.changeShader();
                break;
            }
            case R.id.img_btn_wipe: {
                mCropImageView.draw = false;
                btnDraw.setImageResource(R.drawable.btn_draw_off);
                btnWipe.setImageResource(R.drawable.btn_erase_on);
                mCropImageView.changeShader();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (afterEdit.getVisibility() == View.VISIBLE) {
            Log.d("TEST", "afterEdit visible");
            // Leaving the edit stage discards the cut and returns to tracing on the source.
            mCropImageView.fitScreen();
            btnReset.performClick();
            edge_parent.setVisibility(View.GONE);

        } else if (featherTray.getVisibility() == View.VISIBLE) {
            Log.d("TEST", "featherTray visible");
            edge_parent.setVisibility(View.GONE);
            afterEdit.setVisibility(View.VISIBLE);
            buttons3.setVisibility(View.VISIBLE);
            featherTray.setVisibility(View.VISIBLE);
            buttons2.setVisibility(View.INVISIBLE);
            // Drops the feathering by rebuilding cropped from undoBitmap and replaying the
            // finished paths in vector, then the path in progress. A redraw still running is
            // cancelled first, so its bitmap cannot replace this one.
            if (blurUpdater != null)
                blurUpdater.cancel(true);
            mCropImageView.cropped = mCropImageView.undoBitmap.copy(Bitmap.Config.ARGB_8888, true);
            mCropImageView.prView.setImageBitmap(mCropImageView.cropped);
            mCropImageView.realCanvas.setBitmap(mCropImageView.cropped);
            for (MyPath m : mCropImageView.vector) {
                mCropImageView.realCanvas.drawPath(m.path, m.paint);
            }
            mCropImageView.realCanvas.drawPath(mCropImageView.myPath.path, mCropImageView.myPath.paint);
            mCropImageView.setImageBitmap(mCropImageView.cropped);
            // Re-enables brushing and zoom, as the crop step did when entering the edit stage.
            mCropImageView.edit = true;
            mCropImageView.enableZoom = true;
        } else if (mCropImageView.crop) {
            Log.d("TEST", "imageView crop");
            // When set, the cut and the selected background are dropped and LandingActivity starts
            // in a cleared new task. This activity finishes either way.
            if (LandingActivity.restartOnCropBack) {
                mCropImageView.cropped = null;
                MainActivity.mSelectedbackground = null;
                Intent landingIntent = new Intent(this, LandingActivity.class);
                landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(landingIntent);
            }
            LandingActivity.showAdmobInterstitial();
            finish();
        }
    }

    /**
     * Lets the user pick a replacement image from the gallery or the camera. It cannot be
     * cancelled by back or an outside touch, only by its cancel button.
     */
    class AddPhotoDialog extends Dialog {
        Context ctx;

        public AddPhotoDialog(@NonNull Context context) {
            super(context);
            ctx = context;
        }

        @Override
        public void show() {
            // Window features must be requested before content is set, which is why this comes
            // before super.setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.add_photo, null);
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
            LinearLayout cameraItem =
                    (LinearLayout) findViewById(R.id.camera_item);
            LinearLayout galleryItem =
                    (LinearLayout) findViewById(R.id.gallery_item);
            galleryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker or camera launches only when the permission check returns true;
                    // the dialog closes in both cases.
                    boolean result = UserPermission
                            .checkPermission(context);
                    userChoosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntent();
                    }
                    dismiss();
                }
            });
            cameraItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean result = UserPermission
                            .checkPermission(context);
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntent();
                    }
                    dismiss();
                }
            });
            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            super.show();
        }
    }

    /**
     * Tip popup shown by gTarget. Back can close it but an outside touch cannot, and only its
     * dismiss button records whether it should appear again.
     */
    class CustomDialog extends Dialog {
        Context ctx;

        public CustomDialog(Context context) {
            super(context);
            ctx = context;
        }

        public CustomDialog(Context context, int themeResId) {
            super(context, themeResId);
            ctx = context;
        }

        protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            ctx = context;
        }

        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.popup_tip, null);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
            super.setContentView(popupView);

            final CheckBox dontShow = (CheckBox) popupView.findViewById(R.id.dont_show);
            Button btnDismiss = (Button) popupView.findViewById(R.id.dismiss);
            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores "no" when the box is ticked, so gTarget skips the tip next time, and
                    // "yes" otherwise; commit writes synchronously.
                    if (dontShow.isChecked())
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("show",
                                "no").commit();
                    else
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("show",
                                "yes").commit();
                    dismiss();
                }
            });
            super.show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.feather_seek_bar:
                mCropImageView.featherValue = progress;
                // Cancelling with true stops a queued or running redraw from delivering its
                // result; AsyncTask skips onPostExecute for cancelled tasks. Each slider step
                // therefore leaves only the newest task able to update the view.
                if (blurUpdater != null)
                    blurUpdater.cancel(true);
                blurUpdater = new BlurUpdater();
                blurUpdater.execute(mCropImageView);
                break;
            case R.id.brush_seek_bar:
                // Updates the brush size, the slider preview circle and the on-image pointer
                // bitmap together. The pointer is rebuilt exactly as in onCreate, with radius
                // progress / 2.
                mCropImageView.brushSize = progress;
                mCropImageView.updateBrush();
                brushImageView.circleRad = progress / 2f;
                brushImageView.paint = new Paint(mCropImageView.circlePaint);
                brushImageView.invalidate();
                int brushW = (int) (100 * mCropImageView.metrics.density);
                mCropImageView.fakeCircle = Bitmap.createBitmap(brushW, brushW,
                        Bitmap.Config.ARGB_8888);
                Canvas circleCanvas = new Canvas(mCropImageView.fakeCircle);
                circleCanvas.drawCircle(brushW / 2f, brushW / 2f, progress / 2f,
                        mCropImageView.circlePaint);
                mCropImageView.fakePointer.setImageBitmap(mCropImageView.fakeCircle);

                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The brush preview shows only while the brush slider is being dragged;
        // onStopTrackingTouch hides it again.
        switch (seekBar.getId()) {
            case R.id.brush_seek_bar:
                brushImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.brush_seek_bar:
                brushImageView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // Redraws the cropped bitmap with a feathered (blurred) edge
    private class BlurUpdater extends AsyncTask<CropImageView, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(CropImageView... params) {
            // The redraw goes to a bitmap of its own; onPostExecute hands it to the view.
            Bitmap blurred = null;
            try {
                Paint p = new Paint(paint);
                // The blur radius is featherValue / 4 in integer division, kept at least 1 so it
                // stays positive: 0 or 3 give 1, 10 gives 2, 40 gives 10. Drawing from a copy
                // leaves the shared shader paint without a mask filter.
                p.setMaskFilter(new BlurMaskFilter(params[0].featherValue < 4 ? 1 : params[0].featherValue / 4, BlurMaskFilter.Blur.NORMAL));
                // Rebuilds the whole cut from scratch: the crop region from source, then each
                // stroke in allPath, then the stroke in progress, all blurred.
                blurred = Bitmap.createBitmap(params[0].source.getWidth(), params[0].source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(blurred);
                canvas.drawPath(params[0].realPath, p);

                for (MyPath x : params[0].allPath) {
                    x.paint.setMaskFilter(new BlurMaskFilter(params[0].featherValue < 4 ? 1 : params[0].featherValue / 4, BlurMaskFilter.Blur.NORMAL));
                    canvas.drawPath(x.path, x.paint);
                }
                // A copy, so the blur is not set on the live paint of the stroke in progress.
                Paint tempPaint = new Paint(params[0].myPath.paint);
                tempPaint.setMaskFilter(new BlurMaskFilter(params[0].featherValue < 4 ? 1 : params[0].featherValue / 4, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(params[0].myPath.path, tempPaint);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("TEST", "save err=>" + Log.getStackTraceString(e));
                blurred = null;
            }
            return blurred;
        }

        @Override
        protected void onPostExecute(Bitmap blurred) {
            super.onPostExecute(blurred);
            // Runs on the UI thread, and only for a task that was not cancelled. cropped and
            // myCanvas move onto the finished bitmap, so later drawing through myCanvas lands there.
            if (blurred != null) {
                mCropImageView.cropped = blurred;
                myCanvas.setBitmap(blurred);
            }
            // The view is reset to cropped even when the redraw failed.
            mCropImageView.setImageBitmap(mCropImageView.cropped);

        }
    }

    /**
     * Built in gTarget over source with CLAMP on both axes, and attached to paint.
     */
    BitmapShader shader;
}
