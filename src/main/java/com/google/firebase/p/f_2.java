package com.google.firebase.p;

/**
 * A library name with its version, one entry of the user-agent string.
 */
public final class f_2 {
    private final String a;
    private final String b;

    private f_2(String name, String version) {
        this.a = name;
        this.b = version;
    }

    public static f_2 a(String name, String version) {
        return new f_2(name, version);
    }

    public String a() {
        return this.a;
    }

    public String b() {
        return this.b;
    }
}
