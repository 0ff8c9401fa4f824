/*
 * Click listener that forwards the clicked View to one ViewHolder method. It holds no state
 * besides the target, so one instance can serve several views.
 */
package com.cyverel.tiopro.climate;

import android.view.View;

final class ClimateClickListener3 implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_28196(view);
	}

	public ClimateClickListener3(Object target) {
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		this.invoke(view);
	}
}
