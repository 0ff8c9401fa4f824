/*
 * Runnable that carries two Strings to one ViewHolder method. The constructor takes first and then
 * second, and invoke passes them in that same order, whatever order the fields are declared in.
 */
package com.cyverel.tiopro.climate;

final class ClimateClickListener15 implements Runnable {
	private final Object target;
	private final Object second;
	private final Object first;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_19104((String) first, (String) second);
	}

	public ClimateClickListener15(Object target, Object first, Object second) {
		this.target = target;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
