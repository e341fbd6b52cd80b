package com.google.firebase.m;

/**
 * Tells which heartbeat, if any, is due for an SDK tag.
 */
public interface f_2 {

    enum a_2 {
        NONE,
        SDK,
        GLOBAL,
        COMBINED
    }

    a_2 a(String heartBeatTag);
}
