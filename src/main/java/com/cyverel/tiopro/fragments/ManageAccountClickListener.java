/*
 * Routes a view click to ManageAccountFragment.onButtonClick with the same view.
 */
package com.cyverel.tiopro.fragments;

import android.view.View;

/**
 * Forwards a click to ManageAccountFragment.onButtonClick.
 */
final class ManageAccountClickListener implements View.OnClickListener {
    private final Object fragment;

    public ManageAccountClickListener(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * The Object field is cast only when a click arrives, so a wrong type fails here with
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        ((ManageAccountFragment) fragment).onButtonClick(v);
    }
}
