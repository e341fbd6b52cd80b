/*
 * Formats library entries as name/version text. The entries from the injected set are joined once
 * at construction and cached. The entries from d_2 are formatted again on every call of a() and
 * appended after a space.
 */
package com.google.firebase.p;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {
    private final d_2 b;
    private final String a;

    c_2(Set<f_2> set, d_2 globalVersions) {
        this.a = a(set);
        this.b = globalVersions;
    }

    static i_2 access$800(com.google.firebase.components.ComponentContainer container) {
        return new c_2(container.setOf(f_2.class), d_2.b());
    }

    /**
     * Writes a(), a slash and b() for each entry and puts a space only between entries. Entries
     * x/1 and y/2 give x/1 y/2, and an empty set gives an empty string. Order follows the set's
     * iterator.
     */
    private static String a(Set<f_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> iterator = set.iterator();
        while (iterator.hasNext()) {
            f_2 libraryVersion = iterator.next();
            sb.append(libraryVersion.a());
            sb.append('/');
            sb.append(libraryVersion.b());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static com.google.firebase.components.Component<i_2> b() {
        com.google.firebase.components.Component.Builder<i_2> builder = com.google.firebase.components.Component.builder(i_2.class);
        builder.add(Dependency.setOf(f_2.class));
        builder.factory(b_2.a());
        return builder.build();
    }

    @Override // com.google.firebase.p.i_2
    public String a() {
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + a(this.b.a());
    }
}
