package app.pager;

import a.m.d.q;
import a.m.d.y;

import androidx.fragment.app.Fragment;

import app.overlay.Anims;
import app.overlay.Ids;

public class FragmentSwitcher {
    /**
     * show() reads this order: [0] enter, [1] exit, then [2] and [3] for the reverse direction.
     */
    public static final int[] DEFAULT_ANIMS = new int[]{
            Anims.slide_in,
            Anims.slide_out,
            Anims.slide_out_reverse,
            Anims.slide_in_reverse,
    };
    public final q fragmentManager;
    /**
     * Null disables animations. An array length other than 1, 2 or 4 sets no animation at all.
     */
    public int[] animations = DEFAULT_ANIMS;
    public int containerId = Ids.fragment_container;
    public String tag;
    public String backStackName;

    public FragmentSwitcher(a.m.d.d_2 activity) {
        this.fragmentManager = activity.g();
    }

    /**
     * Replaces the container content and always adds the transaction to the back stack under
     * backStackName, which may be null.
     */
    public void show(Fragment fragment) {
        y transaction = new a.m.d.a_2(fragmentManager);
        if (animations != null) {
            if (animations.length == 4) {
                int startEnter = animations[0];
                int endExit = animations[1];
                int startExit = animations[2];
                int endEnter = animations[3];
                transaction.b_4 = startEnter;
                transaction.c = endExit;
                transaction.d = startExit;
                transaction.e = endEnter;
            } else if (animations.length == 2) {
                int startEnter = animations[0];
                int endExit = animations[1];
                transaction.b_4 = startEnter;
                transaction.c = endExit;
                transaction.d = 0;
                transaction.e = 0;
            } else if (animations.length == 1) {
                int transit = animations[0];
                transaction.f = transit;
            }
        }
        int containerViewId = containerId;
        // Without an explicit tag, the class's simple name is used, so two instances of one class
        // share a tag.
        String fragmentTag = tag != null ? tag : fragment.getClass().getSimpleName();
        // Checked before the fragment is added, so a zero id throws with nothing queued.
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // operation 2 replaces the container's content
        transaction.a(containerViewId, fragment, fragmentTag, 2);
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = backStackName;
        transaction.c();
    }

}
