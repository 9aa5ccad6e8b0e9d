/*
 * Re-exports eight view ids from R. indicator, keypad, text and text2 read the same R fields that
 * app.locker.overlay.Ids aliases.
 */
package app.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.id.
 */
public final class Ids {
    public static final int am = R.id.am;
    public static final int date = R.id.date;
    public static final int fragment_container = R.id.fragment_container;
    public static final int indicator = R.id.indicator;
    public static final int keypad = R.id.keypad;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int time = R.id.time;
}
