/*
 * Permission name strings held as constants, for use in code and permission checks.
 */
package com.bravitor.travel;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String push="com.teltetro.permission.push";
    }
}
