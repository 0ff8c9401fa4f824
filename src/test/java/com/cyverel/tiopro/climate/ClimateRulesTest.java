package com.cyverel.tiopro.climate;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.cyverel.jbas.climate.FanMode;
import com.cyverel.jbas.climate.OperatingMode;
import com.cyverel.jbas.packet.appdata.control.BASClimateControl;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.system.elements.ThermostatElement;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The rules the climate screen rests on: its spinner lists against the mode enums, and the set point steps. */
@RunWith(AppTestRunner.class)
public class ClimateRulesTest {

    /**
     * ClimateFragment reads a spinner position as OperatingMode/FanMode.fromSpinner and selects toSpinnerIndex:
     * each list's text and icon must stand at the mode's index, and the basic lists are the longer ones cut short.
     */
    @Test
    public void spinnerListsFollowTheModesOrder() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] modes = list(res, R.array.thermostat_mode_settings_auto, R.array.thermostat_mode_icons_auto,
                R.drawable.thermostat_mode_off, R.drawable.thermostat_mode_heat, R.drawable.thermostat_mode_cool, R.drawable.thermostat_mode_auto);
        assertEquals("Off", modes[OperatingMode.Off.toSpinnerIndex()]);
        assertEquals("Heat", modes[OperatingMode.Heat.toSpinnerIndex()]);
        assertEquals("Cool", modes[OperatingMode.Cool.toSpinnerIndex()]);
        assertEquals("Auto", modes[OperatingMode.AutoOperation.toSpinnerIndex()]);
        assertEquals(Arrays.asList(modes).subList(0, 3), Arrays.asList(list(res, R.array.thermostat_mode_settings_basic,
                R.array.thermostat_mode_icons_basic, R.drawable.thermostat_mode_off, R.drawable.thermostat_mode_heat, R.drawable.thermostat_mode_cool)));

        String[] fans = list(res, R.array.thermostat_fan_settings_circulate, R.array.thermostat_fan_icons_circulate,
                R.drawable.thermostat_fan_auto, R.drawable.thermostat_fan_on, R.drawable.thermostat_fan_circulate);
        assertEquals("Auto", fans[FanMode.AutoFan.toSpinnerIndex()]);
        assertEquals("On", fans[FanMode.On.toSpinnerIndex()]);
        assertEquals("Circulate", fans[FanMode.Circulate.toSpinnerIndex()]);
        assertEquals(Arrays.asList(fans).subList(0, 2), Arrays.asList(list(res, R.array.thermostat_fan_settings_basic,
                R.array.thermostat_fan_icons_basic, R.drawable.thermostat_fan_auto, R.drawable.thermostat_fan_on)));

        for (OperatingMode mode : OperatingMode.values()) assertEquals(mode, OperatingMode.fromSpinner(mode.toSpinnerIndex()));
        for (FanMode mode : FanMode.values()) assertEquals(mode, FanMode.fromSpinner(mode.toSpinnerIndex()));
        // a position past the list falls back to the safe mode
        assertEquals(OperatingMode.Off, OperatingMode.fromSpinner(modes.length));
        assertEquals(FanMode.AutoFan, FanMode.fromSpinner(fans.length));
    }

    /**
     * The set point buttons step one degree Fahrenheit or half a degree Celsius, stop at the unit's range, keep
     * the heat set point two steps below the cool one, and the whole state goes back in the controller's order.
     */
    @Test
    public void setPointsStepStayApartAndWithinTheUnitsRange() {
        ThermostatElement f = thermostat("18|10|89.0|70.0|72.0|3|3|0|71.5|40|0");
        f.raiseHeatTemp();
        f.dropCoolTemp();
        assertEquals(70.0, f.getTemperatureLow(), 0);
        assertEquals(72.0, f.getTemperatureHigh(), 0);
        f.raiseCoolTemp();
        f.raiseHeatTemp();
        assertEquals(71.0, f.getTemperatureLow(), 0);
        assertEquals(73.0, f.getTemperatureHigh(), 0);
        f.raiseTargetTemp();
        f.raiseTargetTemp();
        assertEquals(90.0, f.getTargetTemperature(), 0);

        ThermostatElement c = thermostat("18|11|10.0|20.5|22.0|1|0|1|21.0|0|1");
        c.dropTargetTemp();
        assertEquals(10.0, c.getTargetTemperature(), 0);
        c.raiseTargetTemp();
        c.raiseHeatTemp();
        c.raiseHeatTemp();
        assertEquals(21.0, c.getTemperatureLow(), 0);
        assertEquals("18|11|10.5|21.0|22.0|1|0|1|21.0|0|1", c.getControlPacket().toString());
    }

    private static ThermostatElement thermostat(String state) {
        ThermostatElement t = new ThermostatElement(new BASElementDefinition("3|301|16|Thermostat".split("[|]")));
        t.setClimateModel(new BASClimateControl(state.split("[|]")));
        return t;
    }

    /** The text list, after checking that its icon list holds the given icons in the same order. */
    private static String[] list(Resources res, int textId, int iconsId, int... icons) {
        String[] text = res.getStringArray(textId);
        TypedArray iconArray = res.obtainTypedArray(iconsId);
        int[] found = new int[iconArray.length()];
        for (int i = 0; i < found.length; i++) found[i] = iconArray.getResourceId(i, 0);
        iconArray.recycle();
        assertEquals(text.length, found.length);
        assertEquals(Arrays.toString(icons), Arrays.toString(found));
        return text;
    }
}
