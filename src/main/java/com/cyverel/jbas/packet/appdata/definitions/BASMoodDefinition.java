/*
 * Parses and builds the pipe-separated mood-definition record. Fields 1 to 7 hold id, name, room,
 * days of week, start date, sort order and element count, followed by element id/control id pairs.
 * Like the other records, an mIsRequest flag chooses between the bare message type and the full
 * field list in toString. Parsing clears the flag when a full record is read, and every setter
 * clears it as well.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.util.Log;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BASMoodDefinition extends BASApplicationData {
    private Boolean mIsRequest = true;
    private int mMessageType;
    private int mMoodId;
    private String mName;
    private int mRoomId;
    private String mDaysOfWeek;
    private String mStartDate;
    private int mSortOrder;
    private int mNumberOfElements;
    private List<Mood.MoodItem> mElements;

    public BASMoodDefinition() {
        super(BASApplicationMessageType.MOOD_DEFINITION);
        mMessageType = BASApplicationMessageType.MOOD_DEFINITION.getValue();
    }

    /**
     * Parse string array; elements follow index 7 as element id / control id pairs.
     * 
     * @param raw packet string array
     */
    public BASMoodDefinition(String[] raw) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(raw[0])));
        mMessageType = Integer.valueOf(raw[0]).intValue();
        // Records with seven or fewer fields keep only the message type, leaving mElements null
        // and the instance in request form.
        if (raw.length > 7) {
            mMoodId = Integer.valueOf(raw[1]).intValue();
            mName = raw[2];
            mRoomId = Integer.valueOf(raw[3]).intValue();
            mDaysOfWeek = raw[4];
            mStartDate = raw[5];
            mSortOrder = Integer.valueOf(raw[6]).intValue();
            mNumberOfElements = Integer.valueOf(raw[7]).intValue();

            mElements = new ArrayList<Mood.MoodItem>();
            // Limits the pairs to what the array holds. Long arithmetic keeps a large declared
            // count from overflowing; for example, a count of 3 with 13 fields gives c = 13.
            int c = (int) Math.min((long) raw.length, 8L + mNumberOfElements * 2L);
            if (mNumberOfElements > 0) {
                // Reads a pair only when both of its fields lie below c. With c = 13 it reads
                // indices 8–9 and 10–11, then stops because 13 < 13 is false.
                for (int i = 8; i + 1 < c; i += 2) {
                    try {
                        int id = Integer.valueOf(raw[i]).intValue();
                        int sid = Integer.valueOf(raw[i + 1]).intValue();
                        Mood.MoodItem item = new Mood.MoodItem(id, sid);

                        mElements.add(item);
                    } catch (Exception localException) {
                        Log.w("MOOD DEFINITION", "Mood element parsing fail", localException);
                    }

                }
            }

            // A short array or skipped pairs leave fewer items than declared. This is logged and
            // the declared count is kept.
            if (mNumberOfElements != mElements.size()) {
                Log.w("MOOD DEFINITION", "Moods parsing fail!!!!");
            }
            mIsRequest = false;
        }
    }

    public String getDaysOfWeek() {
        return mDaysOfWeek;
    }

    public List<Mood.MoodItem> getElements() {
        return mElements;
    }

    public int getMoodID() {
        return mMoodId;
    }

    public String getMoodName() {
        return mName;
    }

    public int getNumberofElements() {
        return mNumberOfElements;
    }

    public int getRoomID() {
        return mRoomId;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        mDaysOfWeek = daysOfWeek;
        mIsRequest = false;
    }

    public void setElements(List<Mood.MoodItem> elements) {
        mElements = elements;
        mIsRequest = false;
    }

    public void setMoodId(int moodId) {
        mMoodId = moodId;
        mIsRequest = false;
    }

    public void setMoodName(String name) {
        mName = name;
        mIsRequest = false;
    }

    public void setNumberOfElements(int numberofElements) {
        mNumberOfElements = numberofElements;
        mIsRequest = false;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
        mIsRequest = false;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
        mIsRequest = false;
    }

    @Override
    public String toString() {

        List<String> list = new ArrayList<String>();
        list.add(String.valueOf(mMessageType));
        // Writes the stored count, not the list size, so setNumberOfElements must agree with
        // setElements for the record to be consistent.
        if (!mIsRequest) {
            String[] moodsGroup = {
                    String.valueOf(this.mMoodId),
                    this.mName,
                    String.valueOf(this.mRoomId),
                    this.mDaysOfWeek,
                    this.mStartDate,
                    String.valueOf(this.mSortOrder),
                    String.valueOf(this.mNumberOfElements)
            };
            list.addAll(Arrays.asList(moodsGroup));

            // Null elements write no pairs, which happens after a short parse or when setElements
            // was given null.
            if (this.mElements != null) {
                for (Mood.MoodItem item : this.mElements) {
                    String[] items = { String.valueOf(item.getElementID()), String.valueOf(item.controlId) };
                    list.addAll(Arrays.asList(items));
                }
            }
        }
        String packet = BASUtils.joinArray(list.toArray(new String[0]), "|");

        return packet;
    }
}
