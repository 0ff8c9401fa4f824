/*
 * Runnable that invokes one parameterless ViewHolder method when run. It keeps only the target, so
 * running it repeatedly repeats the same call.
 */
package com.cyverel.tiopro.climate;

final class ClimateRunnable9 implements Runnable {
	private final Object target;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_24710();
	}

	public ClimateRunnable9(Object target) {
		this.target = target;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
