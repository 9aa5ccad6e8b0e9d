/*
 * Keeps the hosting BaseActivity immersive while this fragment's view exists. onViewCreated sets
 * immersiveOnFocus and applies immersive mode, and onDestroyView clears both, so the host must be
 * a BaseActivity.
 */
package raldezo.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.locker.BaseActivity;

public class FullscreenFragment extends Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.immersiveOnFocus = true;
        BaseActivity.setImmersive(activity, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.immersiveOnFocus = false;
        BaseActivity.setImmersive(activity, false);
    }
}
