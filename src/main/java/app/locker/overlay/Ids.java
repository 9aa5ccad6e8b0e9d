/*
 * Re-exports four view ids from R. text and text2 read the same R fields as ViewIds.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.id.
 */
public final class Ids {
    public static final int indicator = R.id.indicator;
    public static final int keypad = R.id.keypad;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
}
