package com.syvero.toon;

/**
 * Permission name constants. Most embed the application id com.syvero.jiaoyutoon, so they must
 * change along with that id.
 */
public final class Manifest {
    /**
     * InnerClass of {@link Manifest}.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.syvero.jiaoyutoon.permission.C2D_MESSAGE";
        public static final java.lang.String MESSAGE = "com.syvero.jiaoyutoon.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.syvero.jiaoyutoon.permission.MIPUSH_RECEIVE";
        public static final java.lang.String center = "com.syvero.jiaoyutoon.permission.service.center";
        public static final java.lang.String jiaoyutoon = "getui.permission.GetuiService.com.syvero.jiaoyutoon";
    }
}
