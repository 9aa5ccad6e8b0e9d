/*
 * Runs PIN entry on a keypad, a progress indicator, a message line and a bottom button, all found
 * in one view tree. Keypad digits and the bottom button, which sends '-' as backspace, both go to
 * pressKey, which edits the current PinInput's buffer and shows its length on the indicator. When
 * the buffer reaches the indicator's maximum, a complete input reports through callback.onEntered;
 * an incomplete one reports callback.onComplete and shakes the indicator until PinShakeListener
 * clears the buffer. setExpected or startNewInput must run before the first key press, because
 * pressKey reads input. A finished NewPinInput switches to an ExpectedPinInput for the same
 * digits, so a new PIN is typed twice.
 */
package app.pin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.locker.overlay.Ids;
import app.locker.overlay.Strings;

import androidx.core.graphics.ColorUtils;

import common.util.AppUtils;

import java.lang.reflect.Field;

import raldezo.pin.Indicator;
import raldezo.pin.Keypad;

public class PinPadController implements KeypadView.TapListener {
    public final Indicator progressIndicator;
    public final PinCallback callback;
    public final Keypad keypad;
    public final TextView bottomText;
    public final TextView message;
    /**
     * The current entry step, replaced by setExpected, startNewInput and the delayed switches
     * inside the input classes.
     */
    public PinInput input;

    public PinPadController(View view, PinCallback callback) {
        message = view.findViewById(Ids.text);
        // The indicator, keypad and bottom text are looked up through the message's parent, so all
        // of them must sit under that parent.
        View parent = (View) message.getParent();
        progressIndicator = parent.findViewById(Ids.indicator);
        keypad = parent.findViewById(Ids.keypad);
        keypad.setTapListener(this);
        bottomText = parent.findViewById(Ids.text2);
        this.callback = callback;
        Drawable background = keypad.getKeyBgPressed();
        // Tint for the bottom button's ripple, taken from the keypad's pressed-key background when
        // its color can be read.
        Integer bgColor = null;
        if (background instanceof ColorDrawable)
            bgColor = ((ColorDrawable) background).getColor();
        else if (background instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) background;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ColorStateList colorStateList = drawable.getColor();
                if (colorStateList != null)
                    bgColor = colorStateList.getDefaultColor();
            } else
                try {
                    // Before API 24 GradientDrawable has no color getter, so the class chain is
                    // searched for a declared mFillPaint field; if no class declares it, the
                    // thrown NoSuchFieldException is caught and logged and bgColor stays null.
                    Class c;
                    for (c = drawable.getClass(); c != null; c = c.getSuperclass())
                        try {
                            Field mFillPaint = c.getDeclaredField("mFillPaint");
                            mFillPaint.setAccessible(true);
                            bgColor = ((Paint) mFillPaint.get(drawable)).getColor();
                            break;
                        } catch (NoSuchFieldException ignore) {
                        }
                    if (c == null)
                        throw new NoSuchFieldException("mFillPaint");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        if (bgColor == null)
            bgColor = !AppUtils.useAlternateKeyStyle(keypad.getContext()) ? Color.BLACK : Color.WHITE;
        // Alpha 0x44 (68 of 255) makes the ripple a faint form of that color, masked to an oval by
        // the ShapeDrawable.
        ColorStateList colorStateList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(bgColor, 0x44));
        OvalShape shape = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, null, drawable);
        bottomText.setBackground(rippleDrawable);
        // When no Activity appears anywhere in the context's wrapper chain, the bottom button gets
        // an extra 8 dp bottom margin.
        if (findActivity(bottomText.getContext()) == null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomText.getLayoutParams();
            layoutParams.bottomMargin = AppUtils.dpToPx(bottomText.getResources(), 8);
            bottomText.setLayoutParams(layoutParams);
        }
        bottomText.setText(progressIndicator.getProgress() > 0 ? Strings.pnd : Strings.pnc);
        // The button label follows progress, using one string while digits are entered and another
        // when the buffer is empty.
        progressIndicator.setProgressListener(progress ->
                bottomText.setText(progressIndicator.getProgress() > 0 ? Strings.pnd : Strings.pnc));
        bottomText.setOnClickListener(v -> pressKey('-'));
    }

    public void pressKey(char key) {
        StringBuilder builder = input.getBuffer();
        // While the buffer is full, every key, backspace included, is ignored until the shake
        // clears the buffer or the input is replaced.
        if (builder.length() >= progressIndicator.getMax()) return;
        if (key == '-') {
            if (builder.length() > 0) {
                builder.setLength(builder.length() - 1);
                progressIndicator.setProgress(builder.length());
            } else if (!input.handleEmptyBackspace())
                callback.onCancel();
        } else {
            builder.append(key);
            progressIndicator.setProgress(builder.length());
            if (builder.length() == progressIndicator.getMax()) {
                if (input.isComplete())
                    input.onFinish();
                else {
                    callback.onComplete(input.getMode());
                    float gap = progressIndicator.getKeyGap();
                    // With a key gap of 20 the offsets become 0, 20, -20, 20, -20, 12, -12, 7.2,
                    // -7.2, 0: a damped shake over 400 ms that ends where it started.
                    float[] pos = {0, 1, -1, 1, -1, 0.6f, -0.6f, 0.36f, -0.36f, 0};
                    for (int i = 0; i < pos.length; i++)
                        pos[i] *= gap;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(progressIndicator, "translationX", pos)
                            .setDuration(400);
                    animator.addListener(new PinShakeListener(input));
                    animator.start();
                }
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity turns up, and returns null if
     * the chain ends without one.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity)
            return (Activity) context;
        if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public void setExpected(CharSequence expected, boolean createNewIfFail) {
        input = new ExpectedPinInput(expected, createNewIfFail);
    }

    public void startNewInput(int size) {
        input = new NewPinInput(size);
    }

    public abstract class PinInput {
        public final PinPadController pinPad = PinPadController.this;

        public PinInput(int maxLength) {
            // Creating any input resets the indicator to the new length with no progress, so
            // swapping inputs clears the display.
            progressIndicator.setMax(maxLength);
            progressIndicator.setProgress(0);
        }

        public abstract boolean isComplete();

        /**
         * Reached from pressKey only once isComplete is true, or through subclass overrides that
         * call it.
         */
        public void onFinish() {
            callback.onEntered(getBuffer().toString(), getMode());
        }

        public abstract int getMode();

        public abstract StringBuilder getBuffer();

        /**
         * By default a backspace on an empty buffer is not handled, so pressKey cancels.
         */
        public boolean handleEmptyBackspace() {
            return false;
        }
    }

    public class NewPinInput extends PinInput {
        public StringBuilder entered = new StringBuilder();

        public NewPinInput(int size) {
            super(size);
            message.setText(Strings.pnn);
        }

        @Override
        public boolean isComplete() {
            // Every full-length entry counts as complete, so a new PIN always finishes with mode
            // 1.
            return true;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // After 400 ms the step switches to confirming the same digits. The buffer object
            // itself becomes the expected value, and it stays unchanged in the meantime because
            // pressKey ignores keys while the buffer is full.
            keypad.postDelayed(() -> setExpected(entered, true), 400);
        }

        @Override
        public int getMode() {
            return 1;
        }

        @Override
        public StringBuilder getBuffer() {
            return entered;
        }
    }

    public class RetryPinInput extends ExpectedPinInput {
        public RetryPinInput(String pass) {
            super(pass, false);
        }

        @Override
        public int getMode() {
            return 2;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // After a match, a new entry of the same length starts 400 ms later.
            keypad.postDelayed(() -> startNewInput(expected.length()), 400);
        }
    }

    public class ExpectedPinInput extends PinInput {
        public final CharSequence expected;
        public StringBuilder entered = new StringBuilder();
        public final boolean resetOnFail;

        public ExpectedPinInput(CharSequence expected, boolean resetOnFail) {
            super(expected.length());
            this.expected = expected;
            this.resetOnFail = resetOnFail;
            message.setText(resetOnFail ? Strings.pnr : Strings.pne);
        }

        @Override
        public boolean isComplete() {
            // Compares contents; a mismatch at full length makes pressKey shake and clear the
            // buffer instead of finishing.
            return TextUtils.equals(expected, entered);
        }

        @Override
        public int getMode() {
            return 3;
        }

        @Override
        public boolean handleEmptyBackspace() {
            // With resetOnFail, backspace on an empty confirmation goes back to choosing a new PIN
            // of the same length instead of cancelling.
            if (resetOnFail)
                startNewInput(expected.length());
            return resetOnFail;
        }

        @Override
        public StringBuilder getBuffer() {
            return entered;
        }
    }

    /**
     * No-op callbacks, so subclasses override only the events they use.
     */
    public static class EmptyPinCallback implements PinCallback {
        public void onEntered(String text, int mode) {
        }

        @Override
        public void onComplete(int mode) {

        }

        public void onCancel() {

        }

    }

    /**
     * onEntered fires with the input's mode when a full entry is complete, and onComplete fires
     * with that mode when a full entry is not; onCancel fires on an empty backspace the input does
     * not handle.
     */
    public interface PinCallback {
        void onEntered(String text, int mode);

        void onComplete(int mode);

        void onCancel();
    }
}
