package app.pin;

import app.locker.LockerActivity2;

import b.c.b.a.b.l.d_2;

import raldezo.pin.SimplePinFragment;

public class PinFragmentListener extends PinPadController.EmptyPinCallback {
    public final SimplePinFragment fragment;

    public PinFragmentListener(SimplePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEntered(String text, int mode) {
        if (mode == 3) {
            switch (fragment.mode) {
                case 1:
                case 2:
                    d_2.a(fragment.h(), "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe").edit().putString("mm", text).apply();
                    fragment.finish();
                    break;
                case 32:
                    ((LockerActivity2) fragment.h()).setLockerEnabled(false);
                    break;
                case 31:
                    d_2.a(fragment.h(), "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe")
                            .edit()
                            .remove("mm")
                            .apply();
                    fragment.finish();
            }
            if (fragment.mode != 32)
                fragment.verified = true;
        }
    }

    @Override
    public void createAdapter() {
        fragment.finish();
    }
}
