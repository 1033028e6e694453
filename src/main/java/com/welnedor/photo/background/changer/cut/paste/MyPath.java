package com.welnedor.photo.background.changer.cut.paste;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One touch-up stroke, in the bitmap's coordinates, with the paint that draws or wipes it.
 */
public class MyPath {
    Path path;
    Paint paint;

    public MyPath(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}
