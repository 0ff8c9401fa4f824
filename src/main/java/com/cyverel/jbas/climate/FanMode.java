package com.cyverel.jbas.climate;

/**
 * A thermostat's fan mode. The type id is the wire value; the spinner index is the position in
 * the fan lists (Auto, On, Circulate).
 */
public enum FanMode {
    AutoFan(0),
    On(1),
    Circulate(2);

    public final int typeId;

    FanMode(int typeId) {
        this.typeId = typeId;
    }

    /**
     * An unknown id gives AutoFan.
     */
    public static FanMode fromTypeId(int typeId) {
        for (FanMode mode : values()) {
            if (mode.typeId == typeId) {
                return mode;
            }
        }
        return AutoFan;
    }

    public int toSpinnerIndex() {
        return ordinal();
    }

    /**
     * An index outside the list gives AutoFan.
     */
    public static FanMode fromSpinner(int index) {
        return index >= 0 && index < values().length ? values()[index] : AutoFan;
    }
}
