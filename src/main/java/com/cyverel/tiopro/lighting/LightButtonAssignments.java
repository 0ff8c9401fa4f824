/*
 * Turns stored button-assignment strings into display labels, action types and room names, and
 * checks that a connect action group still points at live elements. Each string starts with a
 * short prefix that picks its kind: music actions, moods, experiences, single lights, action
 * groups, room off, security, garage or shades. The numeric ID follows the prefix and is resolved
 * through a BASClient. The instance methods use the client and Context passed to the constructor.
 * The static validity check builds its own client.
 */
package com.cyverel.tiopro.lighting;

import android.content.Context;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.system.ActionGroupItem;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.tiopro.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LightButtonAssignments implements ButtonAssignmentStrings {

    private static final Logger LOG = LoggerFactory.getLogger(LightButtonAssignments.class.getSimpleName());

    /**
     * Used by the label and room-name lookups to resolve IDs to named elements, moods,
     * experiences, action groups and rooms.
     */
    private BASClient cli;
    /**
     * Needed only for the localized label strings in createButtonLabelFromAssignmentStr.
     */
    private Context ctx;

    public LightButtonAssignments(Context context, BASClient jbasClient) {
        cli = jbasClient;
        ctx = context;
    }

    /* Check to see if the command in the ActionGroup still exists in the connect engine */
    public static boolean isConnectActionGroupValid(String assignment) {
        /* Get ActionGroup ID */
        int actionGroupID = 0;
        try {
            // The text after the first four characters is taken as the ID, so "AG - 12" gives "
            // 12", which trims to 12.
            actionGroupID = Integer.parseInt(assignment.substring(4).trim());
        } catch (Exception e) {
            // A null assignment, a string shorter than four characters or a non-numeric tail all
            // end up here, so the check fails instead of throwing.
            LOG.error("isConnectActionGroupValid: failed to parse {}, aborting", assignment);
            return false;
        }

        /* Load the ActionGroup from the ActionGroup ID */
        final BASClient cli = new BASClient();
        // A separate client is created because this method is static and cannot reach the instance
        // field.
        final ConnectActionGroup actionGroup = cli.getConnectActionGroupById(actionGroupID);

        /* If the ActionGroup could not be loaded, it no longer exists */
        if (actionGroup == null)
            return false;

        /* Loop through actionGroup's commands and verify that each connect element exists
        * and that it has a valid connect type.  */
        final List<ConnectCommand> commands = actionGroup.getCommands();
        // A group with no commands passes this loop untouched and is reported valid.
        for (int i = 0; i < commands.size(); i++) {

            /* Check to see if each control still exists or not */
            final int connectElementID = ((AssignableCommand) commands.get(i)).getControlID();
            final ConnectElement connectElement = cli.getConnectElementById(connectElementID);
            // An element counts as missing if it is absent, has no connect type, or has the
            // UNKNOWN type.
            if (connectElement == null || connectElement.getConnectType() == null || connectElement.getConnectType() == BASConnectType.UNKNOWN) {
                return false;
            }
        }

        /* Return true if we get to here */
        return true;
    }

    /**
     * The prefix is tested in order, and the ID after it is resolved to a name; strings that match
     * no prefix come back unchanged.
     */
    public String createButtonLabelFromAssignmentStr(String buttonAssignment) {
        /* If there's no assignment, return a placeholder label */
        if (buttonAssignment == null)
            return "- -";

        /* Handle Music Assignments; on failure the raw assignment is kept */
        if (buttonAssignment.startsWith("PP -")) {
            try {
                // For "PP - 7", substring(5) is "7", so the label is the localized play/pause
                // text, a space, then the name of element 7. A bad ID or a missing element throws,
                // and the empty catch leaves the raw string as the label.
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_Play_Pause) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("MU -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_Mute_Unmute) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("VU -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_VolumeUp) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("VD -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_VolumeDown) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("NT -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_NextTrack) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("LT -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_PrevTrack) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("SH -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_Shuffle) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("LO -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_Repeat) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("ST -")) {
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_Stop) + " "
                        + cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("M -")) {
            try {
                // The single-letter prefixes are one character shorter, so the ID starts at index
                // 4: "M - 3" parses to mood 3.
                buttonAssignment = cli.getMoodById(Integer.parseInt(buttonAssignment.substring(4))).getMoodName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("E -")) {
            try {
                buttonAssignment = cli.getExperienceById(Integer.parseInt(buttonAssignment.substring(4))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("S -")) {
            try {
                buttonAssignment = cli.getElementById(Integer.parseInt(buttonAssignment.substring(4))).getName();
            } catch (Exception e) {
            }
        } else if (buttonAssignment.startsWith("AG -")) {
            try {
                buttonAssignment = cli.getActionGroupByID(Integer.parseInt(buttonAssignment.substring(5))).getName();
            } catch (Exception e) {
                // Unlike the music cases, a failed lookup here and in the room-off branch falls
                // back to a generic localized label instead of the raw string.
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_toggle);
            }
        } else if (buttonAssignment.startsWith("RO -")) {
            try {
                // The " Off" suffix is a fixed English literal rather than a resource string.
                buttonAssignment = cli.getRoomById(Integer.parseInt(buttonAssignment.substring(5))).getName() + " Off";
            } catch (Exception e) {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_room_off);
            }
        } else if (buttonAssignment.equalsIgnoreCase("0") || buttonAssignment.equals("")) {
            // Both "0" and the empty string mean the toggle action. The literal label is used if
            // the resource lookup throws a NullPointerException, for example when no Context was
            // supplied.
            try {
                buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_toggle);
            } catch (NullPointerException e) {
                buttonAssignment = "Toggle Local Light";
            }
        } else if (buttonAssignment.startsWith("RoomOff")) {
            // The plain "RoomOff" form has no ID, so it always gets the generic room-off label.
            buttonAssignment = ctx.getResources().getString(R.string.edit_buttons_room_off);
        }

        /* Return the new assignment pretty name */
        return buttonAssignment;
    }

    /**
     * Uses contains rather than startsWith for most kinds, so a prefix anywhere in the string
     * matches. Music kinds are tested first, and anything that matches nothing becomes
     * TIO_CONNECT. A null argument throws.
     */
    public ActionGroupItem.Type getActionType(String buttonAssignment) {
        /* Check to see if this button is a music command */
        ActionGroupItem.Type buttonActionType;
        // The non-short-circuit | evaluates every contains call, but the combined result is the
        // same as with ||.
        if (buttonAssignment.contains("PP -") | buttonAssignment.contains("MU -") | buttonAssignment.contains("VU -") | buttonAssignment.contains("VD -")
                | buttonAssignment.contains("NT -") | buttonAssignment.contains("LT -") | buttonAssignment.contains("SH -")
                | buttonAssignment.contains("LO -") | buttonAssignment.contains("ST -")) {
            try {
                buttonActionType = ActionGroupItem.Type.MUSIC;
            } catch (Exception e) {
                /* Default the button assignment to Toggle Local Light */
                buttonActionType = ActionGroupItem.Type.LIGHTING;
            }
        } else if (buttonAssignment.contains("S -")) {
            buttonActionType = ActionGroupItem.Type.LIGHTING;
        }
        /* Check for the Toggle Button setting, ie 0 */
        else if (buttonAssignment.equalsIgnoreCase("0")) {
            buttonActionType = ActionGroupItem.Type.LIGHTING;
        }
         /* Check to see if this buttonAssignment should activate the room off command */
        else if (buttonAssignment.equalsIgnoreCase("RoomOff")) {
            buttonActionType = ActionGroupItem.Type.LIGHTING;
        } else if (buttonAssignment.contains("RO -")) {
            buttonActionType = ActionGroupItem.Type.LIGHTING;
        } else if (buttonAssignment.contains("M -")) {
            buttonActionType = ActionGroupItem.Type.MOOD;
        } else if (buttonAssignment.contains("E -")) {
            buttonActionType = ActionGroupItem.Type.EXPERIENCE;
        } else if (buttonAssignment.startsWith("SECURITY%")) {
            buttonActionType = ActionGroupItem.Type.TIO_SECURITY;
        } else if (buttonAssignment.startsWith("GARAGE%")) {
            buttonActionType = ActionGroupItem.Type.TIO_GARAGE;
        } else if (buttonAssignment.startsWith("SHADES%")) {
            buttonActionType = ActionGroupItem.Type.TIO_SHADES;
        } else {
            buttonActionType = ActionGroupItem.Type.TIO_CONNECT;
        }

        /* Return the action type */
        return buttonActionType;

    }

    /**
     * Only music and single-light assignments carry a room; every other kind returns the empty
     * default.
     */
    public String getRoomName(String buttonAssignment) {
        /* Setup default room name */
        String buttonRoomName = "";

        /* Check music assignments first */
        if (buttonAssignment.startsWith("PP -") | buttonAssignment.startsWith("MU -") | buttonAssignment.startsWith("VU -") | buttonAssignment.startsWith("VD -")
                | buttonAssignment.startsWith("NT -") | buttonAssignment.startsWith("LT -") | buttonAssignment.startsWith("SH -")
                | buttonAssignment.startsWith("LO -") | buttonAssignment.startsWith("ST -")) {

            // There is no exception handling here, so a non-numeric ID or an unknown element
            // propagates to the caller.
            buttonRoomName = cli.getElementById(Integer.parseInt(buttonAssignment.substring(5))).getRoomName();

        }
        /* Check lighting assignments */
        else if (buttonAssignment.startsWith("S -")) {

            buttonRoomName = cli.getElementById(Integer.parseInt(buttonAssignment.substring(4))).getRoomName();

        }

        /* Return the room name */
        return buttonRoomName;

    }
}
