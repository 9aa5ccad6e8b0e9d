/*
 * Re-exports two layout ids from R for this package.
 */
package app.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.layout.
 */
public final class Layouts {
    public static final int clk = R.layout.clk;
    public static final int pn = R.layout.pn;
}
