package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

/**
 * 删除情景定义
 * 
 */
public class BASDeleteMoodDefinition extends BASApplicationData {
	private int mMessageType;
	private int mMoodID;

	/**
	 * Token 0 is the type code and token 1 the mood id. Later tokens are ignored; fewer than two,
	 * or a non-numeric one, throws.
	 */
	public BASDeleteMoodDefinition(String[] msgTokens) {
		super(BASApplicationMessageType.valueOf(Integer
				.valueOf(msgTokens[0])));

		mMessageType = Integer.valueOf(msgTokens[0]);
		mMoodID = Integer.valueOf(msgTokens[1]);
	}

	public int getMessageType() {
		return mMessageType;
	}

	public int getMoodID() {
		return mMoodID;
	}

	public void setMessageType(int messageType) {
		mMessageType = messageType;
	}

	public void setMoodID(int moodID) {
		mMoodID = moodID;
	}

	@Override
	public String toString() {
		// Writes mMessageType, not the superclass type, so setMessageType changes the first field.
		String[] values = new String[] { String.valueOf(mMessageType),
				String.valueOf(mMoodID) };

		return BASUtils.joinArray(values, "|");
	}

}
