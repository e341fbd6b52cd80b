package com.google.firebase.m;

/**
 * Type under which components join the global heartbeat storage set that d_2 is given.
 */
public interface e_2 {
}
