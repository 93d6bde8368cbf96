package com.daimajia.swipe.util;

/**
 * Stand-in for the daimajia AndroidSwipeLayout library, which no registry serves: adapter options.
 */
public class Attributes {
    /**
     * Single keeps at most one row open.
     */
    public enum Mode {
        /**
         * The library also has Multiple.
         */
        Single
    }
}
