/*
 * Security-panel form of a connect element: it tracks the panel's security state, offers up to
 * four function commands for button assignment, and can be passed between Android components as a
 * Parcelable. Incoming events go through handleSecurityEvent, which maps state command strings to
 * SecurityState values through STATES and notifies an optional listener. Button labels and the set
 * of available functions are read from, and written to, the first device's command list, so these
 * calls need at least one device. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.cyverel.jbas.connect.connectElement;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.supported.SupportedDeviceList;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.utils.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectSecurityElement extends ConnectElement implements Parcelable {
	private static final Logger LOG = LoggerFactory.getLogger(ConnectSecurityElement.class.getSimpleName());
	
	public static final String HIDE_STRING = "";
	/**
	 * Maps the command text of a state event to the state it reports; lookups are exact and
	 * case-sensitive.
	 */
	private static final Map<String, SecurityState> STATES;

	private SecurityState mSecurityState;

	/**
	 * Four slots, one per function index 0 to 3; setFunctionName writes here, and the parcel
	 * carries the array both ways.
	 */
	private String[] mFunctionNames = new String[4];
	private String mStatus;
	private OnSecurityStateChangeListener mStateListener;

	static {
		STATES = Maps.<String, SecurityState>builder()
				.put("AWAY-STATE", SecurityState.ARMED_AWAY)
				.put("STAY-STATE", SecurityState.ARMED_STAY)
				.put("READY-STATE", SecurityState.READY)
				.put("ALARM-STATE", SecurityState.ALARM)
				.put("ALARM-OCCURRED", SecurityState.ALARM_OCCURRED)
				.put("NOT-READY-STATE", SecurityState.NOT_READY)
				.build();
	}

	/**
	 * A new element starts in INIT until an event or setter changes it.
	 */
	public
	ConnectSecurityElement() {
		mSecurityState = SecurityState.INIT;
	}

	public
	ConnectSecurityElement(ConnectElement other) {
		super(other);
		mSecurityState = SecurityState.INIT;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later field.
	 */
	public
	ConnectSecurityElement(Parcel in) {
		SupportedDeviceList devices = new SupportedDeviceList();
		setName(in.readString());
		setSecurityState(SecurityState.valueOf(in.readString()));
		String devName = in.readString();
		// The device is found by the model name stored in the parcel, looked up in a new
		// SupportedDeviceList and cloned.
		SupportedDevice dev = devices.getDeviceByName(devName).clone();
		setDevice(dev);
		setMacAddress(in.readString());
		setRoomName(in.readString());
		// Read after setDevice, so the parcel's connect type and interface override the ones
		// setDevice took from the device.
		setConnectType(BASConnectType.valueOf(in.readString()));
		setInterfaceType(BASConnectInterfaceType.fromString(in.readString()));
		// Fills the existing four-slot array in place.
		in.readStringArray(mFunctionNames);
		setRoom(in.readInt());
		setId(in.readInt());
	}

	/**
	 * Joins the security type text, the action text and the element id with '%'; for example,
	 * FUNCTION2 with id 5 gives "<security text>%FUNCTION-2%5".
	 */
	private ConnectCommand
	buildCommandFor(SecurityAction action) {
		String bcmd = BASConnectType.SECURITY.getText() + "%" + action.getText() + "%" + getId();
		ConnectCommand cmd = new ConnectCommand(bcmd);
		return cmd;
	}

	/**
	 * Index 0 to 3 selects FUNCTION1 to FUNCTION4; any other index is logged and reports false
	 * because text stays empty. A function counts as present only when getButtonLabel returns
	 * non-empty text.
	 */
	private boolean
	hasFunction(int ndx) {
		String text = "";
		switch (ndx) {
			case 0:
				text = getButtonLabel(SecurityAction.FUNCTION1);
				break;
			case 1:
				text = getButtonLabel(SecurityAction.FUNCTION2);
				break;
			case 2:				
				text = getButtonLabel(SecurityAction.FUNCTION3);
				break;
			case 3:				
				text = getButtonLabel(SecurityAction.FUNCTION4);
				break;
			default:
				LOG.error("hasFunction: unhandled case {}", ndx);
				break;
		}
		return !text.isEmpty();
	}

	@Override
	public int
	describeContents() {
		return 0;
	}

	@Override
	public List<AssignableCommand>
	getAssignableCommands() {
		// Adds one command per present function, in FUNCTION1 to FUNCTION4 order, so the list
		// holds zero to four entries.
		List<AssignableCommand> assignableCommands = new ArrayList<>();
		if (hasFunction(0)) {
			assignableCommands.add(buildCommandFor(SecurityAction.FUNCTION1));
		}
		if (hasFunction(1)) {
			assignableCommands.add(buildCommandFor(SecurityAction.FUNCTION2));
		}
		if (hasFunction(2)) {
			assignableCommands.add(buildCommandFor(SecurityAction.FUNCTION3));
		}
		if (hasFunction(3)) {
			assignableCommands.add(buildCommandFor(SecurityAction.FUNCTION4));
		}
		return assignableCommands;
	}

	/**
	 * Matches the action case-insensitively against the first device's commands. A match with no
	 * uiLabel falls back to the action text, and no match gives an empty string.
	 */
	public String
	getButtonLabel(SecurityAction action) {
		List<Command> cmds = getFirstDevice().getCommandList();
		for (Command cmd : cmds) {
			if (cmd.action.equalsIgnoreCase(action.getText())) {
				return cmd.uiLabel == null ? action.getText() : cmd.uiLabel;
			}
		}
		return "";
	}

	public String[]
	getCommandData(SecurityAction action) {
		return new String[]{action.getText()};
	}

	public SecurityState
	getSecurityState() {
		return mSecurityState;
	}

	public String
	getStatus() {
		return mStatus;
	}

	/**
	 * Only action 0x01 with a known command changes state. For example, (1, "STAY-STATE") sets
	 * ARMED_STAY and notifies the listener, while (2, "STAY-STATE") or (1, "OTHER") is only
	 * logged.
	 */
	public void
	handleSecurityEvent(int pktAction, String pktCommand) {
		if (pktAction == 0x01) {
			if (STATES.containsKey(pktCommand)) {
				setSecurityState(STATES.get(pktCommand));
				return;
			}
		}
		LOG.warn("handleSecurityEvent: {} {}; doing nothing", pktAction, pktCommand);
	}

	/**
	 * Changes uiLabel in place on the first matching command object of the first device, which
	 * getButtonLabel and hasFunction read later; with no match nothing changes.
	 */
	public void
	setButtonLabel(SecurityAction action, String label) {
		List<Command> cmds = getFirstDevice().getCommandList();
		for (Command cmd : cmds) {
			if (cmd.action.equalsIgnoreCase(action.getText())) {
				cmd.uiLabel = label;
				return;
			}
		}
	}

	/**
	 * ndx must be 0 to 3, the bounds of mFunctionNames.
	 */
	public void
	setFunctionName(String function, int ndx) {
		mFunctionNames[ndx] = function;
	}

	public void
	setOnSecurityStateChangeListener(OnSecurityStateChangeListener listener) {
		mStateListener = listener;
	}
	
	/**
	 * Unlike the garage element, the state is stored before the listener runs, so the listener
	 * also sees the new value through getSecurityState.
	 */
	public void 
	setSecurityState(SecurityState state) {
		mSecurityState = state;
		if (mStateListener != null) {
			mStateListener.onStateChange(mSecurityState);
		}
	}

	public void
	setStatus(String status) {
		mStatus = status;
	}

	@Override
	public void
	writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor. The device is stored only by its
		// model name, and the first device, the security state and the interface type must be
		// non-null for their toString or getter calls.
		dest.writeString(getName());
		dest.writeString(getSecurityState().toString());
		dest.writeString(getFirstDevice().getModelName());
		dest.writeString(getMacAddress());
		dest.writeString(getRoomName());
		dest.writeString(getConnectType().toString());
		dest.writeString(getInterfaceType().toString());
		dest.writeStringArray(mFunctionNames);
		dest.writeInt(getRoom());
		dest.writeInt(getId());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public ConnectSecurityElement
		createFromParcel(Parcel in) {
			return new ConnectSecurityElement(in);
		}

		@Override
		public ConnectSecurityElement[]
		newArray(int size) {
			return new ConnectSecurityElement[size];
		}
	};

	public enum SecurityAction {
		KEYPAD0("KEYPAD0"), KEYPAD1("KEYPAD1"), KEYPAD2("KEYPAD2"), KEYPAD3("KEYPAD3"), KEYPAD4("KEYPAD4"),
		KEYPAD5("KEYPAD5"), KEYPAD6("KEYPAD6"), KEYPAD7("KEYPAD7"), KEYPAD8("KEYPAD8"), KEYPAD9("KEYPAD9"),
		KEYPAD_STAR("KEYPAD*"), KEYPAD_NUMBER("KEYPAD#"),
		FUNCTION1("FUNCTION-1"), FUNCTION2("FUNCTION-2"), FUNCTION3("FUNCTION-3"), FUNCTION4("FUNCTION-4"),
		ARM_AWAY("ARM-AWAY"), ARM_STAY("ARM-STAY"), EMERGENCY("EMERGENCY"), DISARM("TEST-DISARM");

		private String text;
		private SecurityAction(String text) { this.text = text; }
		public String getText() { return text; }
		/**
		 * Case-insensitive lookup by command text; for example, "test-disarm" gives DISARM, and
		 * null or unknown text gives null.
		 */
		public static SecurityAction fromString(String text) {
			if (text != null) {
				for (SecurityAction item : SecurityAction.values()) {
					if (text.equalsIgnoreCase(item.text)) {
						return item;
					}
				}
			}
			return null;
		}
	}

	public enum SecurityState { ARMED_AWAY, ARMED_STAY, ALARM, READY, NOT_READY, INIT, ALARM_OCCURRED }

	public interface OnSecurityStateChangeListener {
		void onStateChange(SecurityState newState);
	}
}
