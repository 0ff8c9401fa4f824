/*
 * Holds the C2D_MESSAGE permission name as a compile-time constant.
 */
package com.cyverel.tiopro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyverel.tiopro.permission.C2D_MESSAGE";
    }
}
