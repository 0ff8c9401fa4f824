/*
 * Runnable that bundles two IconSpinnerAdapters, an OperatingMode, a thermostat element and a
 * weather forecast, and passes all five to a single ViewHolder method when it runs.
 */
package com.cyverel.tiopro.climate;

import com.cyverel.jbas.climate.OperatingMode;
import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.system.elements.ThermostatElement;
import com.cyverel.tiopro.adapters.IconSpinnerAdapter;

final class ClimateClickListener17 implements Runnable {
	private final Object target;
	private final Object thermostat;
	private final Object forecast;
	private final Object firstAdapter;
	private final Object secondAdapter;
	private final Object mode;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_14157((IconSpinnerAdapter) firstAdapter, (OperatingMode) mode, (IconSpinnerAdapter) secondAdapter, (ThermostatElement) thermostat, (BASWeatherForecast) forecast);
	}

	/**
	 * After target, the parameter order matches the call in invoke exactly: firstAdapter, mode,
	 * secondAdapter, thermostat, forecast. Because every field is an Object, swapping the two
	 * adapters here would compile and silently swap them in the call.
	 */
	public ClimateClickListener17(Object target, Object firstAdapter, Object mode, Object secondAdapter, Object thermostat, Object forecast) {
		this.target = target;
		this.firstAdapter = firstAdapter;
		this.mode = mode;
		this.secondAdapter = secondAdapter;
		this.thermostat = thermostat;
		this.forecast = forecast;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
