/*
 * Runnable that passes two int values to one ViewHolder method. Unlike the other wrappers in this
 * package, it takes the target last, and the ints are copied when it is built.
 */
package com.cyverel.tiopro.climate;

final class ClimateClickListener18 implements Runnable {
	private final int first;
	private final int second;
	private final Object target;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_17100(first, second);
	}

	public ClimateClickListener18(int first, int second, Object target) {
		this.first = first;
		this.second = second;
		this.target = target;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
