/*
 * Pager setup used when a PIN exists: the adapter is a plain set of three blank pages. The
 * callback moves two separately inflated views, Layouts.clk and Layouts.pn, by translation as the
 * pager scrolls, instead of putting them on pages.
 */
package app.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import common.util.AppUtils;

import app.overlay.Ids;
import app.overlay.Layouts;

public class AnimatedPagerFactory extends PagerFactory {
    @Override
    public ViewPager2.OnPageChangeCallback createCallback(ViewPager2 pager) {
        // Both views are inflated into the pager's parent, beside the pager rather than inside it,
        // so the pager must already be attached to a ViewGroup.
        ViewGroup parent = (ViewGroup) pager.getParent();
        LayoutInflater inflater = LayoutInflater.from(pager.getContext());
        View first = AppUtils.inflateWithLayer(inflater, parent, Layouts.clk, new int[] {Ids.time, Ids.date, Ids.am});
        View second = AppUtils.inflateWithLayer(inflater, parent, Layouts.pn, new int[] {Ids.text, Ids.indicator, Ids.keypad, Ids.text2});

        return new SlideTransitionListener(pager, first, second, null);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new PageAdapter();
    }
}
