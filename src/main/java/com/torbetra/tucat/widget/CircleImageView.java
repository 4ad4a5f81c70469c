/*
 * Reads the border width and colour once into a stroke Paint. Each onDraw then rebuilds a circular
 * clip, lets ImageView draw the centre-cropped image inside it, and strokes the ring after the
 * clip is dropped.
 */
package com.torbetra.tucat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbetra.tucat.activity.R;

/**
 * 圆形头像：图片裁剪成圆形显示，可带一圈边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

    private int mBorderWidth;
    private int mBorderColor;
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBorderColor);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, e.g. a 200x120 view gets radius 60 centred at (100,
        // 60).
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring removes the clip, so the border and any later drawing on this canvas are not
        // confined to it.
        canvas.restore();
        if (mBorderWidth > 0) {
            // Insetting by half the stroke keeps the ring inside the circle, e.g. radius 60 and
            // width 4 stroke at 58, covering 56 to 60.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
