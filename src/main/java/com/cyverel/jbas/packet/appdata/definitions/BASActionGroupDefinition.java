/*
 * Holds an action group: an ID, a name and a list of item strings. It is read from a
 * pipe-delimited field array and passed between Android components as a Parcelable string array.
 * The array constructor parses type, ID, name, item count and then that many items. writeToParcel
 * sends toArray, and CREATOR rebuilds through the same constructor, so toArray and the constructor
 * must agree on field order. Both toArray and toString fall back to just the type, or type and ID,
 * when the name is null or the count is zero.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASActionGroupDefinition extends BASApplicationData implements Parcelable {

    private static final Logger LOG = LoggerFactory.getLogger( BASActionGroupDefinition.class.getSimpleName() );

    private int mMessageNumber;
    private int mActionGroupID;
    private String mName;
    private int mNumberOfItems;

    private List<String> mActionItems;

    /**
     * Leaves mActionItems null, the ID 0 and the name null. createFromParcel returns this on a
     * parse failure, so getActionItems on such an object returns null.
     */
    public BASActionGroupDefinition() {
        super(BASApplicationMessageType.ACTION_GROUP);

        mMessageNumber = BASApplicationMessageType.ACTION_GROUP.getValue();

        mMessageNumber = BASApplicationMessageType.ACTION_GROUP.getValue();


    }

    /**
     * mMessageNumber is always the ACTION_GROUP value, even though the superclass type comes from
     * aMessage[0].
     */
    public BASActionGroupDefinition(String[] aMessage) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(aMessage[0])));

        mMessageNumber = BASApplicationMessageType.ACTION_GROUP.getValue();

        mActionItems = new ArrayList<>();

        if(aMessage.length > 1)
            mActionGroupID = Integer.valueOf(aMessage[1]);


        // Name and count are read only with five or more fields. A four-field message (type, ID,
        // name, count 0) therefore loses its name and serialises in the short form.
        if (aMessage.length >= 5) {
            mName = aMessage[2];
            mNumberOfItems = Integer.valueOf(aMessage[3]);
        }

        // Items start at index 4. A count larger than the entries that follow throws
        // ArrayIndexOutOfBoundsException; for example, count 3 with two items reads index 6 of a
        // six-entry array. Entries beyond the count are ignored.
        for (int i = 0; i < mNumberOfItems; i++)
            mActionItems.add(aMessage[i + 4]);
    }


    // Parcelable
    @Override
    public int describeContents() { return 0; }
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<BASActionGroupDefinition>() {
        @Override
        public BASActionGroupDefinition createFromParcel(Parcel in) {

            // Any RuntimeException from parsing (bad number, short array) is logged. The receiver
            // then gets an empty instance instead of an exception.
            try {
                return (new BASActionGroupDefinition(in.createStringArray()));
            } catch (RuntimeException e) {
                LOG.error("createFromParcel: {}", e.getMessage());
                return new BASActionGroupDefinition();
            }
        }

        @Override
        public BASActionGroupDefinition[] newArray(int size) {
            return (new BASActionGroupDefinition[size]);
        }
    };


    public List<String> getActionItems() {
        return mActionItems;
    }

    public int getID() {
        return mActionGroupID;
    }

    public String getName() {
        return mName;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    /**
     * Keeps the count in step with the list. A null list throws NullPointerException here. The
     * list reference is stored, not copied, so later changes by the caller show through.
     */
    public void setActionItems(List<String> aActionItems) {
        this.mActionItems = aActionItems;

        mNumberOfItems = aActionItems.size();
    }

    public void setID(int aID) {
        this.mActionGroupID = aID;
    }

    public void setName(String aName) {
        this.mName = aName;
    }

    /**
     * Does not touch the list. toArray writes this count but appends every list item, so a
     * mismatch makes the constructor read the wrong number of items.
     */
    public void setNumberOfItems(int aNumberOfItems) {
        this.mNumberOfItems = aNumberOfItems;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeStringArray(toArray());
    }

    public String[] toArray() {

        // An ID of 0 is treated as absent, so group 0 in short form serialises to the type alone.
        if (getName() == null || getNumberOfItems() == 0) {
            if (mActionGroupID != 0)
                return new String[]{String.valueOf(mMessageNumber), String.valueOf(mActionGroupID)};

            return new String[]{String.valueOf(mMessageNumber)};
        }

        // Full layout is type, ID, name, count, then the items, matching constructor indices 0 to
        // 3 and 4 onward. The stored count is used as it is.
        return BASUtils.concatArray(new String[] {  String.valueOf(mMessageNumber),
                                                    String.valueOf(mActionGroupID),
                                                    mName,
                                                    String.valueOf(mNumberOfItems) }, mActionItems.toArray(new String[mActionItems.size()]));


    }



    @Override
    public String toString() {


        if (getName() == null || getNumberOfItems() == 0) {
            if (mActionGroupID != 0)
                return BASUtils.joinArray(new String[]{String.valueOf(mMessageNumber), String.valueOf(mActionGroupID)}, "|");

            return BASUtils.joinArray(new String[]{String.valueOf(mMessageNumber)}, "|");
        }

        // Unlike toArray, toString resets the count from the list size first, so the two outputs
        // can differ after setNumberOfItems.
        mNumberOfItems = mActionItems.size();

        String[] message = BASUtils.concatArray(new String[]{String.valueOf(mMessageNumber), String.valueOf(mActionGroupID), mName, String.valueOf(mNumberOfItems)}, mActionItems.toArray(new String[mActionItems.size()]));

        return BASUtils.joinArray(message, "|");
    }
}
