package com.google.firebase.p;

import android.content.Context;

/**
 * The name is fixed up front, but the version is computed only when the component is created, once
 * a Context can be read from the container.
 */
final class g_2 implements com.google.firebase.components.h_2 {
    private final h_2.a_2 b;
    private final String a;

    private g_2(String name, h_2.a_2 versionExtractor) {
        this.a = name;
        this.b = versionExtractor;
    }

    public static com.google.firebase.components.h_2 a(String name, h_2.a_2 versionExtractor) {
        return new g_2(name, versionExtractor);
    }

    @Override // com.google.firebase.components.h_2
    public Object a(com.google.firebase.components.e_2 container) {
        return f_2.a(this.a, this.b.a((Context) container.a(Context.class)));
    }
}
