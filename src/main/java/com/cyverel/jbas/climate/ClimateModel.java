/*
 * Holds one thermostat's state, steps its set points within a fixed range, and copies it to a
 * Parcel or to the wire order of a climate control message. The shown methods change only the
 * three set points; the readings are final. Step size, range and the Celsius-to-display conversion
 * all follow temperatureUnit, so a Celsius model moves by halves and a Fahrenheit one by whole
 * degrees. The Parcel order and the network order differ, so each writer must stay in step only
 * with its own reader.
 */
package com.cyverel.jbas.climate;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.types.BASProductType;

import java.util.Arrays;
import java.util.List;

/**
 * A thermostat's state as a climate control message carries it. Wire order after the message id:
 * controlId, targetTemperature, temperatureLow (heat set point), temperatureHigh (cool set point),
 * operatingMode, options, fanMode, currentTemperature, indoorHumidity, temperatureUnit; modes and
 * the unit go as their type ids.
 */
public class ClimateModel implements Parcelable, Localizer {

    /**
     * An all-zero placeholder in Fahrenheit with mode Off, fan AutoFan and no extra modes.
     */
    public static final ClimateModel Nil = new ClimateModel(0, 0, TemperatureUnit.Fahrenheit, 0, 0,
            OperatingMode.Off, 0, 0, FanMode.AutoFan, SupportedModes.Basic);

    /**
     * Heat and cool set points stay at least this many steps apart.
     */
    private static final int SET_POINT_GAP_STEPS = 2;

    /**
     * Readings from the thermostat; they are final and change only when a new model is built.
     */
    public final double currentTemperature;
    public final int indoorHumidity;
    public final TemperatureUnit temperatureUnit;
    /**
     * The fields from here on, except options, can be set by callers; the step methods below
     * change only targetTemperature, temperatureLow and temperatureHigh.
     */
    public int controlId;
    public double targetTemperature;
    public OperatingMode operatingMode;
    public double temperatureLow;
    public double temperatureHigh;
    public FanMode fanMode;
    public final SupportedModes options;

    public ClimateModel(double currentTemperature, int indoorHumidity, TemperatureUnit temperatureUnit,
                        int controlId, double targetTemperature, OperatingMode operatingMode,
                        double temperatureLow, double temperatureHigh, FanMode fanMode,
                        SupportedModes options) {
        this.currentTemperature = currentTemperature;
        this.indoorHumidity = indoorHumidity;
        this.temperatureUnit = temperatureUnit;
        this.controlId = controlId;
        this.targetTemperature = targetTemperature;
        this.operatingMode = operatingMode;
        this.temperatureLow = temperatureLow;
        this.temperatureHigh = temperatureHigh;
        this.fanMode = fanMode;
        this.options = options;
    }

    protected ClimateModel(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel's order, which
        // is the constructor's argument order and not the network order.
        this(in.readDouble(), in.readInt(), TemperatureUnit.fromTypeId(in.readInt()), in.readInt(),
                in.readDouble(), OperatingMode.fromTypeId(in.readInt()), in.readDouble(),
                in.readDouble(), FanMode.fromTypeId(in.readInt()), SupportedModes.fromTypeId(in.readInt()));
    }

    public static final Creator<ClimateModel> CREATOR = new Creator<ClimateModel>() {
        @Override
        public ClimateModel createFromParcel(Parcel in) {
            return new ClimateModel(in);
        }

        @Override
        public ClimateModel[] newArray(int size) {
            return new ClimateModel[size];
        }
    };

    /**
     * The ten values that follow the message id, in wire order.
     */
    public List<?> toNetworkOrder() {
        // Arrays.asList boxes each value, giving Integers and Doubles in a fixed-size list.
        return Arrays.asList(
                controlId,
                targetTemperature,
                temperatureLow,
                temperatureHigh,
                operatingMode.typeId,
                options.typeId,
                fanMode.typeId,
                currentTemperature,
                indoorHumidity,
                temperatureUnit.typeId);
    }

    public boolean hasHumidity() {
        // Zero or a negative value counts as no humidity reading.
        return indoorHumidity > 0;
    }

    public boolean hasAutoTemp() {
        return options.hasAutoTemp();
    }

    public boolean hasFanCirculate() {
        return options.hasFanCirculate();
    }

    /**
     * One step is half a degree in Celsius and one degree in Fahrenheit.
     */
    private double step() {
        return temperatureUnit == TemperatureUnit.Celsius ? 0.5 : 1.0;
    }

    /**
     * The allowed set point range is 10 to 32 in Celsius and 50 to 90 in Fahrenheit.
     */
    private double min() {
        return temperatureUnit == TemperatureUnit.Celsius ? 10.0 : 50.0;
    }

    private double max() {
        return temperatureUnit == TemperatureUnit.Celsius ? 32.0 : 90.0;
    }

    /**
     * Pins a value to that range; for example, raising a Fahrenheit target of 90 gives 91, clamped
     * back to 90.
     */
    private double clamp(double value) {
        return Math.max(min(), Math.min(max(), value));
    }

    public void raiseTargetTemp(BASProductType type) {
        targetTemperature = clamp(targetTemperature + step());
    }

    public void dropTargetTemp(BASProductType type) {
        targetTemperature = clamp(targetTemperature - step());
    }

    public void raiseCoolTemp(BASProductType type) {
        temperatureHigh = clamp(temperatureHigh + step());
    }

    /**
     * The cool set point stops above the heat set point.
     */
    public void dropCoolTemp(BASProductType type) {
        // Example in Fahrenheit: high 72 and low 70 give clamp(71) = 71 against 70 + 2 = 72, so
        // high stays 72; with low 65 it drops to 71.
        temperatureHigh = Math.max(clamp(temperatureHigh - step()), temperatureLow + SET_POINT_GAP_STEPS * step());
    }

    /**
     * The heat set point stops below the cool set point.
     */
    public void raiseHeatTemp(BASProductType type) {
        // Example in Celsius: low 21 and high 22 give clamp(21.5) = 21.5 against 22 - 2 * 0.5 =
        // 21, so low stays 21.
        temperatureLow = Math.min(clamp(temperatureLow + step()), temperatureHigh - SET_POINT_GAP_STEPS * step());
    }

    public void dropHeatTemp(BASProductType type) {
        temperatureLow = clamp(temperatureLow - step());
    }

    /**
     * Degrees Celsius in this thermostat's unit, rounded.
     */
    @Override
    public int localize(float cel) {
        if (temperatureUnit == TemperatureUnit.Fahrenheit) {
            // Example: 21.5 °C gives 21.5 * 9 / 5 + 32 = 70.7, rounded to 71.
            return Math.round(cel * 9f / 5f + 32f);
        }
        // Math.round rounds halves up, so 21.5 °C shows as 22.
        return Math.round(cel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(currentTemperature);
        dest.writeInt(indoorHumidity);
        dest.writeInt(temperatureUnit.typeId);
        dest.writeInt(controlId);
        dest.writeDouble(targetTemperature);
        dest.writeInt(operatingMode.typeId);
        dest.writeDouble(temperatureLow);
        dest.writeDouble(temperatureHigh);
        dest.writeInt(fanMode.typeId);
        dest.writeInt(options.typeId);
    }

    @Override
    public String toString() {
        return "ClimateModel{control=" + controlId + ", mode=" + operatingMode + ", fan=" + fanMode
                + ", target=" + targetTemperature + ", low=" + temperatureLow + ", high=" + temperatureHigh
                + ", current=" + currentTemperature + ", humidity=" + indoorHumidity
                + ", unit=" + temperatureUnit + ", options=" + options + "}";
    }
}
