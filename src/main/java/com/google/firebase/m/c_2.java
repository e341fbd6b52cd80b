/*
 * Shared ThreadFactory that gives every thread the fixed name heartbeat-information-executor.
 * newThread only names the thread and sets nothing else, such as daemon status or priority.
 */
package com.google.firebase.m;

import java.util.concurrent.ThreadFactory;

final class c_2 implements ThreadFactory {
    private static final c_2 d = new c_2();

    private c_2() {
    }

    public static ThreadFactory a() {
        return d;
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable r) {
        return new Thread(r, "heartbeat-information-executor");
    }
}
