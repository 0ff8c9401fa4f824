/*
 * Animates a view's height from its current measured height to a target given in unscaled units,
 * multiplied by a fixed 1.33 factor rather than the device's real display density. On every frame
 * it writes the new height into the view's RelativeLayout parameters and reapplies them, so the
 * pane must sit inside a RelativeLayout.
 */
package com.cyverel.tiopro.tv.controls;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Animation {
    /** Slide pane animation duration. */
	public static final int DURATION = 200;
	
	private static final Logger LOG = LoggerFactory.getLogger(Animation.class.getSimpleName());
	
	private static final float TVDPI = 1.33f; 
	
	private float getDensity() {
		return TVDPI;
	}
	
	private int scale(int i) {
		return (int) ((getDensity()) * i);
	}

	public void slidePane(final View pane, int duration, int toHeight) {
		// Example: a target of 150 becomes (int)(1.33 * 150) = 199.
		toHeight = scale(toHeight);
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pane.getLayoutParams();
		ValueAnimator va = ValueAnimator.ofInt(pane.getMeasuredHeight(), toHeight);
		va.setDuration(duration);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				params.height = value;
				pane.setLayoutParams(params);
				pane.invalidate();
			}
		});
		va.start();
	}

}
