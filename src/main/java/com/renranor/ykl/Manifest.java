/*
 * Holds the package's custom permission name as a string constant.
 */
package com.renranor.ykl;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.renranor.ykl.permission.JPUSH_MESSAGE";
    }
}
