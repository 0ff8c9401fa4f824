/*
 * Adapts ThermostatElement.DataReceivedCallback so that each element delivered to onData reaches
 * one ClimateFragment method. The fragment is held as Object and cast on every callback, so a
 * wrong type fails then.
 */
package com.cyverel.tiopro.climate;

import com.cyverel.jbas.system.elements.ThermostatElement;

final class ClimateDataCallback6 implements ThermostatElement.DataReceivedCallback {
	private final Object fragment;

	private final void invoke(ThermostatElement element) {
		((ClimateFragment) fragment)._lambda$_com_cyverel_tiopro_climate_ClimateFragment_7626(element);
	}

	public ClimateDataCallback6(Object fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onData(ThermostatElement element) {
		this.invoke(element);
	}
}
