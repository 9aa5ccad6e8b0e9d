/*
 * Re-exports four layout ids from R for this package. It is a separate class from
 * app.locker.LayoutIds.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.layout.
 */
public final class LayoutIds {
    public static final int drawer = R.layout.drawer;
    public static final int na = R.layout.na;
    public static final int prs = R.layout.prs;
    public static final int shf = R.layout.shf;
}
