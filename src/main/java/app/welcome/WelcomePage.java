/*
 * Sets up the lock screen's pager and particle view. AnimatedPagerFactory is chosen when a PIN is
 * stored, and LegacyPagerFactory otherwise. The factory's adapter is installed, the pager is moved
 * to its middle page, and the factory's callback is registered. Particle colours come from a
 * stored preference, with a built-in default when none is saved.
 */
package app.welcome;

import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import common.util.AppUtils;

import app.locker.overlay.ImmersiveModeController;
import app.pager.AnimatedPagerFactory;
import app.pager.LegacyPagerFactory;
import app.pager.PagerFactory;

import lanroro.magic.R;
import lanroro.magic.utils.Particles;

public class WelcomePage extends ImmersiveModeController {
    public WelcomePage(View root) {
        super(root);
        final ViewPager2 pager = root.findViewById(R.id.pager);
        PagerFactory factory;
        if (AppUtils.hasPin(pager.getContext())) factory = new AnimatedPagerFactory();
        else factory = new LegacyPagerFactory(null);

        pager.setAdapter(factory.createAdapter());
        // Starts on the middle of the three pages so a swipe is possible in either direction.
        pager.setCurrentItem(1, false);
        pager.registerOnPageChangeCallback(factory.createCallback(pager));
        Particles particle = root.findViewById(R.id.particle);
        SharedPreferences sp = AppUtils.getPreferences(root.getContext(), "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe");
        // Colours are read from preference key "pc", and the literal default is parsed when the
        // key is absent.
        particle.setColors(AppUtils.parseColors(sp.getString("pc", "69D2E7A7DBD8F38630FA6900FF4E50F9D423")));
    }
}
