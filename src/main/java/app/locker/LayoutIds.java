/*
 * Re-exports one layout id from R under the same name.
 */
package app.locker;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.layout.
 */
public final class LayoutIds {
    public static final int spf = R.layout.spf;
}
