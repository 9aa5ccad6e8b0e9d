/*
 * Re-exports six string ids from R, none also in StringIds. HomeTest expects the interstitial's ad
 * unit id to be the text of ia.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.string.
 */
public final class Strings {
    public static final int ia = R.string.ia;
    public static final int pnc = R.string.pnc;
    public static final int pnd = R.string.pnd;
    public static final int pne = R.string.pne;
    public static final int pnn = R.string.pnn;
    public static final int pnr = R.string.pnr;
}
