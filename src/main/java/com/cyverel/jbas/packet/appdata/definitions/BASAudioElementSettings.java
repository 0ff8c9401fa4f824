/*
 * Holds one audio element's settings message and converts it between a pipe-separated token array,
 * its joined string and an Android Parcel. The string-array constructor reads tokens in the order
 * toArray writes them, so writeToParcel and CREATOR go through the same layout of 1, 2 or 16
 * entries. A request carries only the message type and sometimes an element id. A full record
 * carries all sixteen tokens. The nested serializer turns one object, a list or a SparseArray into
 * newline-terminated lines of the joined string.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASAudioElementSettings extends BASApplicationData implements Parcelable
{
	private static final Logger	LOG = LoggerFactory.getLogger(BASAudioElementSettings.class.getSimpleName());
	private static final String	OPTICAL_INPUT_NAME = "Optical Input";
	
	private int		mLEDLevel;
	private int		mBacklightTimeout;
	private int		mInitialAudioVol;
	private int		mPartyMode;
	/**
	 * Zero and "?" stay in place when fewer than sixteen tokens are parsed; DefaultSS1 and
	 * DefaultTS7 set the same pair explicitly.
	 */
	private int		mMasterAudioElementID		= 0;
	private String	mMasterAudioElementMac		= "?";
	private int		mAudioOutputLevelFlag;
	private int		mEQBassLevel;
	private int		mEQTrebleLevel;
	private int		mAudioInputSwitchingEnabledFlag;
	private int		mAutoInputThreshold;
	private int		mAutoInputTimeout;
	private String	mOpticalInputName = "Optical Input";
	private int		mBluetoothVisibleEnableFlag;

	private int		mElementID;
	/**
	 * Starts true, so a no-argument instance writes the short request form; parsing three or more
	 * tokens, or either Default factory, clears it.
	 */
	private boolean isRequest = true;

	/**
	 * Supplies the first token in toArray and toString, so setMessageType changes the type written
	 * out while the type passed to the base constructor stays AUDIO_ELEMENT_SETTINGS.
	 */
	private BASApplicationMessageType mMessageType = BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS;

	public BASAudioElementSettings()
	{
		super(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS);
	}

	/**
	 * Token 0 is skipped because toArray puts the message type there. Integer.valueOf throws
	 * NumberFormatException on a non-numeric token and a null array throws NullPointerException,
	 * so callers must expect a RuntimeException.
	 */
	public BASAudioElementSettings(String[] source)
	{
		super(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS);

		if (source.length > 1)
		{
			mElementID = Integer.valueOf(source[1]);
		}

		// With 3 to 15 tokens the object counts as a full record but only the element id is read;
		// the other fields keep their defaults, and toArray then writes all sixteen.
		if (source.length > 2)
		{ // not a request
			isRequest = false;
		}

		// Example: 16 tokens such as the type followed by 4|1|0|35|0|0|?|1|0|0|0|0|0|Optical
		// Input|0 fill every field from index 2 through 15 in order.
		if (source.length > 15)
		{
			mLEDLevel						= Integer.valueOf(source[2]);
			mBacklightTimeout				= Integer.valueOf(source[3]);
			mInitialAudioVol 				= Integer.valueOf(source[4]);
			mPartyMode 						= Integer.valueOf(source[5]);
			mMasterAudioElementID 			= Integer.valueOf(source[6]);
			mMasterAudioElementMac 			= source[7];
			mAudioOutputLevelFlag 			= Integer.valueOf(source[8]);
			mEQBassLevel 					= Integer.valueOf(source[9]);
			mEQTrebleLevel 					= Integer.valueOf(source[10]);
			mAudioInputSwitchingEnabledFlag = Integer.valueOf(source[11]);
			mAutoInputThreshold 			= Integer.valueOf(source[12]);
			mAutoInputTimeout 				= Integer.valueOf(source[13]);
			mOpticalInputName 				= source[14];
			mBluetoothVisibleEnableFlag 	= Integer.valueOf(source[15]);

			isRequest = false;
		}
	}

	/**
	 * Default settings for the given element.
	 */
	public static BASAudioElementSettings DefaultSS1(int elementID)
	{
		// Clearing isRequest makes the result write the sixteen-token form; input switching,
		// auto-input threshold and timeout, and Bluetooth visibility are not set and stay 0.
		BASAudioElementSettings set = new BASAudioElementSettings();

		set.isRequest = false;
		set.setElementID(elementID);

		set.setLEDLevel(1);
		set.setBacklightTimeout(0);
		set.setInitialAudioVol(35);
		set.setPartyMode(0);
		set.setMasterAudioElementID(0);
		set.setMasterAudioElementMac("?");

		set.setAudioOutputLevelFlag(1);
		set.setEQBassLevel(0);
		set.setEQTrebleLevel(0);
		set.setOpticalInputName(OPTICAL_INPUT_NAME);

		return set;
	}
	
	/**
	 * Sets the same values as DefaultSS1, so both factories give equal records for the same
	 * element id.
	 */
	public static BASAudioElementSettings DefaultTS7(int elementID)
	{
		BASAudioElementSettings set = new BASAudioElementSettings();

		set.isRequest = false;
		set.setElementID(elementID);

		set.setLEDLevel(1);
		set.setBacklightTimeout(0);
		set.setInitialAudioVol(35);
		set.setPartyMode(0);
		set.setMasterAudioElementID(0);
		set.setMasterAudioElementMac("?");

		set.setAudioOutputLevelFlag(1);
		set.setEQBassLevel(0);
		set.setEQTrebleLevel(0);
		set.setOpticalInputName(OPTICAL_INPUT_NAME);

		return set;
	}
	
	private void setAudioOutputLevelFlag(final int value)
	{
		this.mAudioOutputLevelFlag = value;
	}

	private void setBacklightTimeout(final int value)
	{
		this.mBacklightTimeout = value;
	}

	private void setMasterAudioElementID(final int value)
	{
		this.mMasterAudioElementID = value;
	}

	private void setMasterAudioElementMac(final String value)
	{
		this.mMasterAudioElementMac = value;
	}

	private void setPartyMode(final int value)
	{
		this.mPartyMode = value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getElementID()
	{
		return mElementID;
	}

	public int getInitialAudioVol()
	{
		return mInitialAudioVol;
	}

	public int getLEDLevel()
	{
		return mLEDLevel;
	}

	public BASApplicationMessageType getMessageType()
	{
		return mMessageType;
	}

	public String getOpticalInputName()
	{
		// A null or empty name is replaced by the default and stored, so toArray and toString also
		// write the default once this getter has run.
		if ((mOpticalInputName == null) || mOpticalInputName.isEmpty())
		{
			mOpticalInputName = OPTICAL_INPUT_NAME;
		}
		return mOpticalInputName;
	}

	public int getPartyMode()
	{
		return mPartyMode;
	}

	public String getMasterAudioElementMac()
	{
		return mMasterAudioElementMac;
	}

	public void setEQBassLevel(final int value)
	{
		this.mEQBassLevel = value;
	}

	public void setEQTrebleLevel(final int value)
	{
		this.mEQTrebleLevel = value;
	}

	public void setElementID(final int value)
	{
		this.mElementID = value;
	}

	public void setInitialAudioVol(final int value)
	{
		this.mInitialAudioVol = value;
	}

	public void setLEDLevel(final int value)
	{
		this.mLEDLevel = value;
	}

	public void setMessageType(final BASApplicationMessageType value)
	{
		this.mMessageType = value;
	}

	public void setOpticalInputName(final String value)
	{
		this.mOpticalInputName = value;
	}

	/**
	 * Matches the string-array constructor's layout: 1 token for a request without a positive id,
	 * 2 for a request with one, otherwise 16.
	 */
	public String[] toArray()
	{
		String []localArray;
		int index = 0;
		
		if (isRequest)
		{
			// An element id of 0 or less is left out; e.g. id 0 gives only the type token, id 7
			// gives the type and "7".
			if (mElementID > 0)
			{
				localArray = new String[2];
				localArray[index++] = String.valueOf(mMessageType.getValue());
				localArray[index++] = String.valueOf(mElementID);
			}
			else
			{
				localArray = new String[1];
				localArray[index++] = String.valueOf(mMessageType.getValue());
			}
		}
		else
		{
			localArray = new String[16];
			localArray[index++] = String.valueOf(mMessageType.getValue());
			localArray[index++] = String.valueOf(mElementID);
			localArray[index++] = String.valueOf(mLEDLevel);
			localArray[index++] = String.valueOf(mBacklightTimeout);
			localArray[index++] = String.valueOf(mInitialAudioVol);
			localArray[index++] = String.valueOf(mPartyMode);
			localArray[index++] = String.valueOf(mMasterAudioElementID);
			localArray[index++] = String.valueOf(mMasterAudioElementMac);
			localArray[index++] = String.valueOf(mAudioOutputLevelFlag);
			localArray[index++] = String.valueOf(mEQBassLevel);
			localArray[index++] = String.valueOf(mEQTrebleLevel);
			localArray[index++] = String.valueOf(mAudioInputSwitchingEnabledFlag);
			localArray[index++] = String.valueOf(mAutoInputThreshold);
			localArray[index++] = String.valueOf(mAutoInputTimeout);
			// Taken straight from the field rather than through getOpticalInputName, so the
			// default substitution shows here only if that getter ran first.
			localArray[index++] = mOpticalInputName;
			localArray[index++] = String.valueOf(mBluetoothVisibleEnableFlag);
		}

		return localArray;
	}
	
	@Override
	public String toString()
	{
		// Builds the same 1, 2 or 16 entries as toArray and joins them with "|"; keep the two in
		// step when a field is added, because the parser reads the array form.
		String []dataArray;
		int index = 0;
		
		if (isRequest)
		{
			if (mElementID > 0)
			{
				index = 0;
				dataArray = new String[2];
				dataArray[index++] = String.valueOf(mMessageType.getValue());
				dataArray[index++] = String.valueOf(mElementID);

				return BASUtils.joinArray(dataArray, "|");
			}
			else
			{
				index = 0;
				dataArray = new String[1];
				dataArray[index++] = String.valueOf(mMessageType.getValue());

				return BASUtils.joinArray(dataArray, "|");
			}
		}
		else
		{
			index = 0;
			dataArray = new String[16];
			dataArray[index++] = String.valueOf(mMessageType.getValue());
			dataArray[index++] = String.valueOf(mElementID);
			dataArray[index++] = String.valueOf(mLEDLevel);
			dataArray[index++] = String.valueOf(mBacklightTimeout);
			dataArray[index++] = String.valueOf(mInitialAudioVol);
			dataArray[index++] = String.valueOf(mPartyMode);
			dataArray[index++] = String.valueOf(mMasterAudioElementID);
			dataArray[index++] = String.valueOf(mMasterAudioElementMac);
			dataArray[index++] = String.valueOf(mAudioOutputLevelFlag);
			dataArray[index++] = String.valueOf(mEQBassLevel);
			dataArray[index++] = String.valueOf(mEQTrebleLevel);
			dataArray[index++] = String.valueOf(mAudioInputSwitchingEnabledFlag);
			dataArray[index++] = String.valueOf(mAutoInputThreshold);
			dataArray[index++] = String.valueOf(mAutoInputTimeout);
			dataArray[index++] = mOpticalInputName;
			dataArray[index++] = String.valueOf(mBluetoothVisibleEnableFlag);

			return BASUtils.joinArray(dataArray, "|");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the array form, which CREATOR hands back to the string-array constructor.
		dest.writeStringArray(toArray());
	}

	public static final Parcelable.Creator<BASAudioElementSettings> CREATOR = new Parcelable.Creator<BASAudioElementSettings>()
	{
		@Override
		public BASAudioElementSettings createFromParcel(final Parcel source)
		{
			// The array is read with the entry count it was written with (1, 2 or 16). Any
			// RuntimeException, including a parse failure, is logged and an empty request is
			// returned instead.
			try
			{
				final String[] values = source.createStringArray();
				return new BASAudioElementSettings(values);
			}
			catch (final RuntimeException e)
			{
				LOG.error("createFromParcel: {}", e.getMessage());
			}

			return new BASAudioElementSettings();
		}

		@Override
		public BASAudioElementSettings[] newArray(final int size)
		{
			return new BASAudioElementSettings[size];
		}
	};

	public static class AudioElementSettingsSerializer
	{
		public static String serialize(final BASAudioElementSettings set)
		{
			return set.toString();
		}


		public static String serialize(final List<BASAudioElementSettings> list)
		{
			String serializedString = "";
			for (final BASAudioElementSettings set : list)
			{
				// Each record ends with "\n", so an empty list yields an empty string and n
				// records yield n lines.
				serializedString += serialize(set) + "\n";
			}

			return serializedString;
		}
		 
		 public static String serialize(final SparseArray<BASAudioElementSettings> sparseList)
		 {
			 // SparseArray.valueAt walks entries in ascending key order, so the lines come out
			 // sorted by key and the keys themselves are not written.
			 final List<BASAudioElementSettings> list = new ArrayList<BASAudioElementSettings>(sparseList.size());
			 
			 for (int x = 0; x < sparseList.size(); x++)
			 {
				 list.add(sparseList.valueAt(x));
			 }
			 
			 return serialize(list);
		 }
	}
}
