/*
 * A ConstraintLayout that gains the FragmentAnimator setters, so an ObjectAnimator can drive
 * cubeIn, flipOut and the others on it by name.
 */
package raldezo.app.fragmentanimator;

import android.content.Context;

/**
 * A ConstraintLayout that FragmentAnimations can animate.
 */
public class ConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout implements FragmentAnimator {
    public ConstraintLayout(Context context) {
        super(context);
    }
}
