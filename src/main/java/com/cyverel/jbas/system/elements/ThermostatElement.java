package com.cyverel.jbas.system.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.climate.ClimateModel;
import com.cyverel.jbas.climate.FanMode;
import com.cyverel.jbas.climate.Localizer;
import com.cyverel.jbas.climate.OperatingMode;
import com.cyverel.jbas.climate.SupportedModes;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASNewElement;
import com.cyverel.jbas.packet.appdata.control.BASClimateControl;
import com.cyverel.jbas.packet.appdata.definitions.BASClimateElementSettingDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteElementDefinition;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a Element with functionality to communicate with climate devices.
 * This class takes a 'model' of the climate device state. The model is exposed via various methods.
 * This model can be modified (locally) by certain commands.
 */
public class ThermostatElement extends Element implements Parcelable, Localizer {

    private static final Logger LOG = LoggerFactory.getLogger(ThermostatElement.class.getSimpleName());
    /**
     * Created during field initialisation with the ID Element holds at that point. A later change
     * of ID does not reach this packet.
     */
    private final BASDeleteElementDefinition deleteSettingsPacket = new BASDeleteElementDefinition(super.getId());
    /**
     * A no-op default, so setClimateModel can notify before any callback is set. The null check
     * there also tolerates setClimateDataCallback(null).
     */
    private DataReceivedCallback callback = element -> {};
    /**
     * Stays ClimateModel.Nil until the first control packet arrives.
     */
    private ClimateModel model = ClimateModel.Nil;
    /** The climate settings */
    private BASClimateElementSettingDefinition configurePacket = new BASClimateElementSettingDefinition();

    /**
     * Creates a thermostat from a new element packet
     * @param ne BASNewElement
     */
    public ThermostatElement(BASNewElement ne) {
        super(ne);
    }

    /**
     * Creates a thermostat from an element definition
     * @param ed BASElementDefinition
     */
    public ThermostatElement(BASElementDefinition ed) {
        super(ed);
    }

    /**
     * Private, Parcel constructor
     * @param in Parcel
     */
    private ThermostatElement(Parcel in) {
        // Element fields keep their super() defaults. Model is read before configurePacket,
        // matching writeToParcel.
        super();
        model = in.readParcelable(getClass().getClassLoader());
        configurePacket = in.readParcelable(getClass().getClassLoader());
    }

    public void setClimateSettings(BASClimateElementSettingDefinition definitionPacket) {
        configurePacket = definitionPacket;
    }

    public void setClimateModel(BASClimateControl controlPacket) {
        // Takes the packet's model reference, then notifies the callback after the model is in
        // place.
        model = controlPacket.model;
        LOG.debug("setClimateModel: {}", model);
        if (callback != null) {
            callback.onData(this);
        }
    }

    public int getCurrentHumidity() {
        return model.indoorHumidity;
    }

    public double getCurrentTemperature() {
        return model.currentTemperature;
    }

    public FanMode getFanMode() {
        return model.fanMode;
    }

    public OperatingMode getOperatingMode() {
        return model.operatingMode;
    }

    public double getTargetTemperature() {
        return model.targetTemperature;
    }

    public double getTemperatureHigh() {
        return model.temperatureHigh;
    }

    public double getTemperatureLow() {
        return model.temperatureLow;
    }

    /**
     * @return Returns the display string of the temperature unit
     */
    public String getTemperatureDisplayUnit() {
        return model.temperatureUnit.displayString;
    }

    public boolean hasHumidity() {
        return model.hasHumidity();
    }

    public boolean hasAutoTemp() {
        return model.hasAutoTemp();
    }

    public boolean hasFanCirculate() {
        return model.hasFanCirculate();
    }

    public void setFanMode(FanMode fanMode) {
        // Edits the local model only; nothing goes to the device until getControlPacket is sent.
        model.fanMode = fanMode;
    }

    public void setOperatingMode(OperatingMode operatingMode) {
        model.operatingMode = operatingMode;
    }

    /**
     * Increases the target temperature.
     */
    public void raiseTargetTemp() {
        // The product type is passed through unchanged; this class applies no step or limit of its
        // own.
        model.raiseTargetTemp(getProductType());
    }

    /**
     * Decreases the target temperature.
     */
    public void dropTargetTemp() {
        model.dropTargetTemp(getProductType());
    }

    /**
     * Increases the cool temperature.
     */
    public void raiseCoolTemp() {
        model.raiseCoolTemp(getProductType());
    }

    /**
     * Decreases the cool temperature.
     */
    public void dropCoolTemp() {
        model.dropCoolTemp(getProductType());
    }

    /**
     * Increases the heat temperature.
     */
    public void raiseHeatTemp() {
        model.raiseHeatTemp(getProductType());
    }

    /**
     * Decreases the heat temperature.
     */
    public void dropHeatTemp() {
        model.dropHeatTemp(getProductType());
    }

    @Override
    public List<AssignableCommand> getAssignableCommands() {
        return new ArrayList<>();
    }

    @Override
    public BASPacket getDefinitionPacket() {
        return new BASPacket(new BASClimateElementSettingDefinition());
    }

    @Override
    public BASApplicationData getConfigurePacket() {
        return configurePacket;
    }

    @Override
    public BASApplicationData getControlPacket() {
        // A new control packet is built from the current model on every call, unlike
        // getConfigurePacket, which returns the stored instance.
        return new BASClimateControl(model);
    }

    @Override
    public BASApplicationData getDeleteSettingsPacket() {
        return deleteSettingsPacket;
    }

    @Override
    public int getControlId() {
        return model.controlId;
    }

    @Override
    public void setControlId(int id) {
        model.controlId = id;
    }

    public void setClimateDataCallback(DataReceivedCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the current displayed temperature
     * @return Returns the current displayed temperature as a String
     */
    public String getDisplayCurrentTemp() {
        // The cast truncates toward zero: 72.9 shows "72", and -0.5 shows "0". The same applies to
        // the other display temperatures.
        return String.valueOf((int) getCurrentTemperature());
    }

    /**
     * Returns the current displayed humidity level
     * @return Returns the current displayed humidity as a String
     */
    public String getDisplayHumidity() {
        return getCurrentHumidity() + "%";
    }

    /**
     * Returns the current displayed target temperature level
     * @return Returns the currently targeted displayed temperature as a String, or "OFF" when the device is off
     */
    public String getDisplayTargetTemp() {
        // In Off mode "OFF" is shown regardless of the stored target.
        if (getOperatingMode() == OperatingMode.Off) {
            return "OFF";
        }
        return String.valueOf((int) getTargetTemperature());
    }

    /**
     * Returns the current displayed cool temperature
     * @return Returns the current displayed cool temperature as a String
     */
    public String getDisplayCoolTemp() {
        return String.valueOf((int) getTemperatureHigh());
    }

    /**
     * Returns the current displayed heat temperature
     * @return Returns the current displayed heat temperature as a String
     */
    public String getDisplayHeatTemp() {
        return String.valueOf((int) getTemperatureLow());
    }

    /**
     * The modes supported by the climate device.
     * May be used to determine which options are available.
     * @return The SupportedModes of the climate model
     */
    public SupportedModes getOptions() {
        return model.options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes the Parcel data for this classes' fields specifically.
     * @param dest Parcel
     * @param flags Parcel flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, 0);
        dest.writeParcelable(configurePacket, 0);
    }

    @Override
    public int localize(float cel) {
        // Conversion from Celsius is left entirely to the model.
        return model.localize(cel);
    }

    public interface DataReceivedCallback {
        void onData(ThermostatElement e);
    }

    /**
     * Parcelable.Creator
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ThermostatElement createFromParcel(Parcel in) {
            return new ThermostatElement(in);
        }

        public ThermostatElement[] newArray(int size) {
            return new ThermostatElement[size];
        }
    };
}
