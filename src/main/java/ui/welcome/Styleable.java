/*
 * Re-exports the Palette attribute array from R for reading styled attributes.
 */
package ui.welcome;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.styleable.
 */
public final class Styleable {
    public static final int[] Palette = R.styleable.Palette;
}
