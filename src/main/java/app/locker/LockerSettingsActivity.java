/*
 * Settings screen that shows a home fragment when the locker is enabled and both overlay and
 * notification-listener access are granted, and a prerequisite fragment otherwise.
 * setLockerEnabled stores the flag and announces it by local broadcast. It then animates the
 * current fragment out, empties the back stack and shows the matching fragment. onCreate picks the
 * first fragment only on a fresh start. onResume then brings the screen back in line whenever
 * permissions have changed while the locker is on.
 */
package app.locker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import app.pager.FragmentSwitcher;
import app.pager.PermissionUtils;

import raldezo.app.PrerequisiteFragment;
import raldezo.app.SimpleHomeFragment;

public class LockerSettingsActivity extends BaseActivity {
    public void setLockerEnabled(boolean enabled) {
        SharedPreferences sp = AppUtils.getPreferences(this, "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe");
        sp.edit().putBoolean("sp", enabled).apply();

        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // hear the change.
        String intent = enabled ? "raldezo.intent.action.LOCKER_ON" : "raldezo.intent.action.LOCKER_OFF";
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(intent));

        FragmentSwitcher switcher = new FragmentSwitcher(this);
        Fragment fragment = enabled ? createHomeFragment() : new PrerequisiteFragment();
        int[] animations = switcher.animations;
        // A new switcher starts with the four default animations, so this normally runs. It
        // removes the current fragment in its own transaction using only the exit animation at
        // index 1.
        if (animations != null && animations.length == 4) {
            Fragment current = switcher.fragmentManager.findFragmentById(switcher.containerId);
            if (current != null) {
                FragmentTransaction transaction = switcher.fragmentManager.beginTransaction();
                int exit = switcher.animations[1];
                transaction.setCustomAnimations(0, exit, 0, 0);
                transaction.remove(current);
                transaction.commit();
            }
        }
        // Popping the first entry inclusively empties the stack. The commit that follows is queued
        // after the pop on the same manager, so the new fragment becomes the only entry, and a
        // back press from it finishes the activity.
        if (switcher.fragmentManager.getBackStackEntryCount() > 0) {
            // Pop the whole back stack, starting from its first entry
            FragmentManager manager = switcher.fragmentManager;
            String firstName = manager.getBackStackEntryAt(0).getName();
            manager.popBackStack(firstName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        switcher.show(fragment);
    }

    /**
     * Tagged and named "Prerequisite" so that onResume can find it by tag and pop it by back stack
     * name; it is shown without animation.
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
        // After recreation the fragment manager restores the fragments already shown; adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            if (AppUtils.isLockerEnabled(this) && PermissionUtils.canDrawOverlays(this) && PermissionUtils.isNotificationListenerEnabled(this)) {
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

        // While the locker is off, whatever is shown is left alone.
        if (!AppUtils.isLockerEnabled(this)) return;

        // Looked up by the tag that showPrerequisite gives it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Prerequisite");
        if (PermissionUtils.canDrawOverlays(this) && PermissionUtils.isNotificationListenerEnabled(this)) {
            if (fragment != null) {
                FragmentManager manager = getSupportFragmentManager();
                // popBackStack is asynchronous, so the count checked next still includes the
                // prerequisite entry. If it was the only entry (count 1), home is shown in its
                // place. If it sat above home (count 2), the pop simply uncovers home.
                manager.popBackStack("Prerequisite", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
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
     * Public and not final, so a subclass can return a different home fragment; both
     * setLockerEnabled and the launch paths go through it.
     */
    public Fragment createHomeFragment() {
        return new SimpleHomeFragment();
    }
}
