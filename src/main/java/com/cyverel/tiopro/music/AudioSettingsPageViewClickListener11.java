/*
 * Passes each clicked view to handleViewClick11 of the fragment given at construction; the
 * fragment is cast on every click, not when stored.
 */
package com.cyverel.tiopro.music;

import android.view.View;

final class AudioSettingsPageViewClickListener11 implements android.view.View.OnClickListener {
    private final Object fragment;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).handleViewClick11(view);
    }

    public AudioSettingsPageViewClickListener11(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
