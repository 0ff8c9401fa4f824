/*
 * Passes each clicked view to handleViewClick9 of the fragment given at construction; the fragment
 * is cast on every click, not when stored.
 */
package com.cyverel.tiopro.music;

import android.view.View;

final class AudioSettingsPageViewClickListener9 implements android.view.View.OnClickListener {
    private final Object fragment;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).handleViewClick9(view);
    }

    public AudioSettingsPageViewClickListener9(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
