package com.daimajia.swipe;

/**
 * Stand-in for the daimajia AndroidSwipeLayout library, which no registry serves: a swipe listener
 * that does nothing, for overriding.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    /**
     * The library's version also gives empty bodies for its other callbacks.
     */
    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
