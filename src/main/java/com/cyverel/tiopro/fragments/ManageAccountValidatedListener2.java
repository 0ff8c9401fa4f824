package com.cyverel.tiopro.fragments;

import com.cyverel.tiopro.dialogs.EditMusicAccountDialogFragment;

/**
 * Forwards accountValidated() to ManageAccountFragment.onAccountValidatedSecond.
 */
final class ManageAccountValidatedListener2 implements EditMusicAccountDialogFragment.AccountValidatedListener {
    private final Object fragment;

    public ManageAccountValidatedListener2(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * Same interface as ManageAccountValidatedListener1, but this one routes to
     * onAccountValidatedSecond, so pick the listener by target method.
     */
    @Override
    public final void accountValidated() {
        ((ManageAccountFragment) fragment).onAccountValidatedSecond();
    }
}
