/*
 * Declares two shared constants, a debug flag and a log tag.
 */
package com.drarezo.candyloops.utils;

public interface Util {
    /**
     * Interface fields are implicitly public, static and final.
     */
    static final boolean DEBUG = true;
    static final String LOG_TAG = "fruitShoot.Out";
}
