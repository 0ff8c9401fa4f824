/*
 * Represents the element definition message, either as a request that writes only its message type
 * or as a record of element id, product type and name. Instances are immutable. The factories
 * choose the request flag and the product type, and toString joins the tokens from toFields with
 * "|".
 */
package com.cyverel.jbas.packet.appdata.definitions;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASElementDefinition extends BASApplicationData
{
	private static final Logger	LOG = LoggerFactory.getLogger(BASElementDefinition.class.getSimpleName());
	 
	private final Boolean		isRequest;
	public final int			elementId;
	public final BASProductType productType;
	public final String			elementName; 
	
	public BASElementDefinition()
	{
		// An empty request: id 0, UNKNOWN product and an empty name.
		this(true /* request */, 0 /* elementId */ , BASProductType.UNKNOWN, "" /* elementName */);
	}
	
	private BASElementDefinition(final boolean isRequest, final int elementId, final BASProductType productType, final String elementName)
	{
		super(BASApplicationMessageType.ELEMENT_DEFINITION);
		this.isRequest		= isRequest;
		this.elementId		= elementId;
		this.productType	= productType;
		this.elementName	= elementName;
	}
	
	public BASElementDefinition(final String[] fields)
	{
		super(BASApplicationMessageType.ELEMENT_DEFINITION);
		
		isRequest = false; // parsed fields are never a request

		// Only exactly four tokens are read, with token 0 skipped. Any other count logs a warning
		// and keeps 0, UNKNOWN and an empty name, and toString still writes four tokens because
		// the object is not a request.
		switch (fields.length)
		{
		case 4:
			this.elementId		= Integer.valueOf(fields[1]);
			// Integer.valueOf throws NumberFormatException on a non-numeric token; the numeric
			// product code is mapped through BASProductType.toType.
			this.productType	= BASProductType.toType(Integer.valueOf(fields[2]));
			this.elementName	= fields[3];
			break;
			
		default:
			LOG.warn("ctor: unhandled case: {} fields", fields.length);
			this.elementId		= 0;
			this.productType	= BASProductType.UNKNOWN;
			this.elementName	= "";
		}
	}

	/**
	 * Builds a request with TIO_MC as product type; the id and name are kept in the public fields,
	 * while toString writes only the message type.
	 */
	public static BASElementDefinition build(final int elementId, final String elementName)
	{
		return new BASElementDefinition(true /* request */, elementId, BASProductType.TIO_MC, elementName);
	}
	
	public static BASElementDefinition buildForInitialSystemSetup(final String elementName)
	{
		return new BASElementDefinition(true /* request */, 0 /* elementId */ , BASProductType.TIO_MC, elementName);
	}
	
	/**
	 * The only factory that makes a non-request, so its toString writes all four tokens with the
	 * given product type.
	 */
	public static BASElementDefinition buildLegacy(final BASProductType productType, final int elementId, final String elementName)
	{
		return new BASElementDefinition(false, elementId, productType, elementName);
	}
	
	private String[] toFields()	
	{
		// Uses the type held by the base class, which every constructor here sets to
		// ELEMENT_DEFINITION.
		final int messageTypeValue = type.getValue();

		if(isRequest)	// a request carries only the message type
		{
			return new String[]
			{
				String.valueOf(messageTypeValue),
			};
		}

		return new String[]
		{
			String.valueOf(messageTypeValue),
			String.valueOf(elementId),
			String.valueOf(productType.getValue()),
			elementName,
		};
	}
	
	@Override
	public String toString()
	{
		return BASUtils.joinArray(toFields(), "|");
	}
}
