/*
 * Helper configured through its public fields and then used via show. show replaces the fragment
 * in the container and pushes the change onto the back stack on every call, so callers that want
 * one screen clear the stack first.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.overlay.Anims;
import app.overlay.Ids;

public class FragmentSwitcher {
    /**
     * The order matches setCustomAnimations: enter, exit, popEnter, popExit. The array is static
     * and shared by default, so changing its elements changes the default for every switcher.
     */
    public static final int[] DEFAULT_ANIMS = new int[]{
            Anims.slide_in,
            Anims.slide_out,
            Anims.slide_out_reverse,
            Anims.slide_in_reverse,
    };
    public final FragmentManager fragmentManager;
    public int[] animations = DEFAULT_ANIMS;
    public int containerId = Ids.fragment_container;
    public String tag;
    public String backStackName;

    public FragmentSwitcher(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public void show(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only lengths 4, 2 and 1 are used, and any other length means no animation. A single
        // entry is treated as a transition constant, not as an animation resource.
        if (animations != null) {
            if (animations.length == 4) {
                int startEnter = animations[0];
                int endExit = animations[1];
                int startExit = animations[2];
                int endEnter = animations[3];
                transaction.setCustomAnimations(startEnter, endExit, startExit, endEnter);
            } else if (animations.length == 2) {
                int startEnter = animations[0];
                int endExit = animations[1];
                transaction.setCustomAnimations(startEnter, endExit, 0, 0);
            } else if (animations.length == 1) {
                int transit = animations[0];
                transaction.setTransition(transit);
            }
        }
        // Without a tag the fragment's simple class name is used, for example
        // "SimpleHomeFragment".
        String fragmentTag = tag != null ? tag : fragment.getClass().getSimpleName();
        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.replace(containerId, fragment, fragmentTag);
        // Fails fast if disallowAddToBackStack was called on this transaction, before
        // addToBackStack would throw on its own.
        if (!transaction.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // Null unless it was set, so entries are unnamed; LockerSettingsActivity sets
        // "Prerequisite" so it can pop that entry by name.
        transaction.addToBackStack(backStackName);
        // Plain commit throws if the activity's state has already been saved.
        transaction.commit();
    }

}
