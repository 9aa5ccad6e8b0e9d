/*
 * A click listener that keeps a DrawerFragment reference, and whose onClick returns without acting
 * on the click.
 */
package app.locker;

import android.view.View;

import raldezo.app.DrawerFragment;

public final class DrawerClickListener implements View.OnClickListener {
    private final DrawerFragment drawer;

    public DrawerClickListener(DrawerFragment drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(final View v) {
        // The click is consumed without further action.
    }
}
