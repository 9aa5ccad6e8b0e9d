/*
 * Per-frame transform helpers for fragment transitions: each takes a progress value and sets
 * translation, pivot and Y-axis rotation on a view. The cube, flip and rotate pairs are mirror
 * images, one for the incoming view and one for the outgoing view. The FragmentAnimator overloads
 * cast the animator to View, so it must be a View subclass or a ClassCastException is thrown.
 */
package app.locker.animation;

import android.view.View;

import raldezo.app.fragmentanimator.FragmentAnimator;

public final class FragmentAnimations {
    public static void setPivotAndRotation(View v, float x, float y, float rotation) {
        v.setPivotX(x);
        v.setPivotY(y);
        v.setRotationY(rotation);
    }

    /**
     * With a 1000 px wide view and fraction 0.5, the view moves 500 px right and is turned 45
     * degrees about the middle of its left edge. At 0 it sits in place unrotated. The pivot height
     * uses integer division, so a 101 px tall view pivots at 50.
     */
    public static void applyCubeIn(float fraction, View v) {
        v.setTranslationX(v.getWidth() * fraction);
        setPivotAndRotation(v, 0, v.getHeight() / 2, fraction * 90);
    }

    /**
     * Mirror of applyCubeIn: it moves left and turns the other way about the middle of its right
     * edge.
     */
    public static void applyCubeOut(float fraction, View v) {
        v.setTranslationX(v.getWidth() * -fraction);
        setPivotAndRotation(v, v.getWidth(), v.getHeight() / 2, -fraction * 90);
    }

    /**
     * The view turns up to 180 degrees. Alpha drops from 1 to 0 only once f passes 0.5, the
     * edge-on point at 90 degrees, so the back face is never seen; at exactly 0.5 it is still
     * visible.
     */
    public static void applyFlipOut(float f, View outgoingView) {
        outgoingView.setAlpha(f > 0.5 ? 0 : 1);
        outgoingView.setTranslationX(outgoingView.getWidth() * -f);
        setPivotAndRotation(outgoingView, outgoingView.getWidth(), outgoingView.getHeight() / 2, -f * 180);
    }

    /**
     * Uses the same alpha rule as applyFlipOut, so both views are visible up to 0.5 and hidden
     * after it.
     */
    public static void applyFlipIn(float f, View incomingView) {
        incomingView.setAlpha(f > 0.5 ? 0 : 1);
        incomingView.setTranslationX(incomingView.getWidth() * f);
        setPivotAndRotation(incomingView, 0, incomingView.getHeight() / 2, f * 180);
    }

    /**
     * Rotation only, with no translation, about the right edge; applyRotateOut below uses the left
     * edge and the opposite sign.
     */
    public static void applyRotateIn(float interpolatedTime, View incomingView) {
        setPivotAndRotation(incomingView, incomingView.getWidth(), incomingView.getHeight() / 2, -interpolatedTime * 90);
    }

    public static void applyRotateOut(float interpolatedTime, View outgoingView) {
        setPivotAndRotation(outgoingView, 0, outgoingView.getHeight() / 2, interpolatedTime * 90);
    }

    /**
     * The remaining methods only cast and forward; the argument order is swapped relative to the
     * apply methods.
     */
    public static void setCubeIn(FragmentAnimator animator, float f) {
        applyCubeIn(f, (View) animator);
    }

    public static void setCubeOut(FragmentAnimator animator, float f) {
        applyCubeOut(f, (View) animator);
    }

    public static void setFlipOut(FragmentAnimator animator, float f) {
        applyFlipOut(f, (View) animator);
    }

    public static void setFlipIn(FragmentAnimator animator, float f) {
        applyFlipIn(f, (View) animator);
    }

    public static void setRotateIn(FragmentAnimator animator, float f) {
        applyRotateIn(f, (View) animator);
    }

    public static void setRotateOut(FragmentAnimator animator, float f) {
        applyRotateOut(f, (View) animator);
    }
}
