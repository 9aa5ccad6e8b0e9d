/*
 * Hosts the PIN pad and configures a PinPadController from the "state" argument. State 1 starts
 * fresh entry with the stored PIN's length (4 when none is stored), state 2 installs a
 * RetryPinInput seeded with the old PIN, and any other state sets the stored PIN as the expected
 * value. Ads are initialised unless the state is 32, and shown on destroy when pendingUnlock is
 * set.
 */
package raldezo.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.locker.LayoutIds;
import app.pin.PinFragmentListener;
import app.pin.PinPadController;
import app.locker.BaseActivity;
import common.util.AppUtils;

/**
 * <p>A fragment hosting the PIN pad.</p>
 */
public class SimplePinFragment extends Fragment {

    public int state;
    /**
     * Read in onDestroy to decide whether ads are shown.
     */
    public boolean pendingUnlock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was created without arguments, so callers must
        // always pass "state".
        state = requireArguments().getInt("state");
        if (state != 32) {
            ((BaseActivity) requireActivity()).initAds();
        }
    }

    public void goBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.spf, container, false);
        PinFragmentListener listener = new PinFragmentListener(this);

        PinPadController controller = new PinPadController(view, listener);
        if (state == 1) {
            String pin = AppUtils.getPin(view.getContext());
            // Entry length follows the stored PIN, or 4 when none is stored.
            controller.startNewInput(pin != null ? pin.length() : 4);
        } else if (state == 2) {
            String old = AppUtils.getPin(view.getContext());
            controller.input = controller.new RetryPinInput(old);
        } else {
            controller.setExpected(AppUtils.getPin(view.getContext()), false);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses requireActivity, so this relies on the fragment still being attached when it is
        // destroyed.
        if (pendingUnlock) {
            ((BaseActivity) requireActivity()).showAds();
        }
    }

}
