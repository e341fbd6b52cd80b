package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.h_2;

/**
 * Stateless factory kept as one shared instance; every call to a(container) builds a fresh d_2.
 */
final class b_2 implements h_2 {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static h_2 a() {
        return a;
    }

    @Override // com.google.firebase.components.h_2
    public Object a(com.google.firebase.components.e_2 container) {
        // Reads exactly the Context and e_2 dependencies that d_2.a() declares, so the two lists
        // must change together.
        return new d_2((Context) container.a(Context.class), container.b(e_2.class));
    }
}
