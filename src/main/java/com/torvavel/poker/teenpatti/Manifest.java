package com.torvavel.poker.teenpatti;

/**
 * Holds the app's custom permission name for cloud-to-device messaging.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission using Cloud to Device Messaging.
         */
        public static final String C2D_MESSAGE="com.torvavel.poker.teenpatti.permission.C2D_MESSAGE";
    }
}
