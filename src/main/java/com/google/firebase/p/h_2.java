/*
 * Offers two ways to add an f_2 entry into the set collected by setOf. One computes the version
 * from the Context when the component is created, through g_2. The other builds the entry
 * immediately from a fixed version string.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class h_2 {

    public interface a_2<T> {
        String a(T input);
    }

    public static com.google.firebase.components.Component<?> a(String name, a_2<Context> versionExtractor) {
        com.google.firebase.components.Component.Builder<f_2> builder = com.google.firebase.components.Component.intoSetBuilder(f_2.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(g_2.a(name, versionExtractor));
        return builder.build();
    }

    public static com.google.firebase.components.Component<?> a(String name, String version) {
        return com.google.firebase.components.Component.intoSet(f_2.a(name, version), f_2.class);
    }
}
