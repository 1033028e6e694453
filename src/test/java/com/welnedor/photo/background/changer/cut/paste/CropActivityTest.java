package com.welnedor.photo.background.changer.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    static final int RED = Color.rgb(200, 30, 30);

    /** CropActivity on a 200 x 200 red photo, loaded. */
    static CropActivity open(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri photo = TestPhotos.photo(new File(app.getCacheDir(), name), 200, 200, RED);
        final CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                new Intent(app, CropActivity.class).putExtra("imageUri", photo)).setup().get();
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mCropImageView.cropped != null;
            }
        });
        return activity;
    }

    /** A touch at a point of the bitmap, sent where the view shows it. */
    static void touch(CropImageView view, int action, float x, float y) {
        float[] p = {x, y};
        view.getImageMatrix().mapPoints(p);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
    }

    /** Traces the square 50..150 and cuts it out. */
    static void cut(CropActivity activity) {
        CropImageView view = activity.mCropImageView;
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_MOVE, 50, 150);
        // The picture under the finger shows while the finger is down.
        assertEquals(View.VISIBLE, activity.previewTray.getVisibility());
        touch(view, MotionEvent.ACTION_UP, 50, 150);
        assertEquals(View.INVISIBLE, activity.previewTray.getVisibility());
        activity.findViewById(R.id.btn_crop).performClick();
    }

    static int alpha(CropActivity activity, int x, int y) {
        return Color.alpha(activity.mCropImageView.cropped.getPixel(x, y));
    }

    private void stroke(CropActivity activity, float y) {
        touch(activity.mCropImageView, MotionEvent.ACTION_DOWN, 60, y);
        touch(activity.mCropImageView, MotionEvent.ACTION_MOVE, 140, y);
        touch(activity.mCropImageView, MotionEvent.ACTION_UP, 140, y);
    }

    @Test
    public void photoLoadsWithTipUnlessTickedOff() throws Exception {
        CropActivity activity = open("tip.png");
        assertEquals(200, activity.mCropImageView.source.getWidth());
        assertEquals(RED, activity.mCropImageView.source.getPixel(100, 100));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CropActivity.CustomDialog);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dont_show)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        assertEquals("no", PreferenceManager.getDefaultSharedPreferences(activity).getString("show", "yes"));

        open("tip2.png");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cropKeepsTheTracedAreaOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CropActivity empty = Robolectric.buildActivity(CropActivity.class, new Intent(app, CropActivity.class)
                .putExtra("imageUri", Uri.fromFile(new File(app.getCacheDir(), "missing.png")))).setup().get();
        empty.findViewById(R.id.btn_crop).performClick();
        assertEquals("Please choose a photo", ShadowToast.getTextOfLatestToast());

        CropActivity activity = open("cut.png");
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals("Please select an area", ShadowToast.getTextOfLatestToast());

        cut(activity);
        assertEquals(RED, activity.mCropImageView.cropped.getPixel(100, 100));
        assertEquals(255, alpha(activity, 60, 140));
        assertEquals(0, alpha(activity, 20, 100));
        assertEquals(0, alpha(activity, 170, 170));
        assertEquals(View.VISIBLE, activity.afterEdit.getVisibility());
    }

    @Test
    public void wipeDrawUndoAndBrushSize() throws Exception {
        CropActivity activity = open("edit.png");
        cut(activity);
        stroke(activity, 100);
        assertEquals(0, alpha(activity, 100, 100));
        assertEquals(0, alpha(activity, 100, 108));

        activity.findViewById(R.id.img_btn_draw).performClick();
        stroke(activity, 100);
        assertEquals(RED, activity.mCropImageView.cropped.getPixel(100, 100));

        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, alpha(activity, 100, 100));
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, alpha(activity, 100, 100));

        // A thinner brush wipes a narrower line.
        activity.findViewById(R.id.img_btn_wipe).performClick();
        ((SeekBar) activity.findViewById(R.id.brush_seek_bar)).setProgress(10);
        stroke(activity, 100);
        assertEquals(0, alpha(activity, 100, 100));
        assertEquals(255, alpha(activity, 100, 108));
    }

    /** Two fingers 2 * spread apart, with the second one's action. */
    private void pinch(CropImageView view, int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -spread : spread);
            coords[i].y = 150;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void twoFingersZoomAndNextFitsBack() throws Exception {
        CropActivity activity = open("zoom.png");
        cut(activity);
        CropImageView view = activity.mCropImageView;
        float fit = view.getImageMatrix().mapRadius(1);
        touch(view, MotionEvent.ACTION_DOWN, 80, 100);
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
        pinch(view, MotionEvent.ACTION_MOVE, 80);
        touch(view, MotionEvent.ACTION_UP, 80, 100);
        assertEquals(2 * fit, view.getImageMatrix().mapRadius(1), 0.01);

        activity.findViewById(R.id.btn_done_final).performClick();
        assertEquals(fit, view.getImageMatrix().mapRadius(1), 0.01);
    }

    @Test
    public void featherSoftensTheEdge() throws Exception {
        final CropActivity activity = open("feather.png");
        cut(activity);
        activity.findViewById(R.id.btn_done_final).performClick();
        assertEquals(View.VISIBLE, activity.featherSeekBar.getVisibility());
        assertEquals(0, alpha(activity, 46, 100));
        activity.featherSeekBar.setProgress(40);
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alpha(activity, 46, 100) > 0;
            }
        });
        assertTrue(alpha(activity, 52, 100) < 255);
        assertEquals(255, alpha(activity, 100, 100));
    }

    @Test
    public void resetAndReloadGoBackToTracing() throws Exception {
        final CropActivity activity = open("reset.png");
        cut(activity);
        activity.findViewById(R.id.btn_reset).performClick();
        assertTracing(activity);

        cut(activity);
        activity.findViewById(R.id.btn_done_final).performClick();
        activity.findViewById(R.id.btn_reset_2).performClick();
        assertTracing(activity);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_reload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_item).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri other = TestPhotos.photo(new File(activity.getCacheDir(), "other.png"), 120, 80, Color.BLUE);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(other));
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mCropImageView.source.getWidth() == 120;
            }
        });
        assertEquals(Color.BLUE, activity.mCropImageView.source.getPixel(60, 40));
        assertTracing(activity);
    }

    private void assertTracing(CropActivity activity) {
        assertTrue(activity.mCropImageView.crop);
        assertTrue(activity.mCropImageView.path.isEmpty());
        assertNull(activity.mCropImageView.startCrop);
        assertEquals(View.VISIBLE, activity.buttons.getVisibility());
        Bitmap source = activity.mCropImageView.source;
        assertEquals(0, alpha(activity, source.getWidth() / 2, source.getHeight() / 2));
        assertEquals(source, ((android.graphics.drawable.BitmapDrawable)
                activity.mCropImageView.getDrawable()).getBitmap());
    }

    @Test
    public void doneHandsTheCutOutToMainActivity() throws Exception {
        CropActivity activity = open("done.png");
        cut(activity);
        activity.findViewById(R.id.btn_done_final).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        float[] centre = {100, 100};
        activity.mCropImageView.getImageMatrix().mapPoints(centre);
        assertEquals(centre[0], main.getFloatExtra("fx", 0), 1);
        assertEquals(centre[1], main.getFloatExtra("fy", 0), 1);
        assertEquals(RED, CropActivity.finalCropped.getPixel(100, 100));
        assertEquals(activity.mCropImageView.getImageMatrix(), CropActivity.matrix);
    }

    @Test
    public void backWalksTheStagesBack() throws Exception {
        CropActivity activity = open("back.png");
        cut(activity);
        activity.findViewById(R.id.btn_done_final).performClick();
        // Back while a feather redraw is still to run keeps the cut-out without feathering.
        final List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                background.add(task);
            }
        });
        activity.featherSeekBar.setProgress(40);
        activity.onBackPressed();
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alpha(activity, 46, 100));
        assertEquals(activity.mCropImageView.cropped, ((android.graphics.drawable.BitmapDrawable)
                activity.mCropImageView.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.afterEdit.getVisibility());
        assertTrue(activity.mCropImageView.edit);
        activity.onBackPressed();
        assertTracing(activity);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
