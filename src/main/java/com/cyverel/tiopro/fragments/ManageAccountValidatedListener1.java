package com.cyverel.tiopro.fragments;

import com.cyverel.tiopro.dialogs.EditMusicAccountDialogFragment;

/**
 * Forwards accountValidated() to ManageAccountFragment.onAccountValidatedFirst.
 */
final class ManageAccountValidatedListener1 implements EditMusicAccountDialogFragment.AccountValidatedListener {
    private final Object fragment;

    public ManageAccountValidatedListener1(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * Same interface as ManageAccountValidatedListener2, but this one routes to
     * onAccountValidatedFirst, so pick the listener by target method.
     */
    @Override
    public final void accountValidated() {
        ((ManageAccountFragment) fragment).onAccountValidatedFirst();
    }
}
