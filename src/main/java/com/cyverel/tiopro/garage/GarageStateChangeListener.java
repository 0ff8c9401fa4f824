/*
 * Connects state reports from a ConnectGarageElement to the fragment. Each onStateChanged call
 * goes to onGarageStateChanged with the garage index, seek bar and progress bar fixed at
 * construction.
 */
package com.cyverel.tiopro.garage;

import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;

final class GarageStateChangeListener implements ConnectGarageElement.OnGarageChangeStateListener {
    /**
     * Tells the fragment which garage the state belongs to. It is passed unchanged on every state
     * change.
     */
    private final int index;
    private final GarageFragment fragment;
    private final SeekBar seekBar;
    private final ProgressBar progressBar;

    public GarageStateChangeListener(int index, GarageFragment fragment, SeekBar seekBar, ProgressBar progressBar) {
        this.index = index;
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
    }

    @Override
    public void onStateChanged(ConnectGarageElement.GarageState garageState) {
        fragment.onGarageStateChanged(index, seekBar, progressBar, garageState);
    }
}
