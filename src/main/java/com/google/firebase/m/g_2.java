package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per SDK tag and globally, when a heartbeat was last sent. A check answers true when one
 * is due (none sent yet, or the last one is at least a day old) and then records the given time
 * as the new send.
 */
class g_2 {
    private static final long a = 24L * 60 * 60 * 1000;
    private static final String b = "global";
    private final SharedPreferences c;

    private g_2(Context context) {
        this.c = context.getSharedPreferences("FirebaseHeartBeat", Context.MODE_PRIVATE);
    }

    static g_2 a(Context context) {
        return new g_2(context);
    }

    /**
     * Whether the heartbeat of this tag is due at millis.
     */
    synchronized boolean a(String heartBeatTag, long millis) {
        return b("sdk/" + heartBeatTag, millis);
    }

    /**
     * Whether the global heartbeat is due at millis.
     */
    synchronized boolean a(long millis) {
        return b(b, millis);
    }

    private boolean b(String key, long millis) {
        if (this.c.contains(key) && millis - this.c.getLong(key, 0) < a) {
            return false;
        }
        this.c.edit().putLong(key, millis).apply();
        return true;
    }
}
