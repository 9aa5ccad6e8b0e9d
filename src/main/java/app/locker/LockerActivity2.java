package app.locker;

import a.m.d.q;
import a.m.d.y;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.c.b.a.b.l.d_2;

import app.pager.FragmentSwitcher;
import app.pager.PermissionUtils;

import raldezo.app.PrerequisiteFragment;
import raldezo.app.SimpleHomeFragment;

public class LockerActivity2 extends BaseActivity {
    /**
     * Stores the flag, sends the on or off action, then replaces whatever is shown with the home
     * screen or the prerequisite screen.
     */
    public void setLockerEnabled(boolean enabled) {
        SharedPreferences sp = d_2.a(this, "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe");
        sp.edit().putBoolean("sp", enabled).apply();

        String intent = enabled ? "raldezo.intent.action.LOCKER_ON" : "raldezo.intent.action.LOCKER_OFF";
        a.q.a.a_2.a(this).a(new Intent(intent));

        FragmentSwitcher switcher = new FragmentSwitcher(this);
        Fragment fragment = enabled ? createHomeFragment() : new PrerequisiteFragment();
        int[] animations = switcher.animations;
        // Only the exit animation (animations[1]) is kept for the outgoing fragment. The other
        // three slots are zeroed so its removal only slides out.
        if (animations != null && animations.length == 4) {
            Fragment current = switcher.fragmentManager.b(switcher.containerId);
            if (current != null) {
                y transaction = new a.m.d.a_2(switcher.fragmentManager);
                int exit = switcher.animations[1];
                transaction.b_4 = 0;
                transaction.c = exit;
                transaction.d = 0;
                transaction.e = 0;
                transaction.a(current);
                transaction.c();
            }
        }
        if (switcher.fragmentManager.g() > 0) {
            // Pop the whole back stack, starting from its first entry
            q manager = switcher.fragmentManager;
            String firstName = ((q.e_2) manager.d.get(0)).a();
            // Cleared before show() so the new fragment becomes the only entry. A later back press
            // then finishes the activity instead of returning here.
            manager.a(manager.new g(firstName, -1, 1), false);
        }
        switcher.show(fragment);
    }

    /**
     * Shown without animation. Tag and back-stack name are both "Prerequisite" so onResume can
     * find it by tag and pop it by name.
     */
    public final void showPrerequisite() {
        FragmentSwitcher switcher = new FragmentSwitcher(this);
        switcher.animations = null;
        switcher.tag = "Prerequisite";
        switcher.backStackName = "Prerequisite";
        switcher.show(new PrerequisiteFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment state already holds a screen, so nothing is added.
        if (savedInstanceState == null) {
            if (d_2.h(this) && PermissionUtils.canDrawOverlays(this) && PermissionUtils.isNotificationAccessEnabled(this)) {
                FragmentSwitcher switcher = new FragmentSwitcher(this);
                switcher.animations = null;
                switcher.show(createHomeFragment());
            } else {
                showPrerequisite();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While d_2.h(this) is false, whatever is shown is left alone.
        if (!d_2.h(this)) return;

        Fragment fragment = g().b("Prerequisite");
        // With both permissions granted, the prerequisite entry is popped and home is shown if one
        // entry remains. With a permission missing, the prerequisite screen is shown again unless
        // it is already present.
        if (PermissionUtils.canDrawOverlays(this) && PermissionUtils.isNotificationAccessEnabled(this)) {
            if (fragment != null) {
                q manager = g();
                manager.a(manager.new g("Prerequisite", -1, 1), false);
                if (g().g() == 1) {
                    FragmentSwitcher switcher = new FragmentSwitcher(this);
                    switcher.animations = null;
                    switcher.show(createHomeFragment());
                }
            }
        } else if (fragment == null) {
            showPrerequisite();
        }
    }

    /**
     * All paths that show the home screen go through this, so subclasses can change it in one
     * place.
     */
    public Fragment createHomeFragment() {
        return new SimpleHomeFragment();
    }
}
