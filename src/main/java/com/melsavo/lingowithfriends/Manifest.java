/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.melsavo.lingowithfriends;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.melsavo.lingowithfriends.permission.C2D_MESSAGE";
    }
}
