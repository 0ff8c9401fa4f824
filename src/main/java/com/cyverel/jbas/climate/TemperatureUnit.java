package com.cyverel.jbas.climate;

/**
 * The unit a thermostat reports in; the type id is the last field of a climate control message.
 */
public enum TemperatureUnit {
    Fahrenheit(0, "F"),
    Celsius(1, "C");

    public final int typeId;
    public final String displayString;

    TemperatureUnit(int typeId, String displayString) {
        this.typeId = typeId;
        this.displayString = displayString;
    }

    /**
     * An unknown id gives Fahrenheit.
     */
    public static TemperatureUnit fromTypeId(int typeId) {
        for (TemperatureUnit unit : values()) {
            if (unit.typeId == typeId) {
                return unit;
            }
        }
        return Fahrenheit;
    }
}
