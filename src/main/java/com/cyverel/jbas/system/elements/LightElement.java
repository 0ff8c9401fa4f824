/*
 * Models a lighting element as two packet objects: a settings packet with the multiway flag,
 * button count, backlight levels, ramp duration, load range and button assignments, and a control
 * packet with the power level and control id. Every constructor calls initLight before anything
 * else, so both objects exist before any getter or setter delegates to them. getConfigurePacket
 * and getControlPacket return these same objects, so setter changes appear in the outgoing
 * packets. setLightState swaps in a new control object and tells the registered listener. The
 * Parcel constructor and writeToParcel must use the same field order.
 */
package com.cyverel.jbas.system.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.buttons.CommandType;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASNewElement;
import com.cyverel.jbas.packet.appdata.control.BASLightingControl;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASLightingElementSettings;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteLightingElementSetting;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.lighting.ButtonAssignmentStrings;

import java.util.ArrayList;
import java.util.List;

public class LightElement extends Element implements Parcelable, ButtonAssignmentStrings {

    /**
     * Holds the settings returned by getConfigurePacket; element id, button layout and levels live
     * here, not in separate fields.
     */
    private BASLightingElementSettings mLightingElementSettings;
    /**
     * Holds power level and control id; returned as the control packet and replaced wholesale by
     * setLightState.
     */
    private BASLightingControl mLightingControl;
    /**
     * Only setLightState calls this listener; while it is null, state changes notify no one.
     */
    private OnLightLevelChangeListener mOnLightLevelChangeListener;

    public interface OnLightLevelChangeListener {
        void onLightLevelChange(BASLightingControl control);
    }


    public LightElement() {
        super();
        initLight();
    }

    private void initLight() {
        if (this.mLightingElementSettings == null) {
            // Default settings take the message type value and the current getId() as their first
            // two fields, followed by fixed defaults.
            this.mLightingElementSettings = new BASLightingElementSettings(new String[]{String.valueOf(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS.getValue()), String.valueOf(getId()), "0", "0", "1", "0"});
        }
        if (this.mLightingControl == null) {
            this.mLightingControl = new BASLightingControl(new String[]{String.valueOf(BASApplicationMessageType.LIGHTING_CONTROL.getValue()), "0", "0", "0"});
        }
    }

    public LightElement(BASNewElement ne) {
        super(ne);
        initLight();
    }

    public LightElement(BASElementDefinition ed) {
        super(ed);
        initLight();
    }

    /**
     * initLight runs first, but its default objects are then replaced by the given control and
     * settings.
     */
    public LightElement(BASLightingControl control, BASLightingElementSettings settings) {
        super();
        initLight();
        mLightingElementSettings = settings;
        mLightingControl = control;
    }

    /**
     * Reads settings first, then control, then the element's id, name, room and product type,
     * matching the order in writeToParcel. Change both together.
     */
    public LightElement(Parcel in) {
        super();
        initLight();
        // The settings must be read before setId below, because setId also writes the id into the
        // settings.
        mLightingElementSettings = (BASLightingElementSettings) in.readParcelable(getClass().getClassLoader());
        mLightingControl = (BASLightingControl) in.readParcelable(getClass().getClassLoader());
        setId(in.readInt());
        setName(in.readString());
        setRoom(in.readInt());
        setRoomName(in.readString());
        setProductType((BASProductType) in.readSerializable());
    }


    /**
     * The listener receives the new control object itself; setPowerLevel changes the current
     * object in place and does not notify.
     */
    public void setLightState(BASLightingControl control) {
        mLightingControl = control;
        if (mOnLightLevelChangeListener != null) {
            mOnLightLevelChangeListener.onLightLevelChange(mLightingControl);
        }

    }

    public int getPowerLevel() {
        return mLightingControl.getPowerLevel();
    }

    public void setPowerLevel(int powerLevel) {
        // Changes the power level in the current control object without calling the listener.
        mLightingControl.setPowerLevel(powerLevel);
    }

    public int getMessageType() {
        return mLightingElementSettings.getMessageType();
    }

    public void setMessageType(int messageType) {
        this.mLightingElementSettings.setMessageType(messageType);
    }

    public void setLightDefinition(BASLightingElementSettings mLightingElementSettings) {
        this.mLightingElementSettings = mLightingElementSettings;
    }

    public boolean isMultiway() {
        return mLightingElementSettings.getMultiway();
    }

    public void setMultiway(boolean multiway) {
        this.mLightingElementSettings.setMultiway(multiway);
    }

    public int getNumberOfButtons() {
        return mLightingElementSettings.getNumberOfButtons();
    }

    public void setNumberOfButtons(int numberOfButtons) {
        this.mLightingElementSettings.setNumberOfButtons(numberOfButtons);
    }

    public int getDaytimeBacklightLevel() {
        return mLightingElementSettings.getDaytimeBacklightLevel();
    }

    public void setDaytimeBacklightLevel(int daytimeBacklightLevel) {
        this.mLightingElementSettings.setDaytimeBacklightLevel(daytimeBacklightLevel);
    }

    public int getNighttimeBacklightLevel() {
        return mLightingElementSettings.getNighttimeBacklightLevel();
    }

    public void setNighttimeBacklightLevel(int nighttimeBacklightLevel) {
        this.mLightingElementSettings.setNighttimeBacklightLevel(nighttimeBacklightLevel);
    }

    public int getRampDuration() {
        return mLightingElementSettings.getRampDuration();
    }

    public void setRampDuration(int rampDuration) {
        this.mLightingElementSettings.setRampDuration(rampDuration);
    }

    public int getLoadMin() {
        return mLightingElementSettings.getLoadMin();
    }

    public void setLoadMin(int loadMin) {
        this.mLightingElementSettings.setLoadMin(loadMin);
    }

    public int getLoadMax() {
        return mLightingElementSettings.getLoadMax();
    }

    public void setLoadMax(int loadMax) {
        this.mLightingElementSettings.setLoadMax(loadMax);
    }

    public void setButton(ButtonAssignment assignment, int buttonNumber) {
        // A null assignment becomes a button holding the single "0" command, so the settings never
        // receive null for this slot.
        if (assignment == null) assignment = new ButtonAssignment(new AssignableCommand("0"));
        this.mLightingElementSettings.setButton(assignment, buttonNumber);
    }

    /**
     * Nulls are replaced inside the caller's own array, which is then handed to the settings.
     */
    public void setButtons(ButtonAssignment[] buttons) {
        // Replace empty buttons with the default "0" command
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null) {
                buttons[i] = new ButtonAssignment(new AssignableCommand("0"));
            }
        }
        this.mLightingElementSettings.setButtons(buttons);
    }

    public ButtonAssignment getButton(int buttonNumber) {
        // An index at or past the array length returns a new empty assignment that is not stored;
        // for example, with 2 buttons, getButton(2) returns a fresh ButtonAssignment. Entries
        // inside the array are returned unchanged, even if they are null.
        if (getButtons().length <= buttonNumber)
            return new ButtonAssignment();
        return getButtons()[buttonNumber];
    }

    public ButtonAssignment[] getButtons() {
        return mLightingElementSettings.getButtons();
    }

    @Override
    public BASPacket getDefinitionPacket() {
        // Builds a new default settings packet instead of using the current settings, so the
        // returned packet has none of this element's values.
        BASLightingElementSettings mElementSettings = new BASLightingElementSettings();
        return new BASPacket(mElementSettings);
    }

    @Override
    public BASApplicationData getConfigurePacket() {
        // Returns the live settings object, not a copy.
        return mLightingElementSettings;
    }

    @Override
    public BASApplicationData getControlPacket() {
        return mLightingControl;
    }

    @Override
    public BASApplicationData getDeleteSettingsPacket() {
        return new BASDeleteLightingElementSetting(getId());
    }

    public BASLightingElementSettings getLightingElementSettings() {
        return mLightingElementSettings;
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // Keeps the settings' element id equal to the element id; setId(7) makes both 7.
        mLightingElementSettings.setElementID(id);
    }

    @Override
    public void setControlId(int id) {
        // The control id exists only in the control object, so setLightState with a new control
        // object also replaces the id.
        mLightingControl.setControlID(id);
    }

    @Override
    public int getControlId() {
        return mLightingControl.getControlID();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: settings, control, id, name, room, room name, product type. It must match
        // the Parcel constructor's read order.
        dest.writeParcelable(mLightingElementSettings, 0);
        dest.writeParcelable(mLightingControl, 0);
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeInt(getRoom());
        dest.writeString(getRoomName());
        dest.writeSerializable(getProductType());
    }

    /**
     * Rebuilds elements through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public LightElement createFromParcel(Parcel in) {
            return new LightElement(in);
        }

        public LightElement[] newArray(int size) {
            return new LightElement[size];
        }
    };

    @Override
    public List<AssignableCommand> getAssignableCommands() {
        List<AssignableCommand> commands = new ArrayList<>();
        // Offers one command built from the id and room; id 12 gives "S - 12".
        commands.add(new AssignableCommand("S - " + getId(), getRoom()));
        return commands;
    }

    /**
     * Removes, from every button, the EXPERIENCE commands (for an Experience) or MOOD commands
     * (for a Mood) whose control id equals the deleted system's id. Room deletions leave the
     * buttons unchanged.
     */
    public void notifySystemDeletion(com.cyverel.jbas.system.System system) {

        if (system instanceof Room) {
            return;
        }
        for (int i = 0; i < getNumberOfButtons(); i++) {
            ButtonAssignment assignment = getButton(i);
            if (assignment != null) {
                List<AssignableCommand> commandList = assignment.getCommands();
                // Walks backwards so that removing index j does not shift the entries that are
                // still to be checked.
                for (int j = commandList.size() - 1; j >= 0; j--) {
                    AssignableCommand command = commandList.get(j);
                    if (system instanceof Experience) {
                        if (command.getType() == CommandType.EXPERIENCE && command.getControlID() == system.getID()) {
                            commandList.remove(j);
                        }
                    }
                    if (system instanceof Mood) {
                        if (command.getType() == CommandType.MOOD && command.getControlID() == system.getID()) {
                            commandList.remove(j);
                        }
                    }
                }

                // A button left with no commands is reset to the default "0" assignment; otherwise
                // the edited list is set on the assignment and stored back.
                if (commandList.size() == 0) {
                    setButton(new ButtonAssignment(new AssignableCommand("0")), i);
                } else {
                    assignment.setCommands(commandList);
                    setButton(assignment, i);
                }
            }

        }

    }

    /**
     * Calls recheckConnectGroup on each button that is an ActionGroup; other assignments are
     * skipped.
     */
    public void refreshButtons() {
        for (int i = 0; i < getNumberOfButtons(); i++) {
            ButtonAssignment assignment = getButton(i);
            if (assignment instanceof ActionGroup) {
                ((ActionGroup) assignment).recheckConnectGroup();
            }
        }
    }

    /**
     * Lamps are the four LMP product types. For example, MTLLMPS gives isLamp true, isDimmable
     * false and isMetric true.
     */
    public boolean isLamp() {
        switch (getProductType()) {
            case MTLLMP:
            case MTLLMPS:
            case TLLMP:
            case TLLMPS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the five listed types count as not dimmable; every other product type, including TLLMP,
     * returns true.
     */
    public boolean isDimmable() {
        switch (getProductType()) {
            case MTL4S:
            case MTLLMPS:
            case TL4G3S:
            case TL4S:
            case TLLMPS:
                return false;
            default:
                return true;
        }
    }

    /**
     * Metric means the four product types that start with MTL; for example, TL4 returns false.
     */
    public boolean isMetric() {
        switch (getProductType()) {
            case MTL4:
            case MTL4S:
            case MTLLMP:
            case MTLLMPS:
                return true;
            default:
                return false;
        }
    }

    public void setOnLightLevelChangeListener(OnLightLevelChangeListener listener) {
        mOnLightLevelChangeListener = listener;
    }
}
