/*
 * Holds one keypad button assignment as its raw string. The type is read from the raw string on
 * every call, while the control id is parsed once at construction and then kept on its own. Names,
 * rooms and controlled elements are looked up through a new BASClient on each call, and fall back
 * to the raw string or an unsaved Room when a lookup throws. A parcel holds the raw string and
 * then the room id, and the Parcel constructor reads them back in that order.
 */
package com.cyverel.jbas.buttons;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.system.elements.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * One function a keypad button can run, kept as its raw string: a prefix from
 * ButtonAssignmentStrings and the id it controls, e.g. "S - 12" (switch light 12), "M - 3"
 * (mood 3), "AG - 5" (action group 5), or "0" (toggle the local light).
 */
public class AssignableCommand implements Parcelable {

    /**
     * Rebuilds through the Parcel constructor, so a command restored from a parcel parses its
     * control id again from the raw string.
     */
    public static final Creator<AssignableCommand> CREATOR = new Creator<AssignableCommand>() {
        @Override
        public AssignableCommand createFromParcel(Parcel in) {
            return new AssignableCommand(in);
        }

        @Override
        public AssignableCommand[] newArray(int size) {
            return new AssignableCommand[size];
        }
    };

    private String mRawString;
    /**
     * Parsed from the raw string only at construction. setRawString leaves it unchanged, and
     * setControlID changes the raw string only once updateRawString runs.
     */
    private int mControlID;
    /**
     * The room id given by the element offering the command; -1 means look it up.
     */
    private final int mRoomId;

    public AssignableCommand() {
        this("");
    }

    public AssignableCommand(String rawString) {
        this(rawString, -1);
    }

    public AssignableCommand(String rawString, int roomId) {
        // Fields are set directly: subclasses override the setters and are not built yet here.
        mRawString = rawString == null ? "" : rawString;
        mControlID = parseControlID(mRawString);
        mRoomId = roomId;
    }

    protected AssignableCommand(Parcel in) {
        // Reads the raw string and then the room id, the order writeToParcel writes them. Changing
        // either side means changing both.
        this(in.readString(), in.readInt());
    }

    /**
     * The default assignment: toggle the local light.
     */
    public static AssignableCommand factory() {
        return new AssignableCommand(CommandType.TOGGLE_LOCAL.prefix);
    }

    /**
     * The number after the prefix, or 0 when there is none.
     */
    private static int parseControlID(String raw) {
        CommandType type = CommandType.fromRawString(raw);
        // These types carry no id, so they get 0 without any parsing.
        if (type == CommandType.UNKNOWN || type == CommandType.TOGGLE_LOCAL || type == CommandType.ROOM_OFF_LOCAL) {
            return 0;
        }
        try {
            // The text after the prefix is trimmed before parsing, so the space in "M - 3" is
            // allowed. Text that is not a number gives 0.
            return Integer.parseInt(raw.substring(type.prefix.length()).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public CommandType getType() {
        // Worked out on each call, so it follows setRawString.
        return CommandType.fromRawString(mRawString);
    }

    public int getControlID() {
        return mControlID;
    }

    public void setControlID(int controlID) {
        mControlID = controlID;
    }

    public String getRawString() {
        return mRawString;
    }

    public void setRawString(String rawString) {
        mRawString = rawString;
    }

    /**
     * Rewrites the raw string from the type and control id.
     */
    public void updateRawString() {
        CommandType type = getType();
        // Only a prefix ending in "-" carries an id. For example, a prefix "S -" with id 12 gives
        // "S - 12". Any other type keeps its raw string as it is.
        if (type.prefix.endsWith("-")) {
            setRawString(type.prefix + " " + mControlID);
        }
    }

    public boolean isLightCommand() {
        switch (getType()) {
            case TOGGLE_LOCAL:
            case ROOM_OFF_LOCAL:
            case ROOM_OFF:
                return true;
            case SWITCH:
                // A SWITCH counts as a light unless a controlled element is a thermostat. When the
                // element is not loaded, the list is empty, so it counts as a light.
                return !isClimateCommand();
            default:
                return false;
        }
    }

    public boolean isMusicCommand() {
        return getType().isMusic();
    }

    /**
     * True when the command controls a thermostat.
     */
    public boolean isClimateCommand() {
        // Goes through getControlledElements, so only a SWITCH or a music type can be a climate
        // command.
        for (Element e : getControlledElements()) {
            if (e.isThermostat()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMood() {
        return getType() == CommandType.MOOD;
    }

    public boolean isExperience() {
        return getType() == CommandType.EXPERIENCE;
    }

    /**
     * The element the command switches or plays on, if any.
     */
    public List<Element> getControlledElements() {
        List<Element> elements = new ArrayList<>();
        CommandType type = getType();
        if (type == CommandType.SWITCH || type.isMusic()) {
            // An id with no loaded element returns null here, which leaves the list empty.
            Element e = new BASClient().getElementById(mControlID);
            if (e != null) {
                elements.add(e);
            }
        }
        return elements;
    }

    /**
     * A display name from what the command controls; the raw string when that is not loaded.
     */
    public String getName() {
        BASClient cli = new BASClient();
        CommandType type = getType();
        // A lookup that throws, or returns null so the chained getName throws, ends in the catch
        // below. The caller then gets the raw string.
        try {
            switch (type) {
                case TOGGLE_LOCAL:
                    return "Toggle Local Light";
                case ROOM_OFF_LOCAL:
                    return "Room Off";
                case ROOM_OFF:
                    return cli.getRoomById(mControlID).getName() + " Off";
                case SWITCH:
                    return cli.getElementById(mControlID).getName();
                case MOOD:
                    Mood mood = cli.getMoodById(mControlID);
                    return mood.getMoodName();
                case EXPERIENCE:
                    Experience experience = cli.getExperienceById(mControlID);
                    return experience.getName();
                case ACTION_GROUP:
                    ActionGroup group = cli.getActionGroupByID(mControlID);
                    return group.getName();
                case CONNECT_ACTION_GROUP:
                    return "Connect Group " + mControlID;
                default:
                    // Music types reach the default case. Their name is the action label, a space,
                    // and the element's name.
                    if (type.isMusic()) {
                        return musicLabel(type) + " " + cli.getElementById(mControlID).getName();
                    }
                    return mRawString;
            }
        } catch (RuntimeException e) {
            // not loaded (yet)
            return mRawString;
        }
    }

    private static String musicLabel(CommandType type) {
        switch (type) {
            case MUTE_UNMUTE:
                return "Mute/Unmute";
            case VOLUME_UP:
                return "Volume Up";
            case VOLUME_DOWN:
                return "Volume Down";
            case LAST_TRACK:
                return "Previous Track";
            case NEXT_TRACK:
                return "Next Track";
            case PLAY_PAUSE:
                return "Play/Pause";
            case STOP:
                return "Stop";
            case SHUFFLE:
                return "Shuffle";
            case LOOP:
                return "Repeat";
            default:
                return "";
        }
    }

    /**
     * The room given at construction, else the room of what the command controls; an unsaved Room
     * when there is none.
     */
    public Room getRoom() {
        BASClient cli = new BASClient();
        try {
            // A room id given at construction wins over anything the command controls. Only the -1
            // default falls through to the lookups by type.
            if (mRoomId >= 0) {
                return cli.getRoomById(mRoomId);
            }
            switch (getType()) {
                case ROOM_OFF:
                    return cli.getRoomById(mControlID);
                case MOOD:
                    // A mood is first resolved to its room id, then to the room.
                    return cli.getRoomById(cli.getMoodById(mControlID).getRoomID());
                default:
                    List<Element> elements = getControlledElements();
                    if (!elements.isEmpty()) {
                        // Only the first controlled element's room is used.
                        return cli.getRoomById(elements.get(0).getRoom());
                    }
            }
        } catch (RuntimeException e) {
            // not loaded (yet)
        }
        // Reached for types with no room and for failed lookups. It returns a new Room rather than
        // null.
        return new Room();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AssignableCommand)) {
            return false;
        }
        // Equality uses only the raw string: the room id does not count, and neither does a
        // control id changed without updateRawString. hashCode matches this.
        return getRawString().equals(((AssignableCommand) o).getRawString());
    }

    @Override
    public int hashCode() {
        return getRawString().hashCode();
    }

    @Override
    public String toString() {
        return mRawString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRawString());
        // Must stay in the order the Parcel constructor reads.
        dest.writeInt(mRoomId);
    }
}
