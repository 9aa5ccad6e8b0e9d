/*
 * Re-exports fourteen string resource ids from R under the same names. HomeTest finds home buttons
 * by pnx, pny, pnz, yl and gb, so these ids also serve as view ids.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.string.
 */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int gb = R.string.gb;
    public static final int gp = R.string.gp;
    public static final int na = R.string.na;
    public static final int pnx = R.string.pnx;
    public static final int pny = R.string.pny;
    public static final int pnz = R.string.pnz;
    public static final int pp = R.string.pp;
    public static final int prsm = R.string.prsm;
    public static final int prsn = R.string.prsn;
    public static final int prso = R.string.prso;
    public static final int prsz = R.string.prsz;
    public static final int sd = R.string.sd;
    public static final int yl = R.string.yl;
}
