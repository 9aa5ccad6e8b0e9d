/*
 * Extends the simple home fragment with one extra button that opens MagicFragment through a
 * FragmentSwitcher, leaving every other click and button to the superclass.
 */
package lanroro.magic.app;

import android.view.View;
import android.widget.LinearLayout;

import app.pager.FragmentSwitcher;

import lanroro.magic.R;
import raldezo.app.SimpleHomeFragment;

public class HomeFragment extends SimpleHomeFragment {

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Matches the clicked view's id against the same resource that addButtons passes to
            // addButton; any other id falls through to the superclass.
            case R.string.msz: {
                new FragmentSwitcher(requireActivity())
                        .show(new MagicFragment());
                break;
            }
            default: {
                super.onClick(view);
                break;
            }
        }
    }

    @Override
    public void addButtons(final LinearLayout layout) {
        addButton(layout, R.string.msz, 0xff4caf50);
        super.addButtons(layout);
    }
}
