/*
 * When the indicator's shake ends, empties the given input's buffer and sets the indicator back to
 * zero so entry can start again.
 */
package app.pin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PinShakeListener extends AnimatorListenerAdapter {
    public final PinPadController.PinInput input;

    public PinShakeListener(PinPadController.PinInput input) {
        this.input = input;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        input.getBuffer().setLength(0);
        input.pinPad.progressIndicator.setProgress(0);
    }
}
