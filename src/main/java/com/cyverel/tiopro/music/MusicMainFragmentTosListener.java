/*
 * Forwards the boolean from GoogleTosDialogFragment's onTosFinished, unchanged, to onTosResult of
 * the stored MusicMainFragment, which is cast on each call.
 */
package com.cyverel.tiopro.music;

import com.cyverel.tiopro.setup.GoogleTosDialogFragment;

final class MusicMainFragmentTosListener implements GoogleTosDialogFragment.TosFinishedCallback {
    private final Object fragment;

    private final void forward(boolean z) {
        ((MusicMainFragment) this.fragment).onTosResult(z);
    }

    public MusicMainFragmentTosListener(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onTosFinished(boolean z) {
        forward(z);
    }
}
