/*
 * Describes one controllable device. It holds a brand and model, taken from SupportedDeviceList or
 * from free-text custom names, a connection type and interface, arrays of transport, protocol and
 * configuration settings, and lists of commands, events, polled events and action sequences. The
 * constructors take every part directly, read the parts from a BaseSettings, or build an IR device
 * around a given command list. getBrandName and getModelName fall back to the custom strings, and
 * isEqual and supportsCommand compare devices by those names and by the prefixes of command
 * actions.
 */
package com.cyverel.jbas.connect.supported;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;
import com.cyverel.jbas.connect.supported.settings.BaseSettings;
import com.cyverel.jbas.connect.util.ProtocolDefaults;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;

import java.util.ArrayList;
import java.util.List;

public class SupportedDevice {
    /**
     * No constructor sets ApplianceID, fileName or IRPort, and clone leaves them at their defaults
     * in the copy.
     */
    public int ApplianceID;
    public String fileName;
    public int IRPort;
    /**
     * The custom names start as "" rather than null, so a device with a CUSTOM or null brand or
     * model reports an empty name unless these are set.
     */
    public String customType = "";
    public String customBrand = "";
    public String customModel = "";
    BASConnectType mType;
    BASConnectInterfaceType mInterface;
    String[] mTransportSettings;
    String[] mProtocolSettings;
    String[] mConfigurationSettings;
    SupportedDeviceList.Brand mBrand;
    SupportedDeviceList.Model mModel;
    /**
     * The lists start empty so that addCommand works after the no-argument constructor. The other
     * constructors replace them with the lists they are given.
     */
    private List<Command> mCommandList = new ArrayList<Command>();
    private List<Event> mEventList = new ArrayList<Event>();
    private List<PolledEvent> mPolledEventList = new ArrayList<PolledEvent>();
    private List<ActionSequence> mActionSequenceList = new ArrayList<ActionSequence>();

    public SupportedDevice() {
    }

    /**
     * Passes the getters' results straight through, so the copy shares the same list and array
     * objects. A command added to a clone also appears in the original. The custom names are
     * copied afterwards because the constructor it delegates to does not set them.
     */
    private SupportedDevice(SupportedDevice supportedDevice) {
        this(
                supportedDevice.getBrand(),
                supportedDevice.getModel(),
                supportedDevice.getType(),
                supportedDevice.getInterface(),
                supportedDevice.getTransportSettings(),
                supportedDevice.getProtocolSettings(),
                supportedDevice.getConfigurationSettings(),
                supportedDevice.getCommandList(),
                supportedDevice.getEventList(),
                supportedDevice.getPolledEventList(),
                supportedDevice.getActionSequenceList()
        );
        customType = supportedDevice.customType;
        customModel = supportedDevice.customModel;
        customBrand = supportedDevice.customBrand;

    }

    /**
     * Builds an IR device that keeps only the other device's custom names and uses the given
     * commands. Its brand and model stay null, so the name getters return the custom strings. Its
     * event lists keep their empty defaults, its transport and configuration settings are empty
     * arrays, and its protocol settings are ProtocolDefaults.ASCII_MODE.
     */
    public SupportedDevice(SupportedDevice supportedDevice, List<Command> commands) {
        customBrand = supportedDevice.customBrand;
        customModel = supportedDevice.customModel;
        customType = supportedDevice.customType;
        mCommandList = commands;
        mType = BASConnectType.IR;
        mInterface = BASConnectInterfaceType.IR;
        mTransportSettings = new String[]{

        };
        mProtocolSettings = ProtocolDefaults.ASCII_MODE;
        mConfigurationSettings = new String[]{

        };
    }

    /**
     * Package-private. It reads each settings array and list from baseSettings and passes them to
     * the full constructor.
     */
    SupportedDevice(SupportedDeviceList.Brand brand,
                    SupportedDeviceList.Model model, BASConnectType type,
                    BASConnectInterfaceType interfaceType, BaseSettings baseSettings) {
        this(brand, model,
                type,
                interfaceType,
                baseSettings.getTransportSettings(),
                baseSettings.getProtocolSettings(),
                baseSettings.getConfigurationSettings(),
                baseSettings.getCommandList(),
                baseSettings.getEventList(),
                baseSettings.getPolledEventList(),
                baseSettings.getActionSequence());
    }

    /**
     * Stores every argument as given, without copying, so the caller and this device share the
     * lists and arrays.
     */
    public SupportedDevice(SupportedDeviceList.Brand brand,
                           SupportedDeviceList.Model model, BASConnectType type, BASConnectInterfaceType interfaceType,
                           String[] transportSettings, String[] protocolSettings, String[] configurationSettings, List<Command> commandList, List<Event> eventList, List<PolledEvent> polledEventList, List<ActionSequence> actionSequenceList) {
        mBrand = brand;
        mModel = model;
        mType = type;
        mInterface = interfaceType;
        mTransportSettings = transportSettings;
        mProtocolSettings = protocolSettings;
        mConfigurationSettings = configurationSettings;
        mCommandList = commandList;
        mEventList = eventList;
        mPolledEventList = polledEventList;
        mActionSequenceList = actionSequenceList;

    }

    public void addCommand(Command command) {
        mCommandList.add(command);
    }

    @Override
    public SupportedDevice clone() {
        return new SupportedDevice(this);
    }

    public List<ActionSequence> getActionSequenceList() {
        return mActionSequenceList;
    }

    public void setActionSequenceList(List<ActionSequence> actionSequenceList) {
        mActionSequenceList = actionSequenceList;
    }

    public SupportedDeviceList.Brand getBrand() {
        return mBrand;
    }

    public void setBrand(SupportedDeviceList.Brand brand) {
        mBrand = brand;
    }

    public String getBrandName() {
        // With Brand.CUSTOM or a null brand and customBrand "Lab TV", this returns "Lab TV"; any
        // other brand returns its getText().
        return mBrand == null || mBrand == SupportedDeviceList.Brand.CUSTOM ? customBrand : mBrand.getText();
    }

    public List<Command> getCommandList() {
        return mCommandList;
    }

    public void setCommandList(List<Command> commandList) {
        mCommandList = commandList;
    }

    public String[] getConfigurationSettings() {
        return mConfigurationSettings;
    }

    public void setConfigurationSettings(String[] configurationSettings) {
        mConfigurationSettings = configurationSettings;
    }

    public List<Event> getEventList() {
        return mEventList;
    }

    public void setEventList(List<Event> eventList) {
        mEventList = eventList;
    }

    public BASConnectInterfaceType getInterface() {
        return mInterface;
    }

    public void setInterface(BASConnectInterfaceType interfaceType) {
        mInterface = interfaceType;
    }

    public SupportedDeviceList.Model getModel() {
        return mModel;
    }

    public void setModel(SupportedDeviceList.Model model) {
        mModel = model;
    }

    public String getModelName() {
        return mModel == null || mModel == SupportedDeviceList.Model.CUSTOM ? customModel : mModel.getText();
    }

    public List<PolledEvent> getPolledEventList() {
        return mPolledEventList;
    }

    public void setPolledEventList(List<PolledEvent> polledEventList) {
        mPolledEventList = polledEventList;
    }

    public String[] getProtocolSettings() {
        return mProtocolSettings;
    }

    public void setProtocolSettings(String[] protocolSettings) {
        mProtocolSettings = protocolSettings;
    }

    public String[] getTransportSettings() {
        return mTransportSettings;
    }

    public void setTransportSettings(String[] transportSettings) {
        mTransportSettings = transportSettings;
    }

    public BASConnectType getType() {
        return mType;
    }

    public void setConnectType(BASConnectType type) {
        mType = type;
    }

    public boolean hasCustomBrand() {
        // A null or empty customBrand gives false.
        return customBrand != null ? !customBrand.isEmpty() : false;
    }

    public boolean hasManyCommands() {
        // True only when there are two or more commands.
        return mCommandList.size() > 1;
    }

    public boolean hasModelName() {
        // A CUSTOM or null model with an empty customModel counts as having no model name.
        return !(getModelName().isEmpty());
    }

    public boolean isEqual(SupportedDevice device) {
        // Devices match only when both brand name and model name are equal with case. Settings,
        // type and commands are not compared.
        return device.getBrandName().equals(getBrandName()) ? device.getModelName().equals(getModelName()) : false;
    }

    public boolean supportsCommand(String command) {
        for (Command c : getCommandList()) {
            String baseCommand;
            try {
                // Keeps the text before the last FIELD_SEPARATOR. When the action has no
                // separator, lastIndexOf returns -1 and substring(0, -1) throws, so the catch uses
                // the whole action.
                baseCommand = c.action.substring(0, c.action.lastIndexOf(Command.FIELD_SEPARATOR));
            } catch (StringIndexOutOfBoundsException e) {
                baseCommand = c.action;
            }
            // The comparison ignores case, so "volume-up" matches an action made of VOLUME-UP, the
            // separator and an appliance id.
            if (baseCommand.equalsIgnoreCase(command))
                return true;
        }
        return false;
    }
}
