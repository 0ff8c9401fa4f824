/*
 * Base class for the settings screens. It records a metrics visit under the subclass's screen name
 * on every resume, and lets the host register one callback that onExit calls when a screen
 * finishes.
 */
package com.cyverel.tiopro.settings;

import android.support.v4.app.Fragment;

import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Visitable;

public abstract class TioSettingsFragment extends Fragment implements Visitable {
    private DoneCallback cb;

    /**
     * Does nothing when no callback has been set.
     */
    protected void onExit() {
        if (cb != null) {
            cb.onSettingsDone();
        }
    }

    @Override
    public void onResume() {
        // Records the visit before the superclass resume runs.
        Metrics.getInstance().visit(getActivity(), getScreenName());
        super.onResume();
    }

    /**
     * Replaces any callback set earlier; only one is kept.
     */
    public void setDoneCallback(final DoneCallback cb) {
        this.cb = cb;
    }

    public interface DoneCallback {
        void onSettingsDone();
    }
}
