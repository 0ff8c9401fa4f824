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
	private int mRoomID;

	/**
	 * Token 0 is the type code and token 1 the room id. Later tokens are ignored; fewer than two,
	 * or a non-numeric one, throws.
	 */
	public BASDeleteExperienceDefinition(String[] msgTokens) {
		super(BASApplicationMessageType.valueOf(Integer
				.valueOf(msgTokens[0])));

		mMessageType = Integer.valueOf(msgTokens[0]);
		mRoomID = Integer.valueOf(msgTokens[1]);
	}

	public int getMessageType() {
		return mMessageType;
	}

	public int getRoomID() {
		return mRoomID;
	}

	public void setMessageType(int messageType) {
		mMessageType = messageType;
	}

	public void setRoomID(int roomID) {
		mRoomID = roomID;
	}

	@Override
	public String toString() {
		// Writes mMessageType, not the superclass type, so setMessageType changes the first field.
		String[] values = new String[] { String.valueOf(mMessageType),
				String.valueOf(mRoomID) };

		return BASUtils.joinArray(values, "|");
	}
}
