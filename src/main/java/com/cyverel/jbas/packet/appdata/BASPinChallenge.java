package com.cyverel.jbas.packet.appdata;

import android.annotation.SuppressLint;

import com.cyverel.jbas.pinlock.PinCode;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PIN challenge message.
 *
 *   Request
 *   --------------------------------
 *   [PIN_Challenge]|[PIN]
 *
 *   Response
 *   --------------------------------
 *   [PIN_Challenge]|[PIN]|[Result]
 *   ("?" stands for an unknown PIN)
 */
public class BASPinChallenge extends BASApplicationData {
	private static final Logger LOG = LoggerFactory.getLogger(BASPinChallenge.class.getSimpleName());

	/**
	 * outcome of the challenge when processing incoming requests
	 */
	public enum Result {
		PASS(0), FAIL(1);

		public final int value;
		@SuppressLint("UseSparseArrays")
		private static Map<Integer,Result> map = new HashMap<>();

		private Result(int value) {
			this.value = value;
		}

		/**
		 * An unknown number is logged and read as FAIL, so it never counts as a pass.
		 */
		private static Result fromValue(int i) {
			if (map.containsKey(i)) {
				return map.get(i);
			}
			LOG.error("fromValue: unhandled case {}", i);
			return FAIL;
		}

		static {
			for (Result e : Result.values()) {
				map.put(e.value, e);
			}
		}

		@Override
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * @param v "0" (ok) or "1" (not ok)
		 * @return Result constant
		 */
		public static Result fromMessage(String v) {
			// Non-numeric text throws NumberFormatException, which this method does not catch.
			return Result.fromValue(Integer.parseInt(v));
		}
	}

	public interface Callback {
		void onChallengeResponse(BASPinChallenge response);
	}

	private final boolean isRequest;
	public final PinCode pin;
	public final Result ok;

	/** create a request carrying the given PIN */
	public BASPinChallenge(PinCode pin) {
		// FAIL is only a placeholder here. A request serializes just the type and the PIN.
		this(true, pin, Result.FAIL);
	}

	private BASPinChallenge(boolean isRequest, PinCode pin, Result ok) {
		super(BASApplicationMessageType.PIN_CHALLENGE);
		this.isRequest = isRequest;
		this.pin = pin;
		this.ok = ok;
	}

	public BASPinChallenge(String[] params) {
		super(BASApplicationMessageType.PIN_CHALLENGE);
		// Only exactly three fields count as a response. Any other count is logged and becomes a
		// request with PinCode.NIL and FAIL.
		switch (params.length) {
		case 3:
			// received from module
			this.isRequest = false;
			this.pin = PinCode.create(params[1]);
			this.ok = Result.fromMessage(params[2]);
			break;
		default:
			LOG.warn("ctor: invalid packet: {} fields", params.length);
			// fall back to a request
			this.isRequest = true;
			this.pin = PinCode.NIL;
			this.ok = Result.FAIL;
			break;
		}
	}

	private String[] toStringArray() {
		String other = String.valueOf(type.getValue());
		if (this.isRequest) {
			return new String[] {other, pin.value};
		}
		// In a response an unknown PIN, PinCode.NIL, is written as "?", as the class doc
		// describes.
		String p = pin == PinCode.NIL ? "?" : pin.value;
		return new String[]{other, p, ok.toString()};
	}

	@Override
	public String toString() {
		return BASUtils.joinArray( this.toStringArray(), "|");
	}
}
