/*
 * Runnable that passes a captured String to one ViewHolder method each time it runs. A target that
 * is not a ViewHolder fails with ClassCastException at run time.
 */
package com.cyverel.tiopro.climate;

final class ClimateClickListener14 implements Runnable {
	private final Object target;
	private final Object text;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_18116((String) text);
	}

	public ClimateClickListener14(Object target, Object text) {
		this.target = target;
		this.text = text;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
