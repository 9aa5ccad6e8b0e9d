/*
 * Re-exports four drawable ids from R under the same short names they carry there.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.drawable.
 */
public final class DrawableIds {
    public static final int ikb = R.drawable.ikb;
    public static final int kkb = R.drawable.kkb;
    public static final int prsn = R.drawable.prsn;
    public static final int prso = R.drawable.prso;
}
