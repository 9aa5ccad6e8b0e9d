/*
 * Draws a row of max key drawables that shows entry progress. Key size and gap come from XML
 * attributes, with dimension resources as defaults. The key background is split into normal and
 * active drawables by Keypad.splitKeyBackground. The view is measured from key size, gaps and
 * padding, and the row is drawn centred. In normal mode the first progress keys are lit; with
 * singleChoice only the key at index progress is lit. setProgress redraws and notifies the
 * listener.
 */
package raldezo.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.locker.DimenIds;
import app.locker.overlay.DrawableIds;
import app.locker.StyleableIds;

/**
 * Indicator for the user's progress.
 */
public class Indicator extends View {

    /**
     * Both fields hold the same drawable when the background is not a LayerDrawable.
     */
    public Drawable normalDrawable, activeDrawable;
    public int keySize;
    public int keyGap;
    /**
     * max defaults to 4 and progress to 0; neither is clamped.
     */
    public int max, progress;
    public boolean singleChoice;

    public ProgressListener progressListener;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Indicator);

        // Dimensions
        keySize = a.getDimensionPixelSize(
                StyleableIds.Indicator_keySize, getResources().getDimensionPixelSize(DimenIds.defaultIndicatorKeySize)
        );
        keyGap = a.getDimensionPixelSize(
                StyleableIds.Indicator_keyGap, getResources().getDimensionPixelSize(DimenIds.defaultIndicatorKeyGap)
        );

        singleChoice = a.getBoolean(StyleableIds.Indicator_singleChoice, false);

        // Progress
        progress = a.getInt(StyleableIds.Indicator_android_progress, 0);
        max = a.getInt(StyleableIds.Indicator_android_max, 4);

        final Drawable background = a.getDrawable(StyleableIds.Indicator_android_keyBackground);
        if (background != null) {
            setKeyBackground(background);
        } else setKeyBackground(DrawableIds.ikb);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int desireWidth = getDesireWidth();
        final int desireHeight = getDesireHeight();
        // See measureSize for how the desired size and the parent's spec combine.
        final int w = measureSize(desireWidth, widthMeasureSpec);
        final int h = measureSize(desireHeight, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;

        final int desireWidth = getDesireWidth();
        final int desireHeight = getDesireHeight();
        // Centres the row. Example: width 300, desired width 200, left padding 10 gives startX =
        // 50 + 10 = 60.
        final float startX = (w - desireWidth) * 0.5f + getPaddingLeft();
        final float y = (h - desireHeight) * 0.5f + getPaddingTop();

        for (int i = 0; i < max; i++) {
            // Single choice = only show 1 key
            final boolean keyActivated = !singleChoice && i < progress
                    || singleChoice && i == progress;
            final Drawable drawable =  keyActivated ? activeDrawable : normalDrawable;
            // Key i starts at startX + i * (keySize + keyGap).
            Keypad.drawKey(drawable, canvas, startX + i * (keySize + keyGap), y, keySize);
        }
    }

    public static int measureSize(int defaultSize, int measureSpec) {
        final int size = MeasureSpec.getSize(measureSpec);
        final int mode = MeasureSpec.getMode(measureSpec);

        // AT_MOST caps the desired size at the parent's limit, EXACTLY takes the parent's size,
        // and UNSPECIFIED keeps the desired size.
        switch (mode) {
            case MeasureSpec.AT_MOST:
                return Math.min(defaultSize, size);
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
            default:
                return defaultSize;
        }
    }

    private int getDesireHeight() {
        return keySize + getPaddingTop() + getPaddingBottom();
    }

    private int getDesireWidth() {
        // Example: keySize 20, keyGap 10, max 4 gives 80 + 30 = 110 plus horizontal padding.
        return keySize * max + keyGap * (max - 1) + getPaddingLeft() + getPaddingRight();
    }

    private void setKeyBackground(Drawable keyBackground) {
        Drawable[] d = Keypad.splitKeyBackground(getContext(), keyBackground);
        normalDrawable = d[0];
        activeDrawable = d[1];
    }

    public int getKeyGap() {
        return keyGap;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set the background drawables of the indicator.
     *
     * @param resId android:keyBackground in the XML.
     */
    public void setKeyBackground(int resId) {
        setKeyBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Set the number of keys shown.
     *
     * @param max The number of keys.
     */
    public void setMax(int max) {
        // Width depends on max, so a change needs a new layout rather than just a redraw.
        if (this.max == max) {
            return;
        }
        this.max = max;
        requestLayout();
    }

    /**
     * Go to a specific state.
     *
     * @param progress The specific state.
     */
    public void setProgress(int progress) {
        if (this.progress == progress) {
            return;
        }
        // Progress does not change the size, so invalidate is enough here.
        this.progress = progress;
        invalidate();
        // The listener hears only real changes, after the redraw has been requested.
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {

        void onProgressChanged(int progress);
    }

}
