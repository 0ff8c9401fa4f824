/*
 * Builds the PIN feature query, which is the bare type, and parses the reply that adds a 0 or 1
 * flag. The String[] constructor accepts exactly two fields; any other count is logged and becomes
 * a request with enabled false. toString writes the flag only for a reply, so a parsed reply
 * serializes back to its two fields.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PIN feature query message.
 *
 * Request
 * --------------------------------
 * [PIN_Query]
 *
 * Response
 * --------------------------------
 * [PIN_Query]|[PINFeatureOn] (0 = off, 1 = on)
 */
public class BASPinQuery extends BASApplicationData {
	private static final Logger LOG = LoggerFactory.getLogger(BASPinQuery.class.getSimpleName());

	public interface Callback {
		void onQuery(BASPinQuery query);
	}

	private final boolean isRequest;

	/**
	 * False for every request, including the fallback for a malformed packet.
	 */
	public final boolean enabled;

	/** create a request */
	public BASPinQuery() {
		super(BASApplicationMessageType.PIN_QUERY);
		this.isRequest = true;
		enabled = false;
	}

	/** parse a received packet */
	public BASPinQuery(String[] params) {
		super(BASApplicationMessageType.PIN_QUERY);
		switch (params.length) {
		case 2:
			// received from a module
			this.isRequest = false;
			// Only the exact text "1" counts as on, so "0", "2" and " 1" all give false.
			this.enabled = "1".equals(params[1]);
			break;
		default:
			LOG.warn("ctor: invalid packet: {} fields", params.length);
			this.isRequest = true;
			this.enabled = false;
			break;
		}
	}

	private String[] toStringArray() {
		String other = String.valueOf(type.getValue());
		String e = enabled ? "1" : "0";
		// A request gives "type" alone; a reply with enabled true gives "type|1".
		return this.isRequest ? new String[] {other} : new String[] {other, e};
	}

	@Override
	public String toString() {
		return BASUtils.joinArray(this.toStringArray(), "|");
	}
}
