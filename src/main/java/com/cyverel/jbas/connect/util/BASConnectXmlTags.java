/*
 * Holds, as string constants, the element and attribute names for device XML, action group XML,
 * shade data and IR source lists; BASConnectXMLGenerator reaches them by implementing this
 * interface.
 */
package com.cyverel.jbas.connect.util;

public interface BASConnectXmlTags {

    //Tags
    public static final String DEVICE_TAG = "device";
    /**
     * type is also the text of TRANSPORT_TYPE_TAG, so the same name appears as an element under
     * device and as an attribute on transport.
     */
    public static final String TYPE_TAG = "type";
    public static final String CUSTOM_TYPE_TAG = "custom_type";
    /**
     * The hyphenated legacy spellings here and for button-label and ui-assignment are not written
     * by the generator, which emits only the underscore forms.
     */
    public static final String CUSTOM_TYPE_TAG_LEGACY = "custom-type";
    public static final String APPLIANCE_LIST_TAG = "appliance_list";
    public static final String APPLIANCE_TAG = "appliance";
    /**
     * port is shared with PORT_TAG, and id is shared by the appliance and action group attributes.
     */
    public static final String APPLIANCE_PORT_ATTRIBUTE = "port";
    public static final String APPLIANCE_ID_ATTIRIBUTE = "id";
    public static final String MODEL_TAG = "model";
    public static final String BRAND_TAG = "brand";
    public static final String NAME_TAG = "name";
    public static final String ROOM_TAG = "room";
    public static final String ROOM_NAME_TAG = "room_name";
    public static final String TRANSPORT_TAG = "transport";
    public static final String TRANSPORT_TYPE_TAG = "type";
    /**
     * mac and ir_mode also serve as names the generator drops from the transport settings array,
     * compared ignoring case, because it writes them itself.
     */
    public static final String MAC_TAG = "mac";
    public static final String MATCH_TAG = "match";
    public static final String IR_MODE_TAG = "ir_mode";
    public static final String PORT_TAG = "port";
    public static final String MODE_TAG = "mode";
    public static final String PROTOCOL_TAG = "protocol";
    public static final String BAUDRATE_TAG = "baudrate";
    public static final String DATABITS_TAG = "databits";
    public static final String FLOW_TAG = "flowcontrol";
    public static final String STOPBITS_TAG = "stopbits";
    public static final String PARITY_TAG = "parity";
    public static final String CONFIGURATION_TAG = "configuration";
    /**
     * command wraps both configuration command and response pairs and command table entries, with
     * cmd and rsp as its children.
     */
    public static final String COMMAND_ROOT_TAG = "command";
    public static final String CMD_TAG = "cmd";
    public static final String COMMAND_DELIMETER_TAG = "command_delimeter";
    public static final String COMMAND_RSP_TAG = "rsp";
    public static final String COMMAND_TABLE_TAG = "command_table";
    public static final String ACTION_TAG = "action";
    public static final String BUTTON_NUMBER_TAG = "button_number";
    public static final String USER_INTERFACE_TAG = "user_interface";
    public static final String LABEL_TAG = "label";
    public static final String BUTTON_LABEL_TAG = "button_label";
    public static final String BUTTON_LABEL_TAG_LEGACY = "button-label";
    public static final String BUTTON_UI_ASSIGNMENT_TAG = "ui_assignment";
    public static final String BUTTON_UI_ASSIGNMENT_TAG_LEGACY = "ui-assignment";
    public static final String TIMEOUT_TAG = "timeout";
    public static final String IDLE_TIMEOUT_TAG = "idle_timeout";
    public static final String ELEMENT_ID_TAG = "element_id";

    //Connect Action Groups Tags
    public static final String CONNECT_ACTION_GROUP_MAIN_TAG = "action_groups";
    public static final String CONNECT_ACTION_GROUP_TAG = "action_group";
    public static final String CONNECT_ACTION_ID_ATTRIBUTE = "id";
    /**
     * connect_id holds the control id of each ConnectCommand inside an action group.
     */
    public static final String CONNECT_ACTION_ELEMENT_ID_TAG = "connect_id";
    //Connect Shades Tag
    public static final String SHADE_GROUPS_TAG = "shade_groups";
    public static final String SHADE_TAG = "shade";
    public static final String SHADE_NAME = "shade_name";
    public static final String SHADE_ROOM = "shade_room";
    public static final String IP_TAG = "ip";
    public static final String POLL_TAG = "poll";
    public static final String EVENT_TAG = "event";
    public static final String POLLED_EVENT_TAG = "polled_event";
    public static final String ACTION_SEQUENCE_TAG = "action_sequence";
    public static final String SEQUENCE_TAG = "sequence";
    /**
     * num is an attribute on each sequence element giving its position, starting at 0.
     */
    public static final String NUM_ATTRIBUTE_TAG = "num";
    public static final String DELAY_TAG = "delay";
    public static final String MUTE_ACTION_DURING_EVENTS = "mute_action_during_events";
    public static final String RELAY_OUTPUT_ONE = "relayoutput1";
    public static final String RELAY_OUTPUT_TWO = "relayoutput2";
    public static final String RELAY_OUTPUT_THREE = "relayoutput3";
    public static final String RELAY_OUTPUT_FOUR = "relayoutput4";
    public static final String CHANNEL_TAG = "channel";

    //Tags For Sources
    public static final String SOURCES_LIST_TAG = "sources";
    public static final String SOURCE_TAG = "source";
    public static final String INITIAL_SEQUENCE_TAG = "initial_sequence";
    public static final String NAVIGATION_ID_TAG = "navigation_id";
    public static final String TRANSPORT_ID_TAG = "transport_id";
    public static final String AUDIO_ID_TAG = "audio_id";
    public static final String CHANNEL_ID_TAG = "channel_id";

}
