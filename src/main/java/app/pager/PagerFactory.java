/*
 * Abstract pair of adapter and page-change callback that WelcomePage installs on its pager.
 */
package app.pager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class PagerFactory {

    public abstract RecyclerView.Adapter createAdapter();

    public abstract ViewPager2.OnPageChangeCallback createCallback(ViewPager2 pager);
}
