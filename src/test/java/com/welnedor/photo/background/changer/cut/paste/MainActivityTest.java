/*
 * Robolectric tests for the paste screen that follows the crop screen. paste() runs the crop flow
 * with CropActivityTest's helpers and builds MainActivity from the intent CropActivity started.
 * shown() renders the picture frame into a bitmap so pixels can be checked. pickBackground() feeds
 * a blue picture through the chooser result and waits until the static mSelectedbackground is set.
 * Saves go to a folder on external storage that the tests then list and read back.
 */
package com.welnedor.photo.background.changer.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import common.Moreapp.adapter.config.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tests count the files here, so they rely on it holding only saves made within the test.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory() + AppConstants.DIRECTORY_PATH);

    @Before
    public void noBackgroundChosen() {
        // The field is static, so it is cleared; otherwise pickBackground's wait could pass on a
        // background left by an earlier test.
        MainActivity.mSelectedbackground = null;
    }

    /** MainActivity as CropActivity's Done starts it, with the red square cut out. */
    private MainActivity paste() throws Exception {
        CropActivity crop = CropActivityTest.open("main.png");
        CropActivityTest.cut(crop);
        crop.findViewById(R.id.btn_done_final).performClick();
        crop.findViewById(R.id.btn_done).performClick();
        // The intent the crop screen started carries the cut-out, so the new activity is built
        // from it as the real hand-off would.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
    }

    private Bitmap shown(MainActivity activity) {
        View frame = activity.pictureFrame;
        // Sized to the frame's laid-out width and height; draw() paints the frame and its children
        // into the bitmap.
        Bitmap picture = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(picture));
        return picture;
    }

    private void pickBackground(final MainActivity activity) throws Exception {
        activity.findViewById(R.id.btn_background).performClick();
        // Taken as a for-result start, so the same intent can be answered through receiveResult.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri blue = TestPhotos.photo(new File(activity.getCacheDir(), "background.png"), 300, 300, Color.BLUE);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(blue));
        // The selection is set after background work ends on the main looper, so the test waits
        // for it.
        TestPhotos.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.mSelectedbackground != null;
            }
        });
    }

    @Test
    public void cutOutShowsCentredOverThePlainBackground() throws Exception {
        Bitmap picture = shown(paste());
        // The 100 px square, at the crop screen's scale, with its centre in the middle.
        int x = picture.getWidth() / 2, y = picture.getHeight() / 2;
        // Half of the 100 px square times the crop screen's scale; at a scale of 2, half is 100,
        // so pixels 97 px from the centre along the diagonal must be red and 103 px must be white,
        // on both sides.
        int half = (int) (50 * CropActivity.matrix.mapRadius(1));
        for (int side : new int[]{-1, 1}) {
            assertEquals(CropActivityTest.RED, picture.getPixel(x + side * (half - 3), y + side * (half - 3)));
            assertEquals(Color.WHITE, picture.getPixel(x + side * (half + 3), y + side * (half + 3)));
        }
    }

    @Test
    public void pickedPhotoBecomesTheBackground() throws Exception {
        MainActivity activity = paste();
        pickBackground(activity);
        Bitmap picture = shown(activity);
        // A corner pixel shows the background, while the centre still shows the cut-out.
        assertEquals(Color.BLUE, picture.getPixel(2, 2));
        assertEquals(CropActivityTest.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void saveWritesTheBackgroundAndCutOutAsJpeg() throws Exception {
        MainActivity activity = paste();
        pickBackground(activity);
        activity.findViewById(R.id.btn_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // JPEG is lossy, so colours are checked against thresholds rather than exact values.
        assertTrue(Color.red(centre) > 150 && Color.blue(centre) < 80);
        assertTrue(Color.blue(jpeg.getPixel(2, 2)) > 200);
    }

    @Test
    public void myWorkListsSavedPicturesNewestFirstOrItsMessage() throws Exception {
        MyWork empty = Robolectric.buildActivity(MyWork.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_work_found).getVisibility());

        MainActivity activity = paste();
        activity.findViewById(R.id.btn_save).performClick();
        // Spaces the two saves apart in time.
        Thread.sleep(20);
        activity.findViewById(R.id.btn_save).performClick();
        File[] saved = folder.listFiles();
        // listFiles has no set order, so explicit times make saved[1] the newer one, which must
        // come first in the grid.
        saved[0].setLastModified(1000000000000L);
        saved[1].setLastModified(1100000000000L);

        MyWork myWork = Robolectric.buildActivity(MyWork.class).setup().get();
        GridView grid = (GridView) myWork.findViewById(R.id.my_work_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(saved[1], grid.getAdapter().getItem(0));
        assertEquals(View.GONE, myWork.findViewById(R.id.no_work_found).getVisibility());

        // With every save deleted, a new MyWork shows its message again.
        for (File file : saved) {
            file.delete();
        }
        empty = Robolectric.buildActivity(MyWork.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_work_found).getVisibility());
    }
}
