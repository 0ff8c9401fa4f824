/*
 * Forwards each ValueAnimator frame, with the seek bar captured at construction, to the static
 * GarageFragment.syncSeekBarUp. It is the upward counterpart of FirstSeekBarUpdateListener.
 */
package com.cyverel.tiopro.garage;

import android.animation.ValueAnimator;
import android.widget.SeekBar;

final class SecondSeekBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SeekBar seekBar;

    public SecondSeekBarUpdateListener(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        GarageFragment.syncSeekBarUp(seekBar, animation);
    }
}
