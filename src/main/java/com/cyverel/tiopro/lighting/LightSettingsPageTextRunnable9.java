/*
 * Defers the static setLabelText until run with the TextView and text captured at construction; a
 * null text passes the String cast, but a non-String value throws ClassCastException when run.
 */
package com.cyverel.tiopro.lighting;

import android.widget.TextView;

// Sets a label view's text when run.
final class LightSettingsPageTextRunnable9 implements Runnable {
    private final Object label;
    private final Object text;

    private final void dispatch() {
        LightSettingsPageFragment.setLabelText((TextView) this.label, (String) this.text);
    }

    public LightSettingsPageTextRunnable9(Object label, Object text) {
        this.label = label;
        this.text = text;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
