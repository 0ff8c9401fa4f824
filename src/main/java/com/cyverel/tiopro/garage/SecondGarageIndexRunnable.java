/*
 * Captures a garage index and its fragment, so that a delayed task calls clearMoving with exactly
 * that index when it runs.
 */
package com.cyverel.tiopro.garage;

/**
 * Runs clearMoving later for one fixed garage index.
 */
final class SecondGarageIndexRunnable implements Runnable {
    private final int index;
    private final GarageFragment fragment;

    public SecondGarageIndexRunnable(int index, GarageFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clearMoving(index);
    }
}
