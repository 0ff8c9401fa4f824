/*
 * Builds a static catalogue of supported devices and answers lookups over it. Each entry pairs a
 * Brand and Model with a BASConnectType, a BASConnectInterfaceType and a BaseSettings subclass.
 * The first constructor call fills mDeviceList and every later instance reuses it, so all instance
 * methods read the same shared list in insertion order. The queries are linear scans: some return
 * one device or null, others build a fresh filtered list, and the type and brand listings drop
 * duplicates while keeping first-seen order.
 */
package com.cyverel.jbas.connect.supported;

import com.cyverel.jbas.connect.supported.settings.GarageDoor;
import com.cyverel.jbas.connect.supported.settings.HSIMSettingsDSC;
import com.cyverel.jbas.connect.supported.settings.HSIMSettingsHoneywell;
import com.cyverel.jbas.connect.supported.settings.UrtsiSettings;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;

import java.util.ArrayList;
import java.util.List;

public class SupportedDeviceList {

    /**
     * Display names for each model; fromString matches and getText returns the text, not the
     * constant name. Every model except CUSTOM has exactly one entry in the device list.
     */
    public enum Model {
        VISTA21IP("Vista-21IP"),
        VISTA128BPT("Vista-128BPT Series"),
        VISTA128FBP("Vista-128FBP"),
        VISTA250BPT("Vista-250BPT"),
        VISTA10P("Vista-10P"),
        VISTA10SE("Vista-10SE"),
        VISTA15("Vista-15"),
        VISTA15P("Vista-15P"),
        VISTA20P("Vista-20P"),
        VISTA20PUL("Vista-20PUL"),
        VISTA50PUL("Vista-50PUL"),
        VISTA20SE("Vista-20SE"),
        VISTA30("Vista-30PSE"),
        VISTA128B("Vista-128B"),
        VISTA128BP("Vista-128BP"),
        VISTA40("Vista-40"),
        VISTA50P("Vista-50P"),
        VISTA250BP("Vista-250BP"),
        FIRST_ALERT("First Alert FA-168C"),
        SAFEWATCH("Safewatch 3000"),
        DSC1864("DSC PC1864"),
        DSC1832("DSC 1832"),
        DSC1616("DSC 1616"),
        DSC1404("DSC 1404"),
        GARAGE("Garage Controller"),
        URTSI("URTSI"),
        CUSTOM("Custom");

        private String text;

        private Model(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * Scans the values in declaration order and returns the first whose text equals the
         * argument ignoring case, or null for a null or unmatched argument. "vista-20p" yields
         * VISTA20P, but "VISTA20P" yields null because the hyphen is missing, and VISTA30 is found
         * only as "Vista-30PSE".
         */
        public static Model fromString(String text) {
            if (text != null) {
                for (Model m : Model.values()) {
                    if (text.equalsIgnoreCase(m.text)) {
                        return m;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The Vista models are registered under HONEYWELL, and VISTA, UNKNOWN, CUSTOM and HOME_BREW
     * have no entry in the list, so getDevicesByBrand returns an empty list for them.
     */
    public enum Brand {
        HONEYWELL("Honeywell"),
        DSC("DSC"),
        VISTA("Vista-Ademco"),
        SAFEWATCH("Safewatch"),
        FIRST_ALERT("First Alert"),
        UNKNOWN("Unknown"),
        GENERIC("Generic"),
        CUSTOM("Custom"),
        HOME_BREW("Home Brew"),
        SOMFY("Somfy");


        private String text;

        private Brand(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * Same lookup as Model.fromString: "vista-ademco" gives VISTA, but "VISTA" gives null
         * because it does not equal the full text.
         */
        public static Brand fromString(String text) {
            if (text != null) {
                for (Brand b : Brand.values()) {
                    if (text.equalsIgnoreCase(b.text)) {
                        return b;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Shared by every instance and filled only by the first constructor call; since the queries
     * are instance methods, it is always populated when any of them runs. The order of the add
     * calls fixes the order of every list the queries return.
     */
    private static List<SupportedDevice> mDeviceList;

    public SupportedDeviceList() {
        // Without this guard each new instance would add the 26 entries again, and every filtered
        // list would repeat them.
        if (mDeviceList == null) {
            mDeviceList = new ArrayList<SupportedDevice>();

            // This is the default implementation for all honeywell devices.
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA10P, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            // Each entry gets its own settings object. The Safewatch and First Alert entries reuse
            // the Honeywell settings class, the garage entry is the only RELAY_SENSOR device and
            // the URTSI entry the only SHADES device.
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA10SE, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA15, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA15P, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA20P, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA20PUL, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA20SE, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA21IP, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA30, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA40, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA50P, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA50PUL, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA128B, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA128BP, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA128BPT, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA128FBP, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA250BP, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));
            mDeviceList.add(new SupportedDevice(Brand.HONEYWELL, Model.VISTA250BPT, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));

            //DSC ALARM DATA
            mDeviceList.add(new SupportedDevice(Brand.DSC, Model.DSC1404, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsDSC()));
            mDeviceList.add(new SupportedDevice(Brand.DSC, Model.DSC1616, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsDSC()));
            mDeviceList.add(new SupportedDevice(Brand.DSC, Model.DSC1832, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsDSC()));
            mDeviceList.add(new SupportedDevice(Brand.DSC, Model.DSC1864, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsDSC()));

            // The Safewatch uses the same settings as the Honeywell units.
            mDeviceList.add(new SupportedDevice(Brand.SAFEWATCH, Model.SAFEWATCH, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));

            // The FIRST ALERT alarm panel uses the same settings as the Honeywell units.
            mDeviceList.add(new SupportedDevice(Brand.FIRST_ALERT, Model.FIRST_ALERT, BASConnectType.SECURITY, BASConnectInterfaceType.SERIAL, new HSIMSettingsHoneywell()));

            // This is for the generic garage controller
            mDeviceList.add(new SupportedDevice(Brand.GENERIC, Model.GARAGE, BASConnectType.GARAGE, BASConnectInterfaceType.RELAY_SENSOR,  new GarageDoor()));

            // This is for the Somfy URTSI shade controller
            mDeviceList.add(new SupportedDevice(Brand.SOMFY, Model.URTSI, BASConnectType.SHADES, BASConnectInterfaceType.SERIAL,  new UrtsiSettings()));
        }
    }

    /**
     * returns a list of BASConnectType devices that are currently supported.
     */
    public List<BASConnectType> getAllTypes() {
        List<BASConnectType> types = new ArrayList<BASConnectType>();
        // lastType starts at UNKNOWN and changes only when a type is added, so a device of type
        // UNKNOWN would never appear in the result. The contains check keeps the list unique, and
        // the lastType test only skips that check for runs of one type. Here the result is
        // SECURITY, GARAGE, SHADES, because the 24 security panels come first.
        BASConnectType lastType = BASConnectType.UNKNOWN;

        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            BASConnectType temp = sd.getType();
            if ((temp != lastType) && (!types.contains(temp))) {
                lastType = temp;
                types.add(temp);
            }
        }
        return types;
    }

    /**
     * Returns a list of brands that are supported for any BASConnectType
     * @param type security, garage, shades...
     * @return a list of all the supported brands for the given type
     */
    public List<Brand> getBrandsByType(BASConnectType type) {
        List<Brand> brands = new ArrayList<Brand>();
        // Only devices of the requested type count, and brands come out in the order they were
        // first added. SECURITY gives HONEYWELL, DSC, SAFEWATCH, FIRST_ALERT, GARAGE gives only
        // GENERIC, and a type with no devices gives an empty list; as above, Brand.UNKNOWN is
        // never returned.
        Brand lastBrand = Brand.UNKNOWN;

        for (int x = 0; x < mDeviceList.size(); x++) {
            if (mDeviceList.get(x).getType() == type) {
                SupportedDevice sd = mDeviceList.get(x);
                Brand temp = sd.getBrand();
                if ((temp != lastBrand) && (!brands.contains(temp))) {
                    lastBrand = temp;
                    brands.add(temp);
                }
            }
        }
        return brands;
    }

    /**
     * Returns the first entry holding the same enum constant. Model.CUSTOM has no entry and a null
     * argument matches nothing, so both give null.
     */
    public SupportedDevice getDevice(Model model) {
        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            if (sd.getModel() == model) return sd;
        }
        return null;
    }

    /**
     * Returns the first entry whose getModelName equals the argument ignoring case, or null. A
     * null name never matches, because String.equalsIgnoreCase returns false for null.
     */
    public SupportedDevice getDeviceByName(String name) {
        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            if (sd.getModelName().equalsIgnoreCase(name)) return sd;
        }
        return null;
    }

    /**
     * Collects every entry of the brand in registration order, e.g. DSC gives the four DSC panels
     * from 1404 to 1864; an unused brand gives an empty list, not null.
     */
    public List<SupportedDevice> getDevicesByBrand(Brand brand) {
        List<SupportedDevice> devices = new ArrayList<SupportedDevice>();

        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            if (sd.getBrand() == brand) {
                devices.add(sd);
            }
        }
        return devices;
    }

    // returns a list of supported devices that use the specified BASConnect interface type
    public List<SupportedDevice> getDevicesByInterface(BASConnectInterfaceType iface) {
        // With the entries above, SERIAL selects 25 devices, all except the garage controller, and
        // RELAY_SENSOR selects only the garage controller.
        List<SupportedDevice> devices = new ArrayList<SupportedDevice>();

        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            if (sd.getInterface() == iface) {
                devices.add(sd);
            }
        }
        return devices;
    }

    // returns a list of supported devices that are of this type
    public List<SupportedDevice> getDevicesByType(BASConnectType type) {
        // A new list is built on each call, so callers can add to or remove from it without
        // changing the shared catalogue. SECURITY yields the 18 Honeywell, 4 DSC, Safewatch and
        // First Alert entries.
        List<SupportedDevice> devices = new ArrayList<SupportedDevice>();

        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            if (sd.getType() == type) {
                devices.add(sd);
            }
        }
        return devices;
    }

    // returns a list of BASConnectTypes that have devices that use the given BASConnect interface type
    public List<BASConnectType> getTypesByInterface(BASConnectInterfaceType iface) {
        List<BASConnectType> types = new ArrayList<BASConnectType>();
        // Same de-duplication as getAllTypes, limited to devices with the given interface: SERIAL
        // gives SECURITY then SHADES, RELAY_SENSOR gives GARAGE.
        BASConnectType lastType = BASConnectType.UNKNOWN;

        for (int x = 0; x < mDeviceList.size(); x++) {
            SupportedDevice sd = mDeviceList.get(x);
            if (sd.getInterface() == iface) {
                BASConnectType currentType = sd.getType();
                if ((currentType != lastType) && (!types.contains(currentType))) {
                    lastType = currentType;
                    types.add(currentType);
                }
            }
        }
        return types;
    }
}
