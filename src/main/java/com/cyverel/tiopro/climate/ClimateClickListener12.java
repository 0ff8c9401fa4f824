/*
 * Runnable that later hands a List captured at construction to a ViewHolder method. The raw List
 * cast checks only that the object is a List, never the type of its elements.
 */
package com.cyverel.tiopro.climate;

import java.util.List;

final class ClimateClickListener12 implements Runnable {
	private final Object target;
	private final Object items;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_16459((List) items);
	}

	public ClimateClickListener12(Object target, Object items) {
		this.target = target;
		this.items = items;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
