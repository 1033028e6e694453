package com.welnedor.photo.background.changer.cut.paste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import common.Moreapp.adapter.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the cut-out from CropActivity over a background, lets the user pick that background from
 * the gallery, and saves what is shown as a JPEG into My Work's folder.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Static so the chosen background stays while the user goes back to cut again. CropActivity's
     * back clears it when it leaves for a new photo.
     */
    static Bitmap mSelectedbackground;
    private final int SELECT_BACKGROUND = 1;
    FrameLayout pictureFrame;
    ImageView backgroundView, cutoutView;
    float fx, fy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fx = getIntent().getFloatExtra("fx", 0);
        fy = getIntent().getFloatExtra("fy", 0);
        pictureFrame = (FrameLayout) findViewById(R.id.picture_frame);
        backgroundView = (ImageView) findViewById(R.id.background_view);
        cutoutView = (ImageView) findViewById(R.id.cutout_view);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        if (mSelectedbackground != null) {
            backgroundView.setImageBitmap(mSelectedbackground);
        }
        cutoutView.setImageBitmap(CropActivity.finalCropped);
        // The cut-out keeps the place and scale it had on the crop screen, moved so that the
        // centre of the selection sits in the middle of this view.
        cutoutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Matrix m = new Matrix(CropActivity.matrix);
                m.postTranslate((right - left) / 2f - fx, (bottom - top) / 2f - fy);
                cutoutView.setImageMatrix(m);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_background:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_BACKGROUND);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_BACKGROUND && resultCode == Activity.RESULT_OK) {
            Glide.with(this).load(data.getData()).asBitmap().into(new SimpleTarget<Bitmap>(1024, 1024) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    mSelectedbackground = bitmap;
                    backgroundView.setImageBitmap(bitmap);
                }
            });
        }
    }

    // Renders the background and the cut-out as shown into one JPEG in My Work's folder.
    private void save() {
        Bitmap picture = Bitmap.createBitmap(pictureFrame.getWidth(), pictureFrame.getHeight(),
                Bitmap.Config.ARGB_8888);
        pictureFrame.draw(new Canvas(picture));
        File dir = new File(Environment.getExternalStorageDirectory() + AppConstants.DIRECTORY_PATH);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("TEST", "save err=>" + Log.getStackTraceString(e));
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
        }
    }
}
