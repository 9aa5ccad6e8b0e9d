/*
 * Re-exports two theme attribute ids from R, which are resolved against a theme.
 */
package app.locker.overlay;

import lanroro.magic.R;

/**
 * Aliases of lanroro.magic.R.attr.
 */
public final class AttrIds {
    public static final int borderlessButtonStyle = R.attr.borderlessButtonStyle;
    public static final int listPreferredItemHeight = R.attr.listPreferredItemHeight;
}
