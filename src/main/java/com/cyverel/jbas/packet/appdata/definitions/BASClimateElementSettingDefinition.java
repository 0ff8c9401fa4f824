/*
 * Carries the climate element settings message: either a request holding an element id, or a full
 * record that adds a linked-mode flag and a controller element id. The fields are final and set
 * only in the constructors. toStringArray builds the token list used by both toString and the
 * Parcel form. CREATOR rebuilds an object from that list through the string-array constructor.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link BASApplicationMessageType#CLIMATE_ELEMENT_SETTINGS}
 */
public class BASClimateElementSettingDefinition extends BASApplicationData implements Parcelable
{
	private final static Logger	LOG = LoggerFactory.getLogger(BASClimateElementSettingDefinition.class.getSimpleName());
	/**
	 * Token count of a full record: message id, element id, linked-mode flag and controller id.
	 */
	private final static int	NUM_FIELDS = 4;
	
	private final boolean 	isRequest;
	private final int		elementId;
	private final int		linkedModeFlag;
	private final int		controllerElementId;


	public BASClimateElementSettingDefinition()
	{
		super(BASApplicationMessageType.CLIMATE_ELEMENT_SETTINGS);
		this.isRequest 				= true;
		this.elementId 				= 0;
		this.linkedModeFlag			= 0;
		this.controllerElementId 	= 0;
	}
	
	public BASClimateElementSettingDefinition(final String[] fields)
	{
		super(BASApplicationMessageType.CLIMATE_ELEMENT_SETTINGS);

		// Decided from the count alone, before the switch: 0 to 2 tokens mean a request, and 3 or
		// more mean a record even when the switch falls to its zero-filled default.
		isRequest = fields.length < 3;

		switch (fields.length)
		{
		case NUM_FIELDS:
			elementId				= Integer.valueOf(fields[1]);
			linkedModeFlag			= Integer.valueOf(fields[2]);
			controllerElementId		= Integer.valueOf(fields[3]);
			break; 

		case 2:	// request
			elementId				= Integer.valueOf(fields[1]);
			linkedModeFlag			= 0;
			controllerElementId		= 0;
			break; 

		// Example: 3 tokens log an error and give a non-request with all values 0, which then
		// writes the message id followed by 0|0|0.
		default:
			LOG.error("ctor: unhandled case: {} fields", fields.length);
			elementId				= 0;
			linkedModeFlag			= 0;
			controllerElementId		= 0;
		}
	}

	private String[] toStringArray()
	{
		// A request always writes two tokens, so element id 0 is sent as "0" rather than left out.
		if (isRequest)
		{
			return new String[] 
			{
				super.getMessageId(),
				String.valueOf(elementId),
			};
		}

		return new String[] 
		{
			super.getMessageId(),
			String.valueOf(elementId),
			String.valueOf(linkedModeFlag),
			String.valueOf(controllerElementId)
		};
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		return BASUtils.joinArray(toStringArray(), "|");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeStringArray(toStringArray());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public BASClimateElementSettingDefinition createFromParcel(final Parcel source)
		{
			// Reading takes as many entries as the parcel holds. On any RuntimeException the
			// catch logs it and returns an empty request.
			final String[] values;

			try
			{
				values = source.createStringArray();
				return new BASClimateElementSettingDefinition(values);
			}
			catch (final RuntimeException e)
			{
				LOG.error("createFromParcel: {}", e.getMessage());
			} // swallow

			return new BASClimateElementSettingDefinition();
		}

		@Override
		public BASClimateElementSettingDefinition[] newArray(final int size)
		{
			return new BASClimateElementSettingDefinition[size];
		}
	};
}
