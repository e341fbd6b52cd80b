package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.q;

public class h_2 {

    public interface a_2<T> {
        String a(T input);
    }

    /**
     * Use this overload when the version must be read from a Context at runtime.
     */
    public static com.google.firebase.components.d_2<?> a(String name, a_2<Context> versionExtractor) {
        com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.b(f_2.class);
        builder.a(q.c(Context.class));
        builder.a(g_2.a(name, versionExtractor));
        return builder.b();
    }

    /**
     * This overload registers a name and version already known.
     */
    public static com.google.firebase.components.d_2<?> a(String name, String version) {
        return com.google.firebase.components.d_2.a(f_2.a(name, version), f_2.class);
    }
}
