package com.cyverel.jbas.climate;

/**
 * A thermostat's operating mode. The type id is the wire value; the spinner index is the position
 * in the mode lists (Off, Heat, Cool, Auto).
 */
public enum OperatingMode {
    Off(0),
    Heat(1),
    Cool(2),
    AutoOperation(3);

    public final int typeId;

    OperatingMode(int typeId) {
        this.typeId = typeId;
    }

    /**
     * An unknown id gives Off.
     */
    public static OperatingMode fromTypeId(int typeId) {
        for (OperatingMode mode : values()) {
            if (mode.typeId == typeId) {
                return mode;
            }
        }
        return Off;
    }

    public int toSpinnerIndex() {
        return ordinal();
    }

    /**
     * An index outside the list gives Off.
     */
    public static OperatingMode fromSpinner(int index) {
        return index >= 0 && index < values().length ? values()[index] : Off;
    }
}
