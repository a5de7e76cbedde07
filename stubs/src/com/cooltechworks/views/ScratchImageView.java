// Replacement for com.cooltechworks.views.ScratchImageView (library not served here): only the members the app calls.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image under a grey scratch layer. While enabled, a finger drag erases the layer along its
 * path; after each move the listener gets the uncovered fraction (0..1), and onRevealed once the
 * whole layer is gone or reveal() is called.
 */
public class ScratchImageView extends ImageView {

    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    private final Paint erasePaint = new Paint();
    private final RectF bounds = new RectF();
    private Bitmap scratchBitmap;
    private Canvas scratchCanvas;
    private float lastX, lastY;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    /** A new, fully covering layer of this size; it is drawn stretched over the view. */
    public void setBitmapSize(int width, int height) {
        scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        scratchBitmap.eraseColor(Color.GRAY);
        scratchCanvas = new Canvas(scratchBitmap);
        erasePaint.setStrokeWidth(width / 6f);
        revealed = false;
        invalidate();
    }

    /** Clears the whole layer. */
    public void reveal() {
        scratchBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
        onFullyRevealed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(scratchBitmap, null, bounds, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX() * scratchBitmap.getWidth() / getWidth();
        float y = event.getY() * scratchBitmap.getHeight() / getHeight();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scratchCanvas.drawLine(lastX, lastY, x, y, erasePaint);
            invalidate();
            float fraction = revealedFraction();
            revealListener.onRevealPercentChangedListener(this, fraction);
            if (fraction >= 1f) {
                onFullyRevealed();
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The share of the layer's pixels that are fully transparent. */
    private float revealedFraction() {
        int width = scratchBitmap.getWidth();
        int height = scratchBitmap.getHeight();
        int[] pixels = new int[width * height];
        scratchBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int clear = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                clear++;
            }
        }
        return (float) clear / pixels.length;
    }

    private void onFullyRevealed() {
        if (!revealed) {
            revealed = true;
            revealListener.onRevealed(this);
        }
    }
}
