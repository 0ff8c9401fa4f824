/*
 * Defers a call to the static LightFragment.runWithClient until run, using the BASClient captured
 * at construction; running it twice repeats the call with the same client.
 */
package com.cyverel.tiopro.lighting;

import com.cyverel.jbas.BASClient;

// Runs the LightFragment task for the given client.
final class LightFragmentStartRunnable implements Runnable {
    private final Object client;

    private final void dispatch() {
        LightFragment.runWithClient((BASClient) this.client);
    }

    public LightFragmentStartRunnable(Object client) {
        this.client = client;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
