/*
 * Adapts a DialogInterface button callback to onDialogCancel of the stored MusicMainFragment,
 * passing the dialog and button index unchanged.
 */
package com.cyverel.tiopro.music;

import android.content.DialogInterface;

final class MusicMainFragmentCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Cast on each click, so a wrong type fails only then.
     */
    private final Object fragment;

    private final void forward(DialogInterface dialogInterface, int i) {
        ((MusicMainFragment) this.fragment).onDialogCancel(dialogInterface, i);
    }

    public MusicMainFragmentCancelClickListener(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        forward(dialogInterface, i);
    }
}
