/*
 * Routes a view click to NewAccountFragment.onSecondButtonClick with the same view.
 */
package com.cyverel.tiopro.fragments;

import android.view.View;

/**
 * Forwards a click to NewAccountFragment.onSecondButtonClick.
 */
final class NewAccountSecondClickListener implements View.OnClickListener {
    private final Object fragment;

    public NewAccountSecondClickListener(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * The Object field is cast only when a click arrives, so a wrong type fails here with
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        ((NewAccountFragment) fragment).onSecondButtonClick(v);
    }
}
