/*
 * Routes a view click to NewAccountFragment.onFirstButtonClick with the same view.
 */
package com.cyverel.tiopro.fragments;

import android.view.View;

/**
 * Forwards a click to NewAccountFragment.onFirstButtonClick.
 */
final class NewAccountFirstClickListener implements View.OnClickListener {
    private final Object fragment;

    public NewAccountFirstClickListener(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * The Object field is cast only when a click arrives, so a wrong type fails here with
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        ((NewAccountFragment) fragment).onFirstButtonClick(v);
    }
}
