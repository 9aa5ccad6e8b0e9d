package lanroro.magic.app;

import androidx.fragment.app.Fragment;

import app.locker.LockerActivity2;

/**
 * Supplies HomeFragment as the home fragment; nothing else is overridden.
 */
public class AppActivity extends LockerActivity2 {
    @Override
    public Fragment createHomeFragment() {
        return new HomeFragment();
    }
}
