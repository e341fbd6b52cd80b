/*
 * Decides which heartbeat kind to report for a tag by asking a g_2 two yes/no questions at one
 * shared timestamp, then mapping the pair onto f_2.a_2. The static a() registers the class with
 * the component system and declares Context and a set of e_2 as dependencies. b_2 then turns those
 * dependencies into a d_2 through the package-private constructor.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    private static final ThreadFactory b = c_2.a();
    private Provider<g_2> a;

    d_2(Context applicationContext, Set<e_2> injectedGlobalStorage) {
        // The storage comes from a_2.a(context) wrapped in Lazy, so it is obtained when a
        // heartbeat is first checked. The executor has no core threads and at most one worker, and
        // an idle worker ends after 30 seconds.
        this(new Lazy<>(com.google.firebase.m.a_2.a(applicationContext)), injectedGlobalStorage, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), b));
    }

    d_2(Provider<g_2> storageProvider, Set<e_2> injectedGlobalStorage, Executor executor) {
        this.a = storageProvider;
    }

    public static Component<f_2> a() {
        Component.Builder<f_2> builder = Component.builder(f_2.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(e_2.class));
        builder.factory(b_2.a());
        return builder.build();
    }

    static g_2 access$900(Context context) {
        return g_2.a(context);
    }

    @Override // com.google.firebase.m.f_2
    public f_2.a_2 a(String heartBeatTag) {
        // One timestamp feeds both checks so they agree. Both checks always run, the SDK check
        // first, even when it returns false. Example: SDK true and global false gives SDK, while
        // both false gives NONE.
        long now = System.currentTimeMillis();
        boolean sendSDKHeartBeat = this.a.get().a(heartBeatTag, now);
        boolean sendGlobalHeartBeat = this.a.get().a(now);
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
