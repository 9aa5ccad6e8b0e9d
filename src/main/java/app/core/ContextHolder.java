package app.core;

import android.content.Context;

import b.c.b.a.a.i;
import b.c.b.a.b.l.d_2;

import app.locker.overlay.Strings;

public class ContextHolder {
    public Context context;
    public i helper;

    public ContextHolder(Context context) {
        this.context = context;
        this.helper = new i(context);
        this.helper.a(d_2.a(context, Strings.ia));
    }
}
