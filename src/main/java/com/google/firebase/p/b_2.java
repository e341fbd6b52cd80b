package com.google.firebase.p;

/**
 * Shared factory instance; each call builds a new c_2 from the container's f_2 set.
 */
final class b_2 implements com.google.firebase.components.h_2 {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static com.google.firebase.components.h_2 a() {
        return a;
    }

    @Override // com.google.firebase.components.h_2
    public Object a(com.google.firebase.components.e_2 container) {
        return new c_2(container.b(f_2.class), d_2.b());
    }
}
