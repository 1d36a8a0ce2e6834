/*
 * Holds custom permission name strings as constants so code can refer to them without repeating
 * the literals.
 */
package com.fenvevan.ctdyj.vivo;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.fenvevan.ctdyj.vivo.openadsdk.permission.TT_PANGOLIN";
        public static final String KW_SDK_BROADCAST="com.fenvevan.ctdyj.vivo.permission.KW_SDK_BROADCAST";

    }
}
