/*
 * Settings activity whose only change is to supply HomeFragment as the home screen fragment.
 */
package lanroro.magic.app;

import androidx.fragment.app.Fragment;

import app.locker.LockerSettingsActivity;

public class AppActivity extends LockerSettingsActivity {
    @Override
    public Fragment createHomeFragment() {
        return new HomeFragment();
    }
}
