/*
 * Shared factory that builds a c_2 from the set of f_2 entries in the container plus the object
 * returned by d_2.b().
 */
package com.google.firebase.p;

final class b_2 implements com.google.firebase.components.ComponentFactory {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static com.google.firebase.components.ComponentFactory a() {
        return a;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return new c_2(container.setOf(f_2.class), d_2.b());
    }
}
