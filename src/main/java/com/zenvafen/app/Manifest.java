/*
 * Holds one permission name as a constant for code that refers to it.
 */
package com.zenvafen.app;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.zenvafen.hebeiyishu.permission.MIPUSH_RECEIVE";
    }
}
