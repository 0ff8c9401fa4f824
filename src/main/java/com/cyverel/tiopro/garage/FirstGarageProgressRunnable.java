package com.cyverel.tiopro.garage;

import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * Runs animateDoorDown later on the given fragment, with the seek bar and progress bar
 * captured at construction.
 */
final class FirstGarageProgressRunnable implements Runnable {
    private final GarageFragment fragment;
    private final SeekBar seekBar;
    private final ProgressBar progressBar;

    public FirstGarageProgressRunnable(GarageFragment fragment, SeekBar seekBar, ProgressBar progressBar) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        fragment.animateDoorDown(seekBar, progressBar);
    }
}
