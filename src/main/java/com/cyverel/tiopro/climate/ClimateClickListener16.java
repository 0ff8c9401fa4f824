/*
 * Runnable that holds a weather forecast and a thermostat element and, when run, hands both to one
 * ViewHolder method. The call keeps the constructor's order, forecast first and thermostat second.
 * Each field is cast only at run time, so a wrong type shows up then.
 */
package com.cyverel.tiopro.climate;

import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.system.elements.ThermostatElement;

final class ClimateClickListener16 implements Runnable {
	private final Object target;
	private final Object thermostat;
	private final Object forecast;

	private final void invoke() {
		((ClimateFragment.ViewHolder) target)._lambda$_com_cyverel_tiopro_climate_ClimateFragment$ViewHolder_17484((BASWeatherForecast) forecast, (ThermostatElement) thermostat);
	}

	public ClimateClickListener16(Object target, Object forecast, Object thermostat) {
		this.target = target;
		this.forecast = forecast;
		this.thermostat = thermostat;
	}

	@Override
	public void run() {
		this.invoke();
	}
}
