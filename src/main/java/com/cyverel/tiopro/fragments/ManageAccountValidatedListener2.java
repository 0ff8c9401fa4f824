package com.cyverel.tiopro.fragments;

import com.cyverel.tiopro.dialogs.EditMusicAccountDialogFragment;

/**
 * Forwards accountValidated() to ManageAccountFragment.refreshList.
 */
final class ManageAccountValidatedListener2 implements EditMusicAccountDialogFragment.AccountValidatedListener {
    private final Object fragment;

    public ManageAccountValidatedListener2(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * Same as ManageAccountValidatedListener1: the fragment sets refreshList as the listener of
     * both the edit and the logout dialog.
     */
    @Override
    public final void accountValidated() {
        ((ManageAccountFragment) fragment).refreshList();
    }
}
