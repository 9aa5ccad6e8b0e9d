package raldezo.app.fragmentanimator;

import app.locker.animation.FragmentAnimations;

/**
 * A view that an animator can drive by the property names cubeIn, cubeOut, flipIn, flipOut,
 * rotateIn and rotateOut, each a fraction from 0 (at rest).
 */
public interface FragmentAnimator {
    default void setCubeIn(float fraction) {
        FragmentAnimations.setCubeIn(this, fraction);
    }

    default void setCubeOut(float fraction) {
        FragmentAnimations.setCubeOut(this, fraction);
    }

    default void setFlipIn(float fraction) {
        FragmentAnimations.setFlipIn(this, fraction);
    }

    default void setFlipOut(float fraction) {
        FragmentAnimations.setFlipOut(this, fraction);
    }

    default void setRotateIn(float fraction) {
        FragmentAnimations.setRotateIn(this, fraction);
    }

    default void setRotateOut(float fraction) {
        FragmentAnimations.setRotateOut(this, fraction);
    }
}
