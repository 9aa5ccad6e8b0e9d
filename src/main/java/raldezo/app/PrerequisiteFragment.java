/*
 * Walks the user through two permission steps and then offers to enable the locker. Step 1 asks
 * for overlay permission, step 2 asks for notification-listener access, and step 0 means both are
 * granted and shows a final page. stepIndex holds the step on screen. computeStep derives the step
 * from the current permissions, and onResume compares the two to decide whether to redraw. Every
 * page is a fresh inflation of the same layout inside a wrapper, filled in by bindStepView. A step
 * change inflates the new page as a second child, animates it in and the old page out, and then
 * removes the old page at index 0 when its animation ends.
 */
package raldezo.app;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.locker.BaseActivity;
import app.locker.LockerSettingsActivity;
import app.locker.overlay.DrawableIds;
import app.locker.overlay.LayoutIds;
import app.locker.overlay.MipmapIds;
import app.locker.overlay.StringIds;
import app.locker.overlay.ViewIds;
import app.pager.FragmentSwitcher;
import app.pager.PermissionUtils;

import common.util.AppUtils;

import raldezo.app.fragmentanimator.ConstraintLayout;

public class PrerequisiteFragment extends Fragment implements BaseActivity.BackPressHandler, View.OnClickListener {
    /**
     * Holds 0, 1 or 2 as returned by computeStep. It is read by onClick, by bindStepView, and by
     * computeStep itself, which uses it to choose its check order.
     */
    public int stepIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed before binding because bindStepView reads stepIndex. On first creation
        // stepIndex is 0, so computeStep checks overlay permission first.
        stepIndex = computeStep(inflater.getContext());
        // getView() returns this wrapper, and its children are the step pages. Index 0 is the page
        // currently shown.
        ViewGroup wrapper = new ConstraintLayout(inflater.getContext());
        inflater.inflate(LayoutIds.prs, wrapper, true);
        // With attachToRoot true, inflate returns the wrapper itself, so the new page is fetched
        // as its first child.
        bindStepView(wrapper.getChildAt(0));
        return wrapper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each return from a settings screen, so a permission granted there is
        // picked up here.
        ViewGroup container = (ViewGroup) getView();
        if (container == null) {
            return;
        }
        int step = computeStep(container.getContext());
        // When everything is granted and the locker is already on, the page is left as it is and
        // stepIndex is not updated.
        if (step == 0 && AppUtils.isLockerEnabled(container.getContext())) {
            return;
        }
        int previousStep = stepIndex;
        // If the permissions have not changed, the page stays as it is.
        if (previousStep == step) {
            return;
        }
        stepIndex = step;
        // Leaving the final page (a permission was revoked) rebuilds the content at once with no
        // animation. Any other change is animated after a delay. For example, previous 1 with
        // overlay now granted and the listener off gives step 2: the button is disabled and
        // advanceStep runs 800 ms later.
        if (previousStep == 0) {
            container.removeAllViews();
            LayoutInflater.from(container.getContext()).inflate(
                    LayoutIds.prs, container, true);
            bindStepView(container.getChildAt(0));
        } else {
            // Disabling the outgoing page's button blocks further clicks during the delay.
            container.findViewById(ViewIds.button).setEnabled(false);
            // new Handler() binds to the calling thread's looper, so advanceStep runs on that
            // thread after 800 ms.
            new Handler().postDelayed(this::advanceStep, 800);
        }
    }

    public final void advanceStep() {
        // The view may be gone by the time the delayed call runs; in that case nothing happens.
        ViewGroup container = (ViewGroup) getView();
        if (container == null) {
            return;
        }
        LayoutInflater.from(container.getContext()).inflate(
                LayoutIds.prs, container, true);
        // The new page is appended at index 1 while the old page stays at 0. It is bound using the
        // stepIndex already set in onResume.
        bindStepView(container.getChildAt(1));
        // DEFAULT_ANIMS[0] plays on the incoming page and DEFAULT_ANIMS[1] on the outgoing one.
        // Only the outgoing animation removes a child when it ends.
        playStepAnimation(container.getChildAt(1), FragmentSwitcher.DEFAULT_ANIMS[0], false);
        playStepAnimation(container.getChildAt(0), FragmentSwitcher.DEFAULT_ANIMS[1], true);
    }

    @Override
    public boolean consumeBackPress() {
        // Back always finishes the host activity and always reports the press as consumed.
        requireActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The click acts on stepIndex, not on which page's button was pressed.
        if (stepIndex == 1) {
            Context context = v.getContext();
            // Opens the overlay-permission settings, with a package URI that points at this app's
            // own entry. If no activity handles it, a message is shown.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showMessage(context, "Failed to open settings!");
            }
        } else if (stepIndex == 2) {
            Context context = v.getContext();
            try {
                context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                // The hint is shown only after the settings screen has started, and names the app
                // entry to enable.
                AppUtils.showMessage(context, String.format("Please check %s.", context.getString(StringIds.app_name)));
            } catch (ActivityNotFoundException e) {
                AppUtils.showMessage(context, "Failed to open settings!");
            }
        } else if (stepIndex == 0) {
            ((LockerSettingsActivity) requireActivity()).setLockerEnabled(true);
        }
    }

    public final void bindStepView(View view) {
        if (stepIndex == 1) {
            int drawable = DrawableIds.prso;
            // When the manufacturer string, lowercased, equals xiaomi, step 1 uses the prsm text
            // instead of prso.
            int text = "xiaomi".equals(Build.MANUFACTURER.toLowerCase())
                    ? StringIds.prsm : StringIds.prso;
            setStepContent(view, drawable, text);
        } else if (stepIndex == 2) {
            int drawable = DrawableIds.prsn;
            int text = StringIds.prsn;
            setStepContent(view, drawable, text);
        } else {
            // all prerequisites granted
            ((ImageView) view.findViewById(ViewIds.image)).setImageResource(MipmapIds.ic_launcher_round);
            // The final page sets the launcher icon and resizes the image to 128 dp square.
            ImageView image = view.findViewById(ViewIds.image);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // The chained assignment gives width and height the same pixel value.
            layoutParams.width = layoutParams.height = AppUtils.dpToPx(view.getResources(), 128.0F);
            image.setLayoutParams(layoutParams);
            ((TextView) view.findViewById(ViewIds.text)).setText(StringIds.app_name);
            TextView subtitle = view.findViewById(ViewIds.text2);
            String subtitleText = subtitle.getResources().getString(StringIds.sd);
            // An empty sd string hides the subtitle instead of leaving a blank line.
            if (TextUtils.isEmpty(subtitleText)) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setText(subtitleText);
            }
            Button button = view.findViewById(ViewIds.button);
            button.setText(StringIds.prsz);
            // Only the final page relabels its button; permission pages keep the label from the
            // layout.
            button.setOnClickListener(this);
        }
    }

    /**
     * Used by both permission pages: sets the image and title and routes the button to onClick.
     * text2 keeps its value from the layout.
     */
    public final void setStepContent(View view, int drawable, int text) {
        ((ImageView) view.findViewById(ViewIds.image)).setImageResource(drawable);
        ((TextView) view.findViewById(ViewIds.text)).setText(text);
        Button button = view.findViewById(ViewIds.button);
        button.setOnClickListener(this);
    }

    public final void playStepAnimation(View view, int animResId, boolean hideAnimatorOld) {
        // The same id may name a view animation (resource type anim) or a property animator (any
        // other type), and each needs a different loader.
        if ("anim".equals(view.getResources().getResourceTypeName(animResId))) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), animResId);
            if (hideAnimatorOld) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removes the outgoing page once it has animated out, leaving only the new
                        // page.
                        removeFirstChild(PrerequisiteFragment.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            view.startAnimation(animation);
        } else {
            Animator animator = AnimatorInflater.loadAnimator(view.getContext(), animResId);
            // A property animator needs an explicit target, whereas a view animation is started on
            // the view directly.
            animator.setTarget(view);
            if (hideAnimatorOld) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeFirstChild(PrerequisiteFragment.this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            animator.start();
        }
    }

    public static void removeFirstChild(PrerequisiteFragment fragment) {
        // The view may have been destroyed before the animation ended, so the removal is skipped
        // when getView() is null.
        ViewGroup container = (ViewGroup) fragment.getView();
        if (container != null) {
            container.removeViewAt(0);
        }
    }

    public final int computeStep(Context context) {
        // Overlay is checked first unless step 2 is showing. For example, with both permissions
        // missing, stepIndex 1 gives 1, but stepIndex 2 gives 2. Step 2 therefore stays up until
        // the listener is granted, even if overlay is revoked meanwhile.
        if (stepIndex != 2) {
            if (!PermissionUtils.canDrawOverlays(context)) {
                return 1;
            }
            if (!PermissionUtils.isNotificationListenerEnabled(context)) {
                return 2;
            }
        } else {
            // while step 2 is shown, it is checked before step 1
            if (!PermissionUtils.isNotificationListenerEnabled(context)) {
                return 2;
            }
            if (!PermissionUtils.canDrawOverlays(context)) {
                return 1;
            }
        }
        // Returned only when both permissions are granted.
        return 0;
    }
}
