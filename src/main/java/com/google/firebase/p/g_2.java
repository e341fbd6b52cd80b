/*
 * Factory for one named version entry that keeps a name and an extractor. At each create call it
 * fetches the Context from the container, runs the extractor on it, and wraps the name and the
 * result with f_2.a.
 */
package com.google.firebase.p;

import android.content.Context;

final class g_2 implements com.google.firebase.components.ComponentFactory {
    private final h_2.a_2 b;
    private final String a;

    private g_2(String name, h_2.a_2 versionExtractor) {
        this.a = name;
        this.b = versionExtractor;
    }

    public static com.google.firebase.components.ComponentFactory a(String name, h_2.a_2 versionExtractor) {
        return new g_2(name, versionExtractor);
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return f_2.a(this.a, this.b.a((Context) container.get(Context.class)));
    }
}
