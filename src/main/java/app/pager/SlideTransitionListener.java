/*
 * Fakes an endless slide between two views with a three-page pager. Whenever scrolling stops off
 * the middle, the pager jumps back to page 1 and forward is toggled. forward decides which of
 * firstView and secondView counts as the current view. Scroll offsets are then copied onto the two
 * views as translations. The constructor also attaches a PinPadController to the second view's
 * parent, with a PagerAutoAdvance callback and the stored PIN.
 */
package app.pager;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import common.util.AppUtils;

import app.pin.PinPadController;

public class SlideTransitionListener extends ViewPager2.OnPageChangeCallback {
    public boolean forward = true;
    public ViewPager2 pager;
    public View firstView, secondView;

    /*
    First item is clock-date view
    And the last one is pin view
     */
    public SlideTransitionListener(ViewPager2 pager, View first, View second, @Nullable Placeholder placeholder) {
        this.pager = pager;
        firstView = first;
        secondView = second;
        // secondView must already have a parent, which holds the PIN pad views.
        PinPadController controller = new PinPadController(((View) secondView.getParent()), new PagerAutoAdvance(this));
        controller.setExpected(AppUtils.getPin(pager.getContext()), false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // state 0: idle
        if (state == 0 && pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1, false);
            forward = !forward;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Inverse is true when forward holds and position is 1, or when forward does not hold and
        // position is not 1. For example, with forward true and a swipe from 1 towards 2 on a 1000
        // px pager at 300 px offset, firstView sits at -300 and secondView at 700.
        boolean inverse = forward == (position == 1);
        View currentView = inverse ? firstView : secondView;
        View nextView = inverse ? secondView : firstView;

        // orientation 0: horizontal
        if (pager.getOrientation() == 0) {
            currentView.setTranslationX(-positionOffsetPixels);
            // At offset 0, a next view already parked left of the screen stays at minus the width
            // instead of jumping to plus the width; otherwise it trails the current view by one
            // pager width.
            nextView.setTranslationX(positionOffsetPixels == 0 && AppUtils.getTranslationX(nextView) < 0
                    ? -pager.getWidth() : pager.getWidth() - positionOffsetPixels);
        } else {
            // Vertical mode mirrors the horizontal branch, using Y translation and the pager's
            // height.
            currentView.setTranslationY(-positionOffsetPixels);
            nextView.setTranslationY(positionOffsetPixels == 0 && nextView.getTranslationY() < 0
                    ? -pager.getHeight() : pager.getHeight() - positionOffsetPixels);
        }
    }
}
