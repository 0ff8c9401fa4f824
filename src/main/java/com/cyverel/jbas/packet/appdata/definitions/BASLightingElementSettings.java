/*
 * Models a lighting element's settings as a pipe-separated record. The array constructor parses
 * level, ramp duration, up to four button assignments with an optional load max/min suffix, a
 * multiway option and two backlight levels, and toString builds a record from the current fields.
 * The isRequest flag picks between a short request form (type and optional element id) and the
 * full form; parsing a full record clears it, and so do the ramp, button-count and backlight
 * setters. getPacket and the parcel code use the raw array kept at parse time rather than the
 * fields, and the nested serializer joins those packets one per line.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.buttons.CommandType;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASLightingElementSettings extends BASApplicationData implements Parcelable {

    /**
     * Turns settings into newline-separated text built from each entry's getPacket, so the output
     * repeats the parsed raw records rather than the current field values.
     */
    public static class BASLightingElementSettingsSerializer {
        /**
         * Copies values in index order, which for a SparseArray is ascending key order, then
         * delegates to the list overload.
         */
        public static String serialize(SparseArray<BASLightingElementSettings> list) {

            List<BASLightingElementSettings> targetList = new ArrayList<BASLightingElementSettings>(
                    list.size());
            for (int i = 0; i < list.size(); i++) {
                BASLightingElementSettings value = list.valueAt(i);
                targetList.add(value);
            }
            return serialize(targetList);
        }

        public static String serialize(BASLightingElementSettings dev) {
            return dev.getPacket();
        }

        /**
         * Every packet is followed by a newline, so an empty list gives an empty string and n
         * entries give n lines.
         */
        public static String serialize(List<BASLightingElementSettings> list) {
            String result = "";
            for (BASLightingElementSettings dev : list) {
                result += serialize(dev) + "\n";
            }
            return result;
        }
    }

    private static final Logger LOG = LoggerFactory
            .getLogger(BASLightingElementSettings.class.getSimpleName());
    /**
     * Mirrors writeToParcel. It reads the count first, uses it to size the array, and
     * readStringArray then fills that array, so both sides must keep the same order.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BASLightingElementSettings createFromParcel(Parcel in) {
            String[] raw = new String[in.readInt()];
            in.readStringArray(raw);
            return new BASLightingElementSettings(raw);
        }

        @Override
        public BASLightingElementSettings[] newArray(int size) {
            return new BASLightingElementSettings[size];
        }
    };
    /**
     * Stays true until a full record is parsed or a clearing setter runs, and decides which form
     * toString emits; setElementID alone does not clear it.
     */
    private Boolean isRequest = true;

    /**
     * By default this holds only the message type's string form, so getPacket on a new instance
     * returns just that.
     */
    private String[] mRaw = { BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS.toString() };
    private int mMessageType;
    private int mElementID;
    private int mLevel;
    private int mRampDuration;
    /**
     * Starts at 1 so a new instance that leaves request mode writes one button slot.
     */
    private int mNumButtonAssignments = 1;
    /**
     * Four preset slots whose commands are "0". The parser caps the button count at this length,
     * and setNumberOfButtons replaces the whole array.
     */
    private ButtonAssignment[] mButtonAssignments = new ButtonAssignment[] {
            new ButtonAssignment(new AssignableCommand("0")),
            new ButtonAssignment(new AssignableCommand("0")),
            new ButtonAssignment(new AssignableCommand("0")),
            new ButtonAssignment(new AssignableCommand("0"))
    };
    /**
     * A load range of 0 to 100 is used whenever no max/min suffix is parsed.
     */
    private int mLoadMax = 100, mLoadMin = 0;
    private int mDaytimeBacklightLevel, mNighttimeBacklightLevel;
    private boolean mFanMultiway = false;

    public BASLightingElementSettings() {
        super(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS);
        mMessageType = BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS.getValue();
    }

    public BASLightingElementSettings(String[] raw) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(raw[0])));
        mRaw = (String[]) raw.clone();

        mMessageType = Integer.valueOf(raw[0]).intValue();
        int index = 1;
        // The element id is optional and defaults to 0 when the record has only a type.
        mElementID = (raw.length > index ? Integer.valueOf(raw[(index++)]).intValue() : 0);

        // More than four fields means indices 2 to 4 (level, ramp, button count) are present, so
        // the full record is parsed.
        if (raw.length > 4) {
            mLevel = Integer.valueOf(raw[(index++)]).intValue();
            mRampDuration = Integer.valueOf(raw[(index++)]).intValue();

            int buttonCount = Integer.valueOf(raw[(index++)]).intValue();
            // The count is clamped to the slots and to the fields left. For example, a declared 6
            // with four slots and 3 fields remaining gives 3, and a negative count gives 0.
            mNumButtonAssignments = Math.max(0,
                    Math.min(buttonCount, Math.min(mButtonAssignments.length, raw.length - index)));
            String specialMinMax = "";
            for (int j = 0; j < mNumButtonAssignments; j++) {
                // Splits only at the first '+', keeping the command apart from any load suffix;
                // for example, "12 + 90 + 10" gives "12 " and " 90 + 10".
                String[] part = raw[(index++)].split("\\+", 2);
                String cmdString = part[0].trim();
                // A blank command becomes "0", matching the preset slots.
                if (cmdString.isEmpty()) {
                    cmdString = "0";
                }
                AssignableCommand command = new AssignableCommand(cmdString);
                // Action-group commands are resolved by control id through a new BASClient,
                // connect commands are wrapped in a new ActionGroup, and all others become plain
                // assignments.
                if (command.getType() == CommandType.ACTION_GROUP) {
                    mButtonAssignments[j] = new BASClient().getActionGroupByID(command
                            .getControlID());
                } else if (command.getType() == CommandType.CONNECT_ACTION_GROUP) {
                    mButtonAssignments[j] = new ActionGroup(
                            new ButtonAssignment(command));
                } else {
                    mButtonAssignments[j] = new ButtonAssignment(command);
                }

                // The last suffix seen is the one that counts. A button without a suffix resets
                // the range to 0–100, and parseSpecialMinMaxLoadFromButtonAssignment overwrites it
                // afterwards anyway.
                if (part.length > 1) {
                    specialMinMax = part[1];
                } else {
                    mLoadMin = 0;
                    mLoadMax = 100;
                }
            }
            parseSpecialMinMaxLoadFromButtonAssignment(specialMinMax);

            isRequest = false;
        }

        // The option field follows the buttons; when no full record was parsed, index is 2, so
        // this reads the field after the element id.
        if (raw.length > index) {
            parseOptionField(raw[(index++)]);
        }
        if (raw.length > index) {
            // The field after the daytime level is skipped, matching the "?" that toString writes
            // in that position.
            mDaytimeBacklightLevel = Integer.valueOf(raw[(index++)]).intValue();
            index++;
            mNighttimeBacklightLevel = Integer.valueOf(raw[(index++)]).intValue();
        }
    }

    /**
     * Joins the assignments with '|' and skips null slots. Only the last slot gets the " + max +
     * min" suffix; for example, two buttons with the default range give "A|B + 100 + 0".
     */
    private String buildButtonAssignmentString() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mNumButtonAssignments; i++) {
            if (mButtonAssignments[i] != null) {
                String cmdStr = mButtonAssignments[i].toString();
                if (i == mNumButtonAssignments - 1) {
                    cmdStr += " + " + mLoadMax + " + " + mLoadMin;
                }
                list.add(cmdStr);
            }
        }
        return BASUtils.joinArray(list.toArray(new String[list.size()]), "|");
    }

    private String buildOptionString() {
        if (mFanMultiway) {
            return "M";
        }
        return "0";
    }

    private void parseOptionField(String rawOption) {
        if (rawOption.contains("M")) {
            setMultiway(true);
        }
    }

    /**
     * Expects "max + min" after the first '+'. For example, " 90 + 10" splits on "+ " into " 90 "
     * and "10", giving max 90 and min 10. Fewer than two parts gives 0–100, and if either number
     * fails to parse, min 100 and max 0 are stored.
     */
    private void parseSpecialMinMaxLoadFromButtonAssignment(String specialMinMax) {
        int min = 100;
        int max = 0;
        String separator = "\\+ ";
        String[] minMaxPart = specialMinMax.split(separator);
        if (minMaxPart.length >= 2) {
            try {
                int parsedMax = Integer.valueOf(minMaxPart[0].replace(" ", ""));
                min = Integer.valueOf(minMaxPart[1].replace(" ", ""));
                max = parsedMax;
            } catch (Exception localException) {
            }
        } else {
            max = 100;
            min = 0;
        }
        setLoadMin(min);
        setLoadMax(max);
    }

    public int describeContents() {
        return 0;
    }

    public ButtonAssignment[] getButtons() {
        return mButtonAssignments;
    }

    public int getDaytimeBacklightLevel() {
        return mDaytimeBacklightLevel;
    }

    public int getElementID() {
        return mElementID;
    }

    public int getLoadMax() {
        return mLoadMax;
    }

    public int getLoadMin() {
        return mLoadMin;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public boolean getMultiway() {
        return mFanMultiway;
    }

    public int getNighttimeBacklightLevel() {
        return mNighttimeBacklightLevel;
    }

    public int getNumberOfButtons() {
        return mNumButtonAssignments;
    }

    /**
     * Built from the raw array saved at parse time, so setters do not change it.
     */
    public String getPacket() {
        return BASUtils.joinArray((String[]) mRaw, "|");
    }

    public int getRampDuration() {
        return mRampDuration;
    }

    /**
     * The index must be below the current array length, otherwise an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setButton(ButtonAssignment button, int index) {
        mButtonAssignments[index] = button;
    }

    public void setButtons(ButtonAssignment[] buttonAssignments) {
        mButtonAssignments = buttonAssignments;
    }

    public void setDaytimeBacklightLevel(int daytimeBacklightLevel) {
        mDaytimeBacklightLevel = daytimeBacklightLevel;
        isRequest = false;
    }

    public void setElementID(int elementID) {
        mElementID = elementID;
    }

    public void setLoadMax(int loadMax) {
        mLoadMax = loadMax;
    }

    public void setLoadMin(int loadMin) {
        mLoadMin = loadMin;
    }

    public void setMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public void setMultiway(boolean fanMultiway) {
        mFanMultiway = fanMultiway;
    }

    public void setNighttimeBacklightLevel(int nighttimeBacklightLevel) {

        mNighttimeBacklightLevel = nighttimeBacklightLevel;
        isRequest = false;
    }

    /**
     * Replaces the array with one of null slots, so setButton must fill them;
     * buildButtonAssignmentString skips any left null.
     */
    public void setNumberOfButtons(int numButtonAssignments) {
        mNumButtonAssignments = numButtonAssignments;

        mButtonAssignments = new ButtonAssignment[mNumButtonAssignments];
        isRequest = false;
    }

    public void setRampDuration(int rampDuration) {
        mRampDuration = rampDuration;
        isRequest = false;
    }

    /**
     * The full form writes a constant "0" after the element id and "?" after each backlight level.
     * The button field is omitted entirely when the count is 0.
     */
    public String toString() {
        List<String> list = new ArrayList<String>();
        list.add(String.valueOf(mMessageType));
        if (!isRequest) {
            list.add(String.valueOf(mElementID));
            list.add("0");
            list.add(String.valueOf(mRampDuration));
            list.add(String.valueOf(mNumButtonAssignments));
            if (mNumButtonAssignments > 0) {
                list.add(String.valueOf(buildButtonAssignmentString()));
            }
            list.add(buildOptionString());
            list.add(String.valueOf(mDaytimeBacklightLevel));
            list.add("?");
            list.add(String.valueOf(mNighttimeBacklightLevel));
            list.add("?");
        } else {
            // In request form, an element id of 0 is left out, leaving only the message type.
            if (mElementID != 0) {
                list.add(String.valueOf(mElementID));
            }
        }
        return BASUtils.joinArray(list.toArray(new String[list.size()]), "|");
    }

    /**
     * Writes the length before the strings because CREATOR needs it to size the array before
     * reading.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mRaw.length);
        out.writeStringArray(mRaw);
    }
}
