/*
 * Routes a view click to NewAccountFragment.onThirdButtonClick with the same view.
 */
package com.cyverel.tiopro.fragments;

import android.view.View;

/**
 * Forwards a click to NewAccountFragment.onThirdButtonClick.
 */
final class NewAccountThirdClickListener implements View.OnClickListener {
    private final Object fragment;

    public NewAccountThirdClickListener(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * The Object field is cast only when a click arrives, so a wrong type fails here with
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        ((NewAccountFragment) fragment).onThirdButtonClick(v);
    }
}
