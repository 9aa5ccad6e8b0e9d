/*
 * Handles PIN pad results for a SimplePinFragment. Depending on the fragment's state, a confirmed
 * entry is stored, cleared or used to turn the locker off, and a cancel returns to the previous
 * screen.
 */
package app.pin;

import app.locker.LockerSettingsActivity;

import common.util.AppUtils;

import raldezo.pin.SimplePinFragment;

public class PinFragmentListener extends PinPadController.EmptyPinCallback {
    public final SimplePinFragment fragment;

    public PinFragmentListener(SimplePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEntered(String text, int mode) {
        // Only mode 3 acts here; PinPadController reports it from ExpectedPinInput, whose finish
        // runs only when the typed digits equal the expected ones.
        if (mode == 3) {
            switch (fragment.state) {
                case 1:
                case 2:
                    AppUtils.getPreferences(fragment.requireActivity(), "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe").edit().putString("mm", text).apply();
                    fragment.goBack();
                    break;
                case 32:
                    ((LockerSettingsActivity) fragment.requireActivity()).setLockerEnabled(false);
                    break;
                case 31:
                    AppUtils.getPreferences(fragment.requireActivity(), "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe")
                            .edit()
                            .remove("mm")
                            .apply();
                    fragment.goBack();
            }
            // Every state except 32 marks an unlock as pending, including states not matched
            // above.
            if (fragment.state != 32)
                fragment.pendingUnlock = true;
        }
    }

    @Override
    public void onCancel() {
        fragment.goBack();
    }
}
