/*
 * Re-exports the round launcher icon's mipmap id from R.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.mipmap.
 */
public final class MipmapIds {
    public static final int ic_launcher_round = R.mipmap.ic_launcher_round;
}
