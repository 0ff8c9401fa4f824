package com.cyverel.tiopro.garage;

import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * Runs animateDoorUp later on the given fragment, with the seek bar and progress bar
 * captured at construction.
 */
final class SecondGarageProgressRunnable implements Runnable {
    private final GarageFragment fragment;
    private final SeekBar seekBar;
    private final ProgressBar progressBar;

    public SecondGarageProgressRunnable(GarageFragment fragment, SeekBar seekBar, ProgressBar progressBar) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        fragment.animateDoorUp(seekBar, progressBar);
    }
}
