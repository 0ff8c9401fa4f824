/*
 * Wraps ManageAccountFragment.runDeferredUpdate in a Runnable; the stored Object is cast to the
 * fragment type only when run() executes.
 */
package com.cyverel.tiopro.fragments;

/**
 * Runs ManageAccountFragment.runDeferredUpdate.
 */
final class ManageAccountRunnable implements Runnable {
    private final Object fragment;

    public ManageAccountRunnable(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ((ManageAccountFragment) fragment).runDeferredUpdate();
    }
}
