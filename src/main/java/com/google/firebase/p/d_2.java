package com.google.firebase.p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The one process-wide registry of library versions that c_2 appends after the injected ones.
 */
final class d_2 {
    private static final d_2 b = new d_2();
    private final Set<f_2> a = new HashSet<>();

    private d_2() {
    }

    static d_2 b() {
        return b;
    }

    /**
     * A snapshot of the versions registered so far.
     */
    Set<f_2> a() {
        synchronized (this.a) {
            return Collections.unmodifiableSet(new HashSet<>(this.a));
        }
    }
}
