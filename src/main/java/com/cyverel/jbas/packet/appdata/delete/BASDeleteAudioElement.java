package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * 删除音频元素
 * 
 */
public class BASDeleteAudioElement extends BASApplicationData {
	private int mMessageType;
	private int mRoomID;

	/**
	 * Token 0 is the type code and token 1 the room id. Later tokens are ignored; fewer than two,
	 * or a non-numeric one, throws.
	 */
	public BASDeleteAudioElement(String[] msgTokens) {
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
		// Uses mMessageType, so setMessageType changes the first field.
		return String.valueOf(mMessageType) + "|" + String.valueOf(mRoomID);
	}
}
