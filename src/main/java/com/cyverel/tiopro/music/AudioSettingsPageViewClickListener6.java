/*
 * Passes each clicked view to handleViewClick6 of the fragment given at construction; the fragment
 * is cast on every click, not when stored.
 */
package com.cyverel.tiopro.music;

import android.view.View;

final class AudioSettingsPageViewClickListener6 implements android.view.View.OnClickListener {
    private final Object fragment;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).handleViewClick6(view);
    }

    public AudioSettingsPageViewClickListener6(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
