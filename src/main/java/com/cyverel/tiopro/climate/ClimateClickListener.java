/*
 * Click listener that hands each clicked View to one fixed ViewHolder method. The target is cast
 * on every click rather than at construction, so a wrong target type fails only when a click
 * arrives.
 */
package com.cyverel.tiopro.climate;

import android.view.View;

final class ClimateClickListener implements View.OnClickListener {
	private final Object target;

	private final void invoke(View view) {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_27496(view);
	}

	public ClimateClickListener(Object target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		this.invoke(v);
	}
}
