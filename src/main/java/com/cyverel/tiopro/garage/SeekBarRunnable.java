package com.cyverel.tiopro.garage;

import android.widget.SeekBar;

/**
 * Posts initSeekBar for one seek bar and holds no fragment reference.
 */
final class SeekBarRunnable implements Runnable {
    private final SeekBar seekBar;

    public SeekBarRunnable(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        GarageFragment.initSeekBar(seekBar);
    }
}
