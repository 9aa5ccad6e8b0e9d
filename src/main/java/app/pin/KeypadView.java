/*
 * Draws a ten-key numeric pad centered inside the view's padding, shrinks it when the measured
 * size is smaller than the pad needs, and turns touches into key presses. onMeasure sets scale.
 * onDraw scales about the view center and then translates to the centered start point, and
 * onTouchEvent undoes that same transform before asking the subclass which key lies under the
 * finger. The subclass supplies the pad's unscaled size and hit testing, and must itself be a
 * Keypad, because the drawing reads its key metrics and paints. A press released on the same key
 * sends its digit to the tap listener, which must be a PinPadController.
 */
package app.pin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import raldezo.pin.Indicator;
import raldezo.pin.Keypad;

public abstract class KeypadView extends View {
    /**
     * Index of the key drawn as pressed, from 0 to 9 in "1234567890" order, or -1 for none.
     */
    public int pressedKey = -1;
    /**
     * Shrink factor set by onMeasure: 1 when the pad fits, below 1 otherwise.
     */
    public float scale = 1;
    public TapListener tapListener;

    public KeypadView(Context context) {
        this(context, null);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        // Nothing is drawn until layout gives the view a positive size.
        if (width <= 0 || height <= 0) return;
        canvas.save();
        if (scale < 1)
            canvas.scale(scale, scale, width * 0.5f, height * 0.5f);
        canvas.translate(getDrawStartX(), getDrawStartY());
        // keys 1-9 in a 3x3 grid, 0 centered in the fourth row
        Keypad keypad = (Keypad) this;
        for (int i = 0; i < 10; i++) {
            // Index i goes to row i / 3 and column i % 3, except that row 3 holds only index 9
            // ('0') in column 1; for example, i = 4 gives row 1, column 1, drawn as '5'.
            int row = i / 3;
            int column = row == 3 ? 1 : i % 3;
            float x = (keypad.keyGapH + keypad.keySize) * column;
            float y = (keypad.keySize + keypad.keyGapV) * row;
            Keypad.drawKey(i == pressedKey ? keypad.keyBgPressed : keypad.keyBackground, canvas, x, y, keypad.keySize);
            char key = "1234567890".charAt(i);
            // The size is set again on every key because the letter rows below change the same
            // shared paint.
            keypad.textPaint.setTextSize(keypad.keySize * keypad.textSizeFactor);
            // Every digit except '0' gets an offset of minus 12% of the key size, and the letter
            // rows use plus 24%, so a digit and its letters do not overlap.
            Keypad.drawText(String.valueOf(key), keypad.textPaint, canvas, x, y, keypad.keySize,
                    key != '0' ? -keypad.keySize * 0.12f : 0);
            String letters;
            switch (key) {
                case '2':
                    letters = "ABC";
                    break;
                case '3':
                    letters = "DEF";
                    break;
                case '4':
                    letters = "GHI";
                    break;
                case '5':
                    letters = "JKL";
                    break;
                case '6':
                    letters = "MNO";
                    break;
                case '7':
                    letters = "PQRS";
                    break;
                case '8':
                    letters = "TUV";
                    break;
                case '9':
                    letters = "WXYZ";
                    break;
                default:
                    letters = null;
                    break;
            }
            if (letters != null) {
                keypad.textPaint.setTextSize(keypad.keySize * keypad.textSizeFactor2);
                Keypad.drawText(letters, keypad.textPaint, canvas, x, y, keypad.keySize, keypad.keySize * 0.24f);
            }
        }
        canvas.restore();
    }

    public abstract int getCompactWidth();

    public abstract int getCompactHeight();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Undoes onDraw's transform by reversing the scale about the view center and then
        // subtracting the draw start; with width 200, scale 0.5 and start x 40, a touch at 150
        // maps to (150 - 100) / 0.5 + 100 - 40 = 160 in pad coordinates.
        float x = (event.getX() - getWidth() * 0.5f) / scale + getWidth() * 0.5f - getDrawStartX();
        float y = (event.getY() - getHeight() * 0.5f) / scale + getHeight() * 0.5f - getDrawStartY();
        int index;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedKeyIndex(index = keyIndexAt(x, y));
                // Returning false for a down outside every key declines the gesture, so no later
                // events of it reach this view.
                return index != -1;
            case MotionEvent.ACTION_MOVE:
                // moved off the pressed key: release it
                if (pressedKey < 0 || pressedKey == keyIndexAt(x, y)) return true;
            // A move off the pressed key falls through to here, and since its action is not UP it
            // only clears the pressed key without sending a digit.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A digit is sent only when the finger lifts over the same key that went down.
                if (event.getAction() == MotionEvent.ACTION_UP && pressedKey >= 0 && pressedKey == keyIndexAt(x, y)) {
                    if (tapListener != null)
                        ((PinPadController) tapListener).pressKey("1234567890".charAt(pressedKey));
                    performClick();
                }
                setPressedKeyIndex(-1);
                return true;
        }
        return true;
    }

    /**
     * 计算键盘绘制开始点的X坐标
     */
    private float getDrawStartX() {
        // With width 300, padding 10 on each side and compact width 200, this gives (300 - 20 -
        // 200) * 0.5 + 10 = 50, which centers the pad in the content area.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - getCompactWidth()) * 0.5f + getPaddingLeft();
    }

    /**
     * 计算键盘绘制开始点的Y坐标
     */
    private float getDrawStartY() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - getCompactHeight()) * 0.5f + getPaddingTop();
    }

    private void setPressedKeyIndex(int index) {
        // Redraws only when the pressed index actually changes.
        if (pressedKey != index) {
            pressedKey = index;
            invalidate();
        }
    }

    public abstract int keyIndexAt(float x, float y);

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getPaddingLeft() + getCompactWidth() + getPaddingRight();
        int desiredHeight = getPaddingTop() + getCompactHeight() + getPaddingBottom();
        // Indicator.measureSize resolves each desired size against its measure spec.
        int width = Indicator.measureSize(desiredWidth, widthMeasureSpec);
        int height = Indicator.measureSize(desiredHeight, heightMeasureSpec);
        scale = 1;
        if (width < desiredWidth || height < desiredHeight) {
            //无法完全显示， 缩小整体以显示完全
            scale = Math.min((float) width / desiredWidth, (float) height / desiredHeight);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && desiredWidth * scale < width)
                width = (int) Math.ceil(desiredWidth * scale);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && desiredHeight * scale < height)
                height = (int) Math.ceil(desiredHeight * scale);
        }
        setMeasuredDimension(width, height);
    }


    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Declares no methods; the touch handler casts the listener to PinPadController to deliver
     * digits.
     */
    public interface TapListener {
    }
}
