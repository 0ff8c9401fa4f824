package com.cyverel.tiopro.music;

import android.view.View;

/**
 * Sends each click, with its view, to dismissDialog; the target must be a
 * StreamShareDialogFragment or the click throws.
 */
final class StreamShareDialogFragmentClickListener implements android.view.View.OnClickListener {
    private final Object fragment;

    private final void forward(View view) {
        ((StreamShareDialogFragment) this.fragment).dismissDialog(view);
    }

    public StreamShareDialogFragmentClickListener(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
