/*
 * View that draws a palette as a row of equal-width color bars filling the area inside its
 * padding. Its first colors come from the string in the first styled attribute of
 * Styleable.Palette, parsed by AppUtils.parseColors, and setColors replaces them later.
 */
package lanroro.magic.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import common.util.AppUtils;

import ui.welcome.Styleable;

public class Palette extends View {
    public int[] colors;
    public Paint paint;

    public Palette(final Context context) {
        this(context, null);
    }

    public Palette(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.Palette);
        setColors(AppUtils.parseColors(a.getString(0)));
        a.recycle();
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(final int[] colors) {
        this.colors = colors;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // Nothing is drawn before layout has given the view a size, or while no colors are set.
        if (width <= 0 || height <= 0) {
            return;
        }

        if (colors == null) {
            return;
        }

        // Each bar gets an equal share of the width inside the padding: width 100 with 10 padding
        // on each side and 4 colors gives 20 per bar, spanning 10–30, 30–50, 50–70 and 70–90.
        final float widthUnit = ((float) (width - getPaddingStart() - getPaddingEnd())) / colors.length;
        final float paddingStart = getPaddingStart();
        final float paddingTop = getPaddingTop();
        // Despite its name this is the bottom edge of the bars, not a padding amount.
        final float paddingBottom = height - getPaddingBottom();
        for (int i = 0; i < colors.length; ++i) {
            paint.setColor(colors[i]);
            canvas.drawRect(paddingStart + widthUnit * i, paddingTop, paddingStart + widthUnit * (i + 1), paddingBottom, paint);
        }
    }
}
