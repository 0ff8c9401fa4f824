/*
 * Carries audio element information in two shapes. A request holds only the message type and an
 * optional element ID; a response adds name, IP address, product type and MAC address. isRequest
 * starts true and is cleared only when the array constructor sees more than five fields, and
 * toArray chooses the short or full layout from that flag. toString and writeToParcel both use
 * toArray, so a parcel round trip runs through the same constructor that parses incoming messages.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASAudioElementInformation extends BASApplicationData implements Parcelable {

    private static final Logger LOG = LoggerFactory.getLogger( BASAudioElementInformation.class.getSimpleName() );

    /**
     * Picks the layout toArray writes; only the array constructor sets it to false.
     */
    private boolean isRequest = true;

    private int mMessageType;
    private int mElementID;

    private int mProductType;
    private String mElementName;
    private String mIPAddress;
    private String mMACAddress;


    /**
     * Leaves mMessageType at 0, so toArray writes "0" rather than the AUDIO_ELEMENT_INFORMATION
     * value.
     */
    public BASAudioElementInformation() {
        super(BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION);
    }

    /**
     * Builds a request for one element. toArray omits an ID of 0.
     */
    public BASAudioElementInformation(int aElementID) {
        super(BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION);

        mMessageType = BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION.getValue();

        mElementID = aElementID;
    }

    public BASAudioElementInformation(String[] aMessage) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(aMessage[0])));

        mMessageType = Integer.valueOf(aMessage[0]);

        if (aMessage.length > 1)
            mElementID = Integer.valueOf(aMessage[1]);


        // A response needs six fields (indices 0 to 5). With five, the message is treated as a
        // request and fields 2 to 4 are ignored.
        if (aMessage.length > 5) {
            this.isRequest = false;

            mElementName = aMessage[2];
            mIPAddress = aMessage[3];
            // Product type sits at index 4, between IP and MAC; toArray writes the same order.
            mProductType = Integer.valueOf(aMessage[4]);
            mMACAddress = aMessage[5];
        }
    }


    // Parcelable
    @Override
    public int describeContents() { return 0; }
    public static final Creator<BASAudioElementInformation> CREATOR = new Creator<BASAudioElementInformation>() {
        @Override
        public BASAudioElementInformation createFromParcel(Parcel in) {

            // createStringArray reads the parcelled array at whatever length it was written.
            // A RuntimeException while parsing makes the catch return an empty instance.
            String[] data;

            try {
                data = in.createStringArray();
                return (new BASAudioElementInformation(data));
            } catch (RuntimeException e) {
                LOG.error("createFromParcel: {}", e.getMessage());
                // The fallback has type 0, ID 0 and isRequest true, so writing it to a parcel
                // again yields just ["0"].
                return new BASAudioElementInformation();
            }
        }

        @Override
        public BASAudioElementInformation[] newArray(int size) {
            return (new BASAudioElementInformation[size]);
        }
    };




    public int getElementID() {
        return mElementID;
    }


    public String getIPAddress() {
        return mIPAddress;
    }

    public String getMACAddress() {
        return mMACAddress;
    }
    public int getProductType() {
        return mProductType;
    }

    public String[] toArray() {
        List<String> message = new ArrayList<>();

        message.add(String.valueOf(mMessageType));

        if (isRequest) {

            // In a request an ID of 0 counts as absent, leaving only the type.
            if(mElementID != 0)
                message.add(String.valueOf(mElementID));
        } else
            message.addAll( Arrays.asList(new String[] {  String.valueOf(mElementID),
                                                    mElementName,
                                                    mIPAddress,
                                                    String.valueOf(mProductType),
                                                    mMACAddress } ) );

        // The zero-length array lets toArray allocate one of the right size.
        return message.toArray(new String[0]);
    }

    @Override
    public String toString() {

        return BASUtils.joinArray(toArray(), "|");
    }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeStringArray(toArray()); }
}
