package com.zentalor.expertmeet;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission string whose prefix matches the application id.
         */
        public static final String JPUSH_MESSAGE="com.zentalor.expertmeet.permission.JPUSH_MESSAGE";
    }
}
