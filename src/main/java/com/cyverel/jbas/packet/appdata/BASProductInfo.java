/*
 * Requests and parses product information for one element. The int constructor builds a request
 * that toString writes as "PRODUCT_INFO|ElementID", or as the type alone when the id is zero or
 * negative. The String[] constructor reads the type and, from two fields on, the element id; only
 * with at least eleven fields does it fill the nine string fields in fixed order and clear
 * isRequest. toString writes a reply in the same order it is parsed, while toDisplayMessage lists
 * the same values as tab-separated lines in a different order.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This message indicates a product information.
 */
public class BASProductInfo extends BASApplicationData {

    /**
     * Kept apart from the inherited type; toString writes this number first.
     */
    private int mMessageType;

    private int mElementID;

    private String mFirmwareVersion;

    private String mProductType;

    private String mSelfTestResult;

    private String mSoftwareVersion;

    private String mSSID;

    private String mWiFiBitrate;

    private String mWiFiFrequency;

    private String mWiFiLinkQuality;

    private String mSignalLevel;

    private boolean isRequest = true;

    public BASProductInfo(int elementID) {
        super(BASApplicationMessageType.PRODUCT_INFO);

        this.mMessageType = BASApplicationMessageType.PRODUCT_INFO.getValue();
        this.mElementID = elementID;
    }

    public BASProductInfo(String[] messageArray) {
        // A non-numeric first or second field throws NumberFormatException before any other field
        // is read.
        super(BASApplicationMessageType.valueOf(Integer.valueOf(messageArray[0]).intValue()));

        mMessageType = Integer.valueOf(messageArray[0]);
        if (messageArray.length > 1) {
            this.mElementID = Integer.valueOf(messageArray[1]);
        }

        // Needs at least eleven fields and ignores any beyond index 10; with three to ten fields
        // every string stays null and the object is still a request.
        if (messageArray.length > 10) {
            isRequest = false;

            mProductType = messageArray[2];
            mSoftwareVersion = messageArray[3];
            mFirmwareVersion = messageArray[4];
            mSelfTestResult = messageArray[5];
            mSSID = messageArray[6];
            mWiFiFrequency = messageArray[7];
            mWiFiBitrate = messageArray[8];
            mWiFiLinkQuality = messageArray[9];
            mSignalLevel = messageArray[10];
        }
    }

    public int getElementID() {
        return mElementID;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getSSID() {
        return mSSID;
    }

    public String getSelfTestResult() {
        return mSelfTestResult;
    }

    public String getSignalLevel() {
        return mSignalLevel;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public String getWiFiBitrate() {
        return mWiFiBitrate;
    }

    public String getWiFiFrequency() {
        return mWiFiFrequency;
    }

    public String getWiFiLinkQuality() {
        return mWiFiLinkQuality;
    }

    /**
     * Values that were never parsed, as on a request, print as "null" through string
     * concatenation.
     */
    public String toDisplayMessage() {
        return "Software Version: \t " + getSoftwareVersion() + "\n" + "Firmware Version:" + "\t"
                + getFirmwareVersion() + "\n" + "WiFi Link Quality:" + "\t" + getWiFiLinkQuality()
                + "\n" + "WiFi Frequency:" + "\t" + getWiFiFrequency() + "\n" + "WiFi Bitrate:"
                + "\t" + getWiFiBitrate() + "\n" + "WiFi Signal Strength:" + "\t"
                + getSignalLevel() + "\n" + "Self Test Result:" + "\t" + getSelfTestResult() + "\n"
                + "SSID:" + "\t" + getSSID() + "\n" + "Product Type:" + "\t" + getProductType();
    }

    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        parts.add(String.valueOf(mMessageType));

        if (isRequest) {
            // new BASProductInfo(0) gives only "type", while new BASProductInfo(5) gives "type|5".
            if (mElementID > 0) {
                parts.add(String.valueOf(mElementID));
            }
        } else {
            // Writes the element id and then the nine strings in the order they were read from
            // indices 2 to 10, so parsing the result gives back the same fields.
            parts.addAll(Arrays.asList(
                    String.valueOf(mElementID), String.valueOf(mProductType),
                    String.valueOf(mSoftwareVersion), String.valueOf(mFirmwareVersion),
                    String.valueOf(mSelfTestResult), String.valueOf(mSSID),
                    String.valueOf(mWiFiFrequency), String.valueOf(mWiFiBitrate),
                    String.valueOf(mWiFiLinkQuality), String.valueOf(mSignalLevel)));
        }
        return BASUtils.joinArray(parts.toArray(new String[0]), "|");
    }
}
