package com.welnedor.photo.background.changer.cut.paste;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the brush size as a circle of radius circleRad at the view's centre, while the brush bar
 * is dragged.
 */
public class BrushImageView extends ImageView {
    float circleRad;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRad, paint);
    }
}
