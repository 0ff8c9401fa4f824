/*
 * Models a connected device element: it keeps a list of supported devices plus the connect type,
 * interface type and MAC address that describe how the element is reached. Elements built from a
 * device are marked as drivers and named after that device. Copies go through the copy
 * constructor, which clones each device. setDevice replaces the list with one device and adopts
 * its connect type and interface, while the list setters copy a list without touching those
 * fields. The packet hooks of Element return null here, and getAssignableCommands, which returns
 * an empty list, is overridden by the garage and security subclasses.
 */
package com.cyverel.jbas.connect.connectElement;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectElement extends Element {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectElement.class.getSimpleName());
    private List<SupportedDevice> mDevices = new ArrayList<>();
    private BASConnectType mConnectType = BASConnectType.UNKNOWN;
    private BASConnectInterfaceType mInterface;
    private String mMacAddress;
    /**
     * Fixed at construction: true only for elements built from a supported device.
     */
    private final boolean isDriver;

    public
    ConnectElement() {
        super();
        isDriver = false;
    }

    /**
     * Copies identity fields through Element's setters, then rebuilds the device list from clone()
     * of each of other's devices.
     */
    public
    ConnectElement(ConnectElement other) {
        super.setProductType(other.getProductType());
        super.setRoom(other.getRoom());
        super.setId(other.getId());
        super.setName(other.getName());
        isDriver = other.isDriver;
        mMacAddress = other.getMacAddress();
        // For a single device, setDevice below overwrites mConnectType and mInterface with the
        // device's own values, so these copied values survive only when other has zero or several
        // devices.
        mConnectType = other.getConnectType();
        mInterface = other.getInterfaceType();
        // copy multiple devices as well
        if (other.hasManyDevices()) {
            // mDevices is still empty here, so appending keeps the clones in other's order.
            for (SupportedDevice d : other.getDevices()) {
                addDevice(d.clone());
            }
        } else if (other.hasDevices()) {
            // clone a single device
            setDevice(other.getFirstDevice().clone());
        }
    }

    /**
     * Builds a driver element named from the device; for example customBrand "X", customType "TV"
     * and customModel "M1" give "X TV(M1)". connectType and interfaceType are applied after
     * setDevice, so they override the values setDevice takes from the device.
     */
    public
    ConnectElement(SupportedDevice device, BASConnectType connectType, BASConnectInterfaceType interfaceType) {
        super();
        setNameFrom(device);
        setDevice(device);
        setConnectType(connectType);
        setInterfaceType(interfaceType);
        isDriver = true;
    }

    /**
     * Returns a non-driver element with a placeholder name and MAC, no devices, an unknown connect
     * type and the raw-connect interface.
     */
    public static
    ConnectElement getDebugConnectElement() {
        ConnectElement connect = new ConnectElement();
        connect.setName("Debug Device");
        connect.setMacAddress("????????????????");
        connect.setConnectType(BASConnectType.UNKNOWN);
        connect.setInterfaceType(BASConnectInterfaceType.RAW_CONNECT);
        return connect;
    }

    private void
    setNameFrom(SupportedDevice device) {
        super.setName(device.customBrand + " " + device.customType + "(" + device.customModel + ")");
    }

    public void
    addDevice(SupportedDevice devDescript) {
        mDevices.add(devDescript);
    }

    /**
     * Filters rather than empties the list: only devices that have both many commands and a model
     * name are kept. For example, of three devices where just one has several commands and a model
     * name, one remains.
     */
    public void
    clearDevices() {
        List<SupportedDevice> newDev = new ArrayList<>();
        for (SupportedDevice d : mDevices) {
            if (d.hasManyCommands() && d.hasModelName()) {
                newDev.add(d);
            }
        }
        mDevices = new ArrayList<>();
        mDevices = newDev;
    }

    @Override
    public ConnectElement
    clone() {
        return new ConnectElement(this);
    }

    @Override
    public List<AssignableCommand>
    getAssignableCommands() {
        return new ArrayList<>();
    }

    @Override
    public BASApplicationData
    getConfigurePacket() {
        return null;
    }

    public BASConnectType
    getConnectType() {
        return mConnectType;
    }

    /**
     * The control id is fixed at 0, and setControlId ignores its argument.
     */
    @Override
    public int
    getControlId() {
        return 0;
    }

    @Override
    public BASApplicationData
    getControlPacket() {
        return null;
    }

    @Override
    public BASPacket
    getDefinitionPacket() {
        return null;
    }

    @Override
    public BASApplicationData
    getDeleteSettingsPacket() {
        return null;
    }

    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public SupportedDevice
    getDeviceAt(int ndx) {
        if (ndx >= mDevices.size()) {
            return null;
        }
        return mDevices.get(ndx);
    }

    /**
     * Returns the live list, so changes made by callers affect this element.
     */
    public List<SupportedDevice>
    getDevices() {
        return mDevices;
    }

    public SupportedDevice
    getFirstDevice() {
        return mDevices.isEmpty() ? null : mDevices.get(0);
    }

    public BASConnectInterfaceType
    getInterfaceType() {
        return mInterface;
    }

    public boolean
    getIsDriver() {
        return isDriver;
    }

    public String
    getMacAddress() {
        return mMacAddress;
    }

    public boolean
    hasDevices() {
        return getDevices().size() > 0;
    }

    public boolean
    hasMacAddress() {
        return mMacAddress != null;
    }

    /**
     * False when no MAC is set; otherwise an exact, case-sensitive string comparison.
     */
    public boolean
    hasMacAddress(String mac) {
        return hasMacAddress() ? mMacAddress.equals(mac) : false;
    }

    public boolean
    hasManyDevices() {
        return getDevices().size() > 1;
    }

    public void
    setConnectType(BASConnectType connectType) {
        mConnectType = connectType;
    }

    @Override
    public void
    setControlId(int controlId) {
    }

    /**
     * Replaces every device with this one and adopts its connect type and interface; the IR
     * subclass overrides this to also derive its IR type.
     */
    public void
    setDevice(SupportedDevice device) {
        LOG.info("setDevice: type={}, interface={}, customType={}",
                device.getType(), device.getInterface(), device.customType);
        mDevices.clear();
        mDevices.add(device);
        mConnectType = device.getType();
        mInterface = device.getInterface();
    }

    /**
     * Both list setters copy the given list and, unlike setDevice, leave connect type and
     * interface unchanged.
     */
    public void
    setDeviceList(List<SupportedDevice> deviceList) {
        mDevices = new ArrayList<>(deviceList);
    }

    public void
    setDevices(List<SupportedDevice> deviceList) {
        mDevices = new ArrayList<>(deviceList);
    }

    public void
    setInterfaceType(BASConnectInterfaceType raw) {
        mInterface = raw;
    }

    public void
    setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }
}
