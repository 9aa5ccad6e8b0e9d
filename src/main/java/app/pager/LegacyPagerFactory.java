/*
 * Pager setup used when no PIN is set: three pages where only the middle one, position 1, holds
 * the Layouts.clk layout and the other two are blank. When a swipe settles on either blank side,
 * the locker is hidden. The Placeholder constructor arguments are not stored.
 */
package app.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.overlay.Layouts;
import app.locker.overlay.LockerApplication;

public class LegacyPagerFactory extends PagerFactory {
    public LegacyPagerFactory(@Nullable Placeholder placeholder) {

    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new LegacyAdapter(null);
    }

    @Override
    public ViewPager2.OnPageChangeCallback createCallback(ViewPager2 pager) {
        return new PageChangeListener(pager);
    }

    public static class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        public ViewPager2 pager;
        
        public PageChangeListener(ViewPager2 pager) {
            this.pager = pager;
        }

        /**
         * For example, a swipe that comes to rest on page 0 or page 2 hides the locker, while
         * settling back on page 1 does nothing.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // state 0: idle
            if (state == 0
                    && pager.getCurrentItem() != 1) {
                LockerApplication.hideLocker(pager.getContext());
            }
        }
    }

    /**
     * Inherits the item count of three and the empty binding from PageAdapter, and changes only
     * which views are created.
     */
    public static class LegacyAdapter extends PageAdapter {
        public LegacyAdapter(@Nullable Placeholder placeholder) {

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType, which returns 1 only for position 1.
            switch (viewType) {
                case 1:
                    // The layout is inflated into a new ConstraintLayout and attached to it, and
                    // PageViewHolder then makes that frame fill the page.
                    ConstraintLayout frame = new ConstraintLayout(parent.getContext());
                    LayoutInflater.from(parent.getContext()).inflate(Layouts.clk, frame, true);
                    return new PageViewHolder(frame);
                default:
                    return new PageViewHolder(new View(parent.getContext()));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 1) return 1;
            return 0;
        }
    }
}
