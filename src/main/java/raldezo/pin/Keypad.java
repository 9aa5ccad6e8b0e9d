package raldezo.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.locker.DimenIds;
import app.locker.overlay.DrawableIds;
import app.locker.StyleableIds;
import app.pin.KeypadView;
import common.util.AppUtils;

/**
 * Keypad of ten keys: three rows of three, then key 9 alone in the middle column of a fourth row.
 */
public class Keypad extends KeypadView {

    public int keySize, keyGapH, keyGapV;
    public float textSizeFactor, textSizeFactor2;

    public Drawable keyBackground, keyBgPressed;
    public Paint textPaint;

    public Keypad(Context context) {
        this(context, null);
    }

    public Keypad(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray array = context.obtainStyledAttributes(new int[] {
                android.R.attr.textColorPrimary
        });
        // Theme's textColorPrimary, or 0 when the theme does not define it.
        final int defColor = array.getColor(0, 0);
        array.recycle();
        textPaint.setColor(defColor);
        textPaint.setLetterSpacing(0.2f);

        array = context.obtainStyledAttributes(attrs, StyleableIds.Keypad);

        // Dimensions
        keySize = array.getDimensionPixelSize(
                StyleableIds.Keypad_keySize, getResources().getDimensionPixelSize(DimenIds.defaultKeypadKeySize)
        );
        keyGapH = array.getDimensionPixelSize(
                StyleableIds.Keypad_keyGapH, getResources().getDimensionPixelSize(DimenIds.defaultKeypadKeyGapH)
        );
        keyGapV = array.getDimensionPixelSize(
                StyleableIds.Keypad_keyGapV, getResources().getDimensionPixelSize(DimenIds.defaultKeypadKeyGapV)
        );

        final Drawable background = array.getDrawable(
                StyleableIds.Keypad_android_keyBackground
        );
        if (background != null) setKeyBackground(background);
        else setKeyBackground(DrawableIds.kkb);

        textSizeFactor = array.getFloat(StyleableIds.Keypad_textSizeFactor, 0.5f);
        textSizeFactor2 = array.getFloat(StyleableIds.Keypad_textSizeFactor2, 0.15f);
        array.recycle();

        if (isInEditMode()) {
            // In layout preview, key index 4 is drawn pressed.
            pressedKey = 4;
        }
    }

    /**
     * Shared by all calls and overwritten each time drawText() runs.
     */
    public static final Rect textBounds = new Rect();

    public static void drawKey(Drawable drawable, Canvas canvas, float x, float y, int keySize) {
        if (drawable == null) return;

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1; they are treated as a keySize square.
        if (width == -1) {
            width = keySize;
        }
        if (height == -1) {
            height = keySize;
        }
        int biggestSize = Math.max(width, height);

        // Scales the larger side to keySize and centres the result in the key square. Example: a
        // 40x20 drawable with keySize 80 gets scale 2 and is drawn 80x40, 20 px below the key's
        // top.
        final float scale = keySize / (float) biggestSize;
        canvas.save();
        canvas.translate(x + 0.5f * keySize, y + 0.5f * keySize);
        canvas.scale(scale, scale);
        canvas.translate(-width * 0.5f, -height * 0.5f);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }

    public static void drawText(String text, Paint textPaint, Canvas canvas,
                                float x, float y, float keySize, float extraY) {
        if (text == null) return;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float halfKey = 0.5f * keySize;
        // Centres the measured text bounds in the key; extraY moves it down by that many pixels.
        canvas.drawText(text, x + halfKey - textBounds.exactCenterX(),
                y + halfKey - textBounds.exactCenterY() + extraY, textPaint);
    }

    @Override
    public int getCompactWidth() {
        // Example: keySize 100, keyGapH 20 gives 340.
        return keySize * 3 + keyGapH * 2;
    }

    @Override
    public int getCompactHeight() {
        return keySize * 4 + keyGapV * 3;
    }

    @Override
    public int keyIndexAt(float x, float y) {
        // A hit is a circle of radius keySize/2 around each key centre, so gaps and square corners
        // return -1.
        final float r2 = (keySize * keySize * 0.25f);
        final float oX = 0.5f * keySize;
        final float oY = 0.5f * keySize;

        for (int i = 0; i < 10; i++) {
            // Line / Column
            int line = i / 3;
            // Index 9 sits in row 3, column 1; 0 to 8 fill rows 0 to 2.
            int col = line == 3 ? 1 : i % 3;

            // Position (relative to the pad) of the key
            final float kx = (keySize + keyGapH) * col + oX;
            // Example: keySize 100, keyGapH 20, key 1 has its centre at (170, 50) relative to the
            // pad.
            final float ky = (keySize + keyGapV) * line + oY;

            // Offset with the touch and check for the intersection
            final float tX = kx - x;
            final float tY = ky - y;
            final boolean hit = tX * tX + tY * tY <= r2;
            if (hit) {
                //noinspection Range
                return i;
            }
        }

        return -1;
    }

    /**
     * Split the main drawable into two. The first one is the idle/normal state. The second one
     * will be in activated/pressed state.
     *
     * @param context The context.
     * @param drawable The drawable to split.
     * @return The two-element array. The 1st element usually shows the idle state, and the 2nd shows
     * selected, pressed, checked or activated state.
     */
    public static Drawable[] splitKeyBackground(Context context, Drawable drawable) {
        Drawable normal, activated;

        if(drawable instanceof LayerDrawable){
            LayerDrawable ld = (LayerDrawable) drawable;
            // Layers 0 and 1 are used for two-layer drawables or when the alternate style is off.
            // Otherwise layers 2 and 3 are used, so such a drawable needs at least four layers.
            if(ld.getNumberOfLayers() == 2 || !AppUtils.useAlternateKeyStyle(context)) {
                normal = ld.getDrawable(0);
                activated = ld.getDrawable(1);
            } else {
                normal = ld.getDrawable(2);
                activated = ld.getDrawable(3);
            }
        } else {
            // The same drawable for both states
            normal = drawable;
            activated = drawable;
        }

        return new Drawable[] { normal, activated };
    }

    /**
     * Get the background drawable of the keys in pressed, focused, or activated state.
     *
     * @return The key background for pressed state.
     */
    public Drawable getKeyBgPressed() {
        return keyBgPressed;
    }

    /**
     * Get the paint object for drawing the text on the keys of the pad.
     *
     * @return The paint used to draw the text.
     */
    public Paint getTextPaint() {
        return textPaint;
    }

    /**
     * Set the background drawables of keys specified by a resource ID.
     *
     * @param resId The resource ID of a key background.
     */
    public void setKeyBackground(int resId) {
        setKeyBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Set the key background of keys on the pad.
     *
     * @param keyBackground The key background drawable.
     */
    public void setKeyBackground(Drawable keyBackground) {
        Drawable[] d = splitKeyBackground(getContext(), keyBackground);
        this.keyBackground = d[0];
        this.keyBgPressed = d[1];
    }
}
