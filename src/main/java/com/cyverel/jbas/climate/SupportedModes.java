package com.cyverel.jbas.climate;

/**
 * What a thermostat can do beyond heat, cool and fan on/auto. The type id is a bit set:
 * 1 = fan circulate, 2 = auto (dual set point) operation.
 */
public enum SupportedModes {
    Basic(0),
    FanCirculate(1),
    AutoTemp(2),
    AutoTempFanCirculate(3);

    private static final int FAN_CIRCULATE = 1;
    private static final int AUTO_TEMP = 2;

    public final int typeId;

    SupportedModes(int typeId) {
        this.typeId = typeId;
    }

    /**
     * An unknown id gives Basic.
     */
    public static SupportedModes fromTypeId(int typeId) {
        for (SupportedModes modes : values()) {
            if (modes.typeId == typeId) {
                return modes;
            }
        }
        return Basic;
    }

    public boolean hasFanCirculate() {
        return (typeId & FAN_CIRCULATE) != 0;
    }

    public boolean hasAutoTemp() {
        return (typeId & AUTO_TEMP) != 0;
    }
}
