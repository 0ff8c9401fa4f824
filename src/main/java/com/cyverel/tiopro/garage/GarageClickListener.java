package com.cyverel.tiopro.garage;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * Click handler for one garage that passes the captured index, views and handler, plus the clicked
 * view, to onToggleClicked.
 */
final class GarageClickListener implements View.OnClickListener {
    private final int index;
    private final GarageFragment fragment;
    private final ProgressBar progressBar;
    private final Handler handler;
    private final SeekBar seekBar;

    public GarageClickListener(int index, GarageFragment fragment, ProgressBar progressBar, Handler handler,
            SeekBar seekBar) {
        this.index = index;
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.handler = handler;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        fragment.onToggleClicked(progressBar, index, handler, seekBar, v);
    }
}
