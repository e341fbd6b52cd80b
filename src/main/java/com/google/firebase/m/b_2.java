/*
 * Supplies one shared ComponentFactory. Each create call takes the Context and the set of e_2
 * instances from the container and builds a new d_2 from them.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class b_2 implements ComponentFactory {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static ComponentFactory a() {
        return a;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer container) {
        return new d_2((Context) container.get(Context.class), container.setOf(e_2.class));
    }
}
