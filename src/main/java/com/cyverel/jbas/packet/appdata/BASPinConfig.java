package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.pinlock.PinCode;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PIN lockout configuration message.
 *
 * Request
 * --------------------------------
 * [PIN_Config]|[Config]|[PIN]
 * (the PIN is left out when it is not changed)
 *
 * Response
 * --------------------------------
 * [PIN_Config]|[Config]|[PIN]|[ErrorCode]
 */
public class BASPinConfig extends BASApplicationData {
	private static final Logger LOG = LoggerFactory.getLogger(BASPinConfig.class.getSimpleName());

	/**
	 * state of the lockout feature - enabled or disabled
	 */
	public enum State {
		DISABLED(0), ENABLED(1);

		private final int value;
		private static final Map<Integer, State> map;
		static {
			map = new HashMap<>();
			for (State e : State.values()) {
				map.put(e.value, e);
			}
		}

		State(int value) {
			this.value = value;
		}

		public static State fromMessage(String s) {
			return fromValue(Integer.parseInt(s));
		}

		/**
		 * An unknown number is logged and read as DISABLED.
		 */
		private static State fromValue(int i) {
			if (map.containsKey(i)) {
				return map.get(i);
			}
			LOG.error("fromValue: unhandled case {}", i);
			return DISABLED;
		}

		@Override
		public String toString() {
			return String.valueOf(value);
		}
	}

	public enum Error {
		/** module did not receive any problems */
		OK(0),
		/** problem with the way the module understood the packet */
		WONTPARSE(-1),
		/** problem with manipulating the string */
		WRONGSIZE(-2),
		UNRECOGNIZED(-99);

		/**
		 * The numeric error code
		 */
		public final int value;

		Error(int value) {
			this.value = value;
		}

		/**
		 * @param s "0" or other value
		 */
		public static Error fromBasMessage(String s) {
			// Non-numeric text gives WONTPARSE, and a number without a constant gives
			// UNRECOGNIZED. For example, "-2" gives WRONGSIZE and "5" gives UNRECOGNIZED.
			try {
				return Error.valueOf(Integer.parseInt(s));
			} catch (NumberFormatException x) {
				LOG.error("fromBasMessage: {}", x.getMessage());
				return WONTPARSE;
			}
		}

		private static Error valueOf(int i) {
			for (Error x : Error.values()) {
				if (x.value == i) return x;
			}
			LOG.warn("valueOf: unknown value {}", i);
			return UNRECOGNIZED;
		}

	}

	public interface Callback {
		void onConfigured(BASPinConfig data);
	}

	private final boolean isRequest;
	public final State state;
	final PinCode newPin;
	public final Error err;

	/** create a bare request, skip one optional field */
	public BASPinConfig(State state) {
		// A PinCode.NIL PIN makes the request leave out the PIN field, giving Type|State.
		this(true, state, PinCode.NIL, Error.OK);
	}

	/** create a change-pin request */
	public BASPinConfig(PinCode newPin) {
		this(true, State.ENABLED, newPin, Error.OK);
		// Java requires this(...) to come first, so the check runs after the fields are set. A NIL
		// PIN is rejected because it would serialize as a bare state request.
		if (newPin == PinCode.NIL)
			throw new IllegalArgumentException("Invalid PIN. To activate the lockout feature without changing it, use a different constructor.");
	}

	private BASPinConfig(boolean isReq, State state, PinCode newPin, Error err) {
		super(BASApplicationMessageType.PIN_CONFIGURATION);
		this.isRequest = isReq;
		this.state = state;
		this.newPin = newPin;
		this.err = err;
	}

	public BASPinConfig(String[] params) {
		super(BASApplicationMessageType.PIN_CONFIGURATION);
		// Only exactly four fields count as a response. Any other count becomes a DISABLED request
		// flagged WRONGSIZE, which serializes as Type|0.
		switch (params.length) {
		case 4:
			this.isRequest = false;
			// Unlike the error field, a non-numeric state here throws NumberFormatException.
			this.state = State.fromMessage(params[1]);
			this.newPin = PinCode.create(params[2]);
			this.err = Error.fromBasMessage(params[3]);
			break;
		default:
			LOG.warn("ctor: invalid packet: {} fields", params.length);
			// invalid packet: fall back to a request flagged with WRONGSIZE
			this.isRequest = true;
			this.state = State.DISABLED;
			this.newPin = PinCode.NIL;
			this.err = Error.WRONGSIZE;
		}
	}

	private String[] toStringArray() {
		String other = String.valueOf(type.getValue());
		if (this.isRequest) {
			// A request has two fields, or three when a new PIN is set.
			return newPin == PinCode.NIL
					? new String[] {other, state.toString()}
					: new String[] {other, state.toString(), newPin.value};
		}
		// A response always has four fields, with PinCode.NIL written as "?".
		String p = newPin == PinCode.NIL ? "?" : newPin.value;
		String e = String.valueOf(err.value);
		return new String[] {other, state.toString(), p, e};
	}

	@Override
	public String toString() {
		return BASUtils.joinArray(this.toStringArray(), "|");
	}
}
