package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

/**
 * 删除经验定义
 * 
 */
public class BASDeleteExperienceDefinition extends BASApplicationData {
	private int mMessageType;
	private int mExperienceID;

	/**
	 * Token 0 is the type code and token 1 the experience id. Later tokens are ignored; fewer than two,
	 * or a non-numeric one, throws.
	 */
	public BASDeleteExperienceDefinition(String[] msgTokens) {
		super(BASApplicationMessageType.valueOf(Integer
				.valueOf(msgTokens[0])));

		mMessageType = Integer.valueOf(msgTokens[0]);
		mExperienceID = Integer.valueOf(msgTokens[1]);
	}

	public int getMessageType() {
		return mMessageType;
	}

	public int getExperienceID() {
		return mExperienceID;
	}

	public void setMessageType(int messageType) {
		mMessageType = messageType;
	}

	public void setExperienceID(int experienceID) {
		mExperienceID = experienceID;
	}

	@Override
	public String toString() {
		// Writes mMessageType, not the superclass type, so setMessageType changes the first field.
		String[] values = new String[] { String.valueOf(mMessageType),
				String.valueOf(mExperienceID) };

		return BASUtils.joinArray(values, "|");
	}
}
