package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    private static final ThreadFactory b = c_2.a();
    private com.google.firebase.n.b_2<g_2> a;

    d_2(Context applicationContext, Set<e_2> injectedGlobalStorage) {
        this(new w(com.google.firebase.m.a_2.a(applicationContext)), injectedGlobalStorage, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), b));
    }

    d_2(com.google.firebase.n.b_2<g_2> storageProvider, Set<e_2> injectedGlobalStorage, Executor executor) {
        this.a = storageProvider;
    }

    public static com.google.firebase.components.d_2<f_2> a() {
        // The declared dependencies must match what b_2's factory reads from the container.
        com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(f_2.class);
        builder.a(q.c(Context.class));
        builder.a(q.d(e_2.class));
        builder.a(b_2.a());
        return builder.b();
    }

    static g_2 access$900(Context context) {
        return g_2.a(context);
    }

    @Override // com.google.firebase.m.f_2
    public f_2.a_2 a(String heartBeatTag) {
        // One timestamp feeds both checks, so the SDK and global decisions are made against the
        // same instant.
        long now = System.currentTimeMillis();
        boolean sendSDKHeartBeat = this.a.get().a(heartBeatTag, now);
        // Both checks run before any branch, so neither storage call is skipped when the other
        // returns true.
        boolean sendGlobalHeartBeat = this.a.get().a(now);
        // Precedence: both true gives COMBINED, then GLOBAL alone, then SDK alone, else NONE.
        if (sendSDKHeartBeat && sendGlobalHeartBeat) {
            return f_2.a_2.COMBINED;
        }
        if (sendGlobalHeartBeat) {
            return f_2.a_2.GLOBAL;
        }
        if (sendSDKHeartBeat) {
            return f_2.a_2.SDK;
        }
        return f_2.a_2.NONE;
    }
}
