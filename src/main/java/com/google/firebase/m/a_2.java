package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.inject.Provider;

/**
 * Provider of the heartbeat storage for one Context; d_2 wraps it in a Lazy, so the storage is
 * opened on the first heartbeat check, not when the component is created.
 */
final class a_2 implements Provider<g_2> {
    private final Context a;

    private a_2(Context context) {
        this.a = context;
    }

    static Provider<g_2> a(Context context) {
        return new a_2(context);
    }

    @Override // com.google.firebase.inject.Provider
    public g_2 get() {
        return d_2.access$900(this.a);
    }
}
