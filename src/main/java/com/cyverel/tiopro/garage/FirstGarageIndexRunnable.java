/*
 * Captures a garage index and its fragment at construction, so that a delayed task passes exactly
 * that index to clearDebounce when it runs.
 */
package com.cyverel.tiopro.garage;

/**
 * Runs clearDebounce later for one fixed garage index.
 */
final class FirstGarageIndexRunnable implements Runnable {
    private final int index;
    private final GarageFragment fragment;

    public FirstGarageIndexRunnable(int index, GarageFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clearDebounce(index);
    }
}
