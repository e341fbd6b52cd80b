package com.google.firebase.p;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Arrays;
import java.util.List;

/**
 * Hands FirebaseApp the heartbeat (m.d_2) and user-agent (c_2) components; the manifest's
 * ComponentDiscoveryService names this class, so FirebaseApp.get(f_2 / i_2) finds them.
 */
public class e_2 implements ComponentRegistrar {
    @Override // com.google.firebase.components.ComponentRegistrar
    public List<Component<?>> getComponents() {
        return Arrays.asList(com.google.firebase.m.d_2.a(), c_2.b());
    }
}
