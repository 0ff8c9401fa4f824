/*
 * Base fragment that reports a screen visit to the metrics singleton on every resume, using the
 * subclass's screen name, and supplies a settings callback that does nothing.
 */
package com.cyverel.tiopro.fragments;

import android.support.v4.app.Fragment;

import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Visitable;
import com.cyverel.tiopro.MainActivity;

public abstract class TioControlFragment
        extends Fragment
        implements Visitable {

	@Override
	public void onResume() {
        Metrics.getInstance().visit(getActivity(), getScreenName());
		
		super.onResume();
	}

    public MainActivity.OnSettingsUpdatedListener getSettingsCallback() {
		return () -> {};
	}
}
