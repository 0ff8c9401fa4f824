/*
 * Represents a button command that drives a connect element, kept as a raw string of the form
 * type%action%controlID. Parsing happens in the String constructor, and every setter rebuilds the
 * raw string through toString. Names, rooms and controlled elements are looked up on demand from a
 * BASClient by the control ID. The connect type is filled in from that lookup when the raw string
 * gave none.
 */
package com.cyverel.jbas.buttons;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASConnectType;

import java.util.ArrayList;
import java.util.List;

public class ConnectCommand extends AssignableCommand {
    private static final Room GARAGE_ROOM = new Room("Garage Doors", 123456);
    private static final Room SECURITY_ROOM = new Room("Security System", 12345);
    private final BASClient mClient = new BASClient();
    private BASConnectType mType;
    private String mAction;
    private Room mRoom = new Room();

    public ConnectCommand() {

    }

    public ConnectCommand(AssignableCommand command) {
        this(command.getRawString());
    }

    public ConnectCommand(String rawString) {
        super(rawString);
        // The first type whose name prefixes the raw string, ignoring case, wins; when none
        // matches, type, action and control ID stay unset.
        for (BASConnectType type : BASConnectType.values()) {
            if (rawString.toLowerCase().startsWith(type.toString().toLowerCase())) {
                mType = type;

                // Example: if the type's text is "GARAGE", "GARAGE%open%42" gives start 7, end 11,
                // action "open" and control ID 42. mType and mAction must be set before
                // setControlID, because that call rebuilds the raw string from them.
                int startActionIndex = mType.getText().length() + 1;
                int endActionIndex = rawString.indexOf("%", startActionIndex);
                mAction = rawString.substring(startActionIndex, endActionIndex);
                setControlID(Integer.parseInt(rawString.substring(endActionIndex + 1)));

                break;
            }
        }
    }

    public String getAction() {
        return mAction;
    }

    public BASConnectType getConnectType() {
        // Resolves a missing or UNKNOWN type from the client's element with this control ID and
        // caches the result.
        if (mType == null || mType == BASConnectType.UNKNOWN) {
            mType = mClient.getConnectElementById(getControlID()).getConnectType();
        }
        return mType;
    }

    @Override
    public List<Element> getControlledElements() {
        List<Element> elements = new ArrayList<>();
        // Only garage, security and shade commands report their element; every other type gives an
        // empty list.
        switch (getConnectType()) {
            case GARAGE:
            case SECURITY:
            case SHADES:
                elements.add(mClient.getConnectElementById(getControlID()));
                break;
        }
        return elements;
    }

    @Override
    public String getName() {
        ConnectElement ce = mClient.getConnectElementById(getControlID());
        // Switches on the looked-up element's own type rather than on the cached one.
        switch (ce.getConnectType()) {
            case GARAGE:
                ConnectGarageElement garageElement = (ConnectGarageElement) ce;
                ConnectGarageElement.GarageAction garageAction = ConnectGarageElement.GarageAction.fromString(getAction());
                return garageElement.getDisplayText(garageAction);
            case SECURITY:
                ConnectSecurityElement securityElement = (ConnectSecurityElement) ce;
                ConnectSecurityElement.SecurityAction securityAction = ConnectSecurityElement.SecurityAction.fromString(mAction);
                return securityElement.getButtonLabel(securityAction);
            case SHADES:
                ConnectShadeElement shadeGroupElement = (ConnectShadeElement) ce;
                // Shade actions have the form index-action: "2-Open" picks entry 2 of the
                // element's shade data and returns its display name followed by " - Open".
                int shadeIndex = Integer.parseInt(mAction.substring(0, mAction.indexOf("-")));
                String action = mAction.substring(mAction.indexOf("-") + 1);
                String shadeName = shadeGroupElement.getData().get(shadeIndex).displayName;
                return shadeName + " - " + action;
            default:
                return mClient.getConnectElementById(getControlID()).getName();
        }
    }

    @Override
    public Room getRoom() {
        // Garage and security commands share fixed rooms; a shade command takes the room whose id
        // is stored on its shade entry; anything else gets the default room.
        if (getConnectType() == BASConnectType.GARAGE) {
            return GARAGE_ROOM;
        } else if (getConnectType() == BASConnectType.SECURITY) {
            return SECURITY_ROOM;
        } else if (getConnectType() == BASConnectType.SHADES) {
            int shadeIndex = Integer.parseInt(mAction.substring(0, mAction.indexOf("-")));
            ConnectShadeElement connectElement = (ConnectShadeElement) mClient.getConnectElementById(getControlID());
            int roomId = connectElement.getData().get(shadeIndex).roomId;

            return mClient.getRoomById(roomId);
        }
        return mRoom;
    }

    public void setAction(String action) {
        this.mAction = action;
        updateRawString();
    }

    public void setConnectType(BASConnectType connectType) {
        this.mType = connectType;
        updateRawString();
    }

    @Override
    public void setControlID(int controlID) {
        super.setControlID(controlID);
        updateRawString();
    }

    @Override
    public String toString() {
        // A null type is resolved through getConnectType first, which may query the client.
        if (mType == null) {
            mType = getConnectType();
        }
        return mType.toString() + "%" + mAction + "%" + getControlID();
    }

    @Override
    public void updateRawString() {
        setRawString(toString());
    }
}
