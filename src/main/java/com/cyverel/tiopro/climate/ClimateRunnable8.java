/*
 * Runnable that calls a no-argument ViewHolder method on every run. The target is cast at run
 * time, not at construction.
 */
package com.cyverel.tiopro.climate;

final class ClimateRunnable8 implements Runnable {
	private final Object target;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_25194();
	}

	public ClimateRunnable8(Object target) {
		this.target = target;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
