/*
 * PIN pad callback that acts on the pager and the locker through its SlideTransitionListener. On
 * cancel it scrolls the pager to one end, chosen by where the first view currently sits. When a
 * PIN is entered it hides the locker, and on completion it hides the system UI through the
 * application's overlay controller.
 */
package app.pager;

import android.view.View;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.viewpager2.widget.ViewPager2;

import common.util.AppUtils;

import app.locker.overlay.ImmersiveModeController;
import app.locker.overlay.LockerApplication;
import app.pin.PinPadController;

public class PagerAutoAdvance extends PinPadController.EmptyPinCallback {
    public final SlideTransitionListener owner;

    public PagerAutoAdvance(SlideTransitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        // For example, in horizontal mode with the first view translated to the right (greater
        // than 0) the pager scrolls to item 2, otherwise to item 0. Once that scroll is idle,
        // SlideTransitionListener jumps back to page 1 and flips its direction.
        int orientation = owner.pager.getOrientation();
        int item = 0;
        ViewPager2 pager;
        if (orientation == 0) {
            // horizontal
            pager = owner.pager;
            if (AppUtils.getTranslationX(owner.firstView) > 0.0F) {
                item = 2;
            }
        } else {
            pager = owner.pager;
            View first = owner.firstView;
            if (first instanceof Layer) {
                // a helper has no translation of its own, use its first referenced view
                ConstraintHelper helper = (Layer) first;
                first = ((View) first.getParent()).findViewById(helper.getReferencedIds()[0]);
            }
            if (first.getTranslationY() > 0.0F) {
                item = 2;
            }
        }
        pager.setCurrentItem(item, true);
    }

    @Override
    public void onEntered(String pin, int length) {
        // Hides the locker whatever pin and length it receives.
        LockerApplication.hideLocker(owner.pager.getContext());
    }

    @Override
    public void onComplete(int itemId) {
        // When the application has no overlay controller, nothing happens.
        ImmersiveModeController controller = LockerApplication.getInstance(owner.pager.getContext()).overlay;
        if (controller != null) controller.hideSystemUi();
    }
}
