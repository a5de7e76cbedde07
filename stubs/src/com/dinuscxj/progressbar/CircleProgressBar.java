// Replacement for com.dinuscxj.progressbar.CircleProgressBar (library not served here): only the members the app calls.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws its progress (0..100) as a ring arc clockwise from the top, shaded from the start colour
 * to the end colour, with the percent in the middle unless the text size is 0.
 */
public class CircleProgressBar extends View {
    /**
     * The maximum is fixed at 100 in this stub, unlike the library, whose setMax changes it.
     */
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Matrix gradientMatrix = new Matrix();
    private int progress;
    private float textSize;
    private int startColor = 0xFFF2A670;
    private int endColor = 0xFFF2A670;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no progress attributes from attrs; unlike the library, which takes colours
     * and text size from XML, those values come only from the setters here.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.min(cx, cy) / 6f;
        float radius = Math.min(cx, cy) - stroke / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        SweepGradient gradient = new SweepGradient(cx, cy, startColor, endColor);
        gradientMatrix.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(gradientMatrix);
        ringPaint.setShader(gradient);
        ringPaint.setStrokeWidth(stroke);
        canvas.drawArc(ring, -90, 360f * progress / MAX, false, ringPaint);
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(startColor);
            canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
