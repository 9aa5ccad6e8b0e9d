/*
 * Re-exports four slide animation ids from R: an in and an out animation, each with a reverse
 * variant.
 */
package app.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.anim.
 */
public final class Anims {
    public static final int slide_in = R.anim.slide_in;
    public static final int slide_in_reverse = R.anim.slide_in_reverse;
    public static final int slide_out = R.anim.slide_out;
    public static final int slide_out_reverse = R.anim.slide_out_reverse;
}
