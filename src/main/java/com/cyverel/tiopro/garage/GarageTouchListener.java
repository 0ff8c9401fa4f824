/*
 * A stateless touch listener that sends every slider touch to GarageFragment.onSliderTouch and
 * returns its result as the consumed flag.
 */
package com.cyverel.tiopro.garage;

import android.view.MotionEvent;
import android.view.View;

final class GarageTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return GarageFragment.onSliderTouch(v, event);
    }
}
