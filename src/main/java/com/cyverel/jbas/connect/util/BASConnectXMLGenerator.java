/*
 * Builds the device XML text for a ConnectElement, builds action group XML from a SparseArray of
 * ConnectActionGroup, and renames a configuration file to a .tcd name.
 * createXMLConfigurationString first writes the device header. It then writes either the first
 * device's model and brand or, for IR elements that are not drivers, an appliance list. After that
 * come transport, protocol, configuration, IR sources and a command table holding commands,
 * events, polled events and action sequences. SHADES elements leave this path after the room tag
 * and return their own XmlStringer text. Both string builders lay out whitespace by hand and log
 * an error when the result lacks the expected closing text.
 */
package com.cyverel.jbas.connect.util;

import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;
import com.cyverel.jbas.connect.connectElement.commands.Sequence;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.io.XmlStringer;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Implements BASConnectXmlTags to gain the tag constants, though the methods still qualify each
 * one through the interface name.
 */
public class BASConnectXMLGenerator implements BASConnectXmlTags {
    private static final Logger LOG = LoggerFactory.getLogger(BASConnectXMLGenerator.class.getSimpleName());
    private BASClient mClient;

    public BASConnectXMLGenerator() {
        mClient = new BASClient();
    }

    /**
     * Drops the last four characters of the name and appends .tcd in the same directory, so tv.xml
     * becomes tv.tcd; a name shorter than four characters throws StringIndexOutOfBoundsException.
     */
    public File createDriverFromXml(File configurationFile) {
        // File Name
        String originalFileName = configurationFile.getName();
        originalFileName = originalFileName.substring(0, originalFileName.length() - 4) + ".tcd";
        // Rename File
        File renamedFile = new File(configurationFile.getParentFile(), originalFileName);
        // The boolean from renameTo is not read, so the returned File names the target path
        // whether or not the rename took place.
        configurationFile.renameTo(renamedFile);
        // Return file
        return renamedFile;
    }

    /**
     * Uses a fresh serializer and StringWriter per call and returns the writer's text after flush;
     * on an IOException the returned text is whatever snapshot was last taken inside the settings
     * loops.
     */
    public String createXMLConfigurationString(ConnectElement currElement) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xmlConfigurationString = new String();

        try {
            // No startDocument call is made, so the output has no XML declaration and starts
            // directly with the device element.
            serializer.setOutput(writer);
            /*
            Open device tag
             */
            serializer.startTag("", BASConnectXmlTags.DEVICE_TAG);
            // Newlines and tabs are written as text nodes to indent the XML by hand; the final
            // newline after the device close is part of the text the end check expects.
            serializer.text("\n\t");
            /*
            type, custom_type, model, brand, name, and room tag
             */
            serializer.startTag("", BASConnectXmlTags.TYPE_TAG);
            // The type text is taken from currElement, before any IR wrapping below.
            serializer.text(currElement.getConnectType().getText());
            serializer.endTag("", BASConnectXmlTags.TYPE_TAG);
            serializer.text("\n\t");

            ConnectElement element;
            //
            // An IR element may arrive as a plain ConnectElement; wrap it in a ConnectIRElement then
            //
            if (currElement.getIsDriver() || currElement.getConnectType() != BASConnectType.IR) {
                element = currElement;
            } else {
                try {
                    element = (ConnectIRElement) currElement;
                } catch(ClassCastException e) {
                    element = new ConnectIRElement(currElement);
                    element.getId();
                }
            }
            // Same test as above: the single-device path writes the first device's custom type,
            // model and brand, while the else branch writes every device of a non-driver IR
            // element as an appliance.
            if(element.getIsDriver() || element.getConnectType() != BASConnectType.IR){

                // custom_type is written only when non-null and non-empty, so the tag is absent
                // otherwise.
                if (element.getFirstDevice().customType != null && !element.getFirstDevice().customType.isEmpty()) {
                    serializer.startTag("", BASConnectXmlTags.CUSTOM_TYPE_TAG);
                    serializer.text(element.getFirstDevice().customType);
                    serializer.endTag("", BASConnectXmlTags.CUSTOM_TYPE_TAG);
                    serializer.text("\n\t");
                }

                serializer.startTag("", BASConnectXmlTags.MODEL_TAG);
                serializer.text(element.getFirstDevice().getModelName());
                serializer.endTag("", BASConnectXmlTags.MODEL_TAG);
                serializer.text("\n\t");

                serializer.startTag("", BASConnectXmlTags.BRAND_TAG);
                serializer.text(element.getFirstDevice().getBrandName());
                serializer.endTag("", BASConnectXmlTags.BRAND_TAG);
                serializer.text("\n\t");
            } else {
                List<SupportedDevice> deviceList = element.getDevices();
                serializer.startTag("", BASConnectXmlTags.APPLIANCE_LIST_TAG);
                serializer.text("\n\t\t");
                // Each appliance carries its device's IRPort as the port attribute and its list
                // position as the id, so the first device is id 0 and the second id 1; the same
                // index is appended to IR actions in the command table.
                for(int i = 0; i < deviceList.size();i++){
                    SupportedDevice d = deviceList.get(i);
                    serializer.startTag("", BASConnectXmlTags.APPLIANCE_TAG);
                    serializer.attribute("", BASConnectXmlTags.APPLIANCE_PORT_ATTRIBUTE,String.valueOf(d.IRPort));
                    serializer.attribute("",BASConnectXmlTags.APPLIANCE_ID_ATTIRIBUTE,String.valueOf(i));
                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.CUSTOM_TYPE_TAG);
                    // Unlike the single-device path, custom_type is written for every appliance
                    // here, with no empty check.
                    serializer.text(d.customType);
                    serializer.endTag("", BASConnectXmlTags.CUSTOM_TYPE_TAG);

                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.MODEL_TAG);
                    serializer.text(d.getModelName());
                    serializer.endTag("", BASConnectXmlTags.MODEL_TAG);

                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.BRAND_TAG);
                    serializer.text(d.getBrandName());
                    serializer.endTag("", BASConnectXmlTags.BRAND_TAG);

                    serializer.text("\n\t\t\t");
                    // The appliance name element repeats the model name.
                    serializer.startTag("", BASConnectXmlTags.NAME_TAG);
                    serializer.text(d.getModelName());
                    serializer.endTag("", BASConnectXmlTags.NAME_TAG);

                    serializer.text("\n\t\t");
                    serializer.endTag("", BASConnectXmlTags.APPLIANCE_TAG);
                    serializer.text("\n\t\t");
                }
                serializer.endTag("",BASConnectXmlTags.APPLIANCE_LIST_TAG);
                serializer.text("\n\t");
            }
            // name and room follow both branches and come from the element, not from a device.
            serializer.startTag("", BASConnectXmlTags.NAME_TAG);
            serializer.text(element.getName());
            serializer.endTag("", BASConnectXmlTags.NAME_TAG);
            serializer.text("\n\t");

            serializer.startTag("", BASConnectXmlTags.ROOM_TAG);
            serializer.text(String.valueOf(element.getRoom()));
            serializer.endTag("", BASConnectXmlTags.ROOM_TAG);
            serializer.text("\n\t");

            // SHADES elements return the XmlStringer text instead, so everything the serializer
            // wrote so far is discarded and the end check below is not run; a SHADES element that
            // does not implement XmlStringer throws ClassCastException here.
            if (element.getConnectType() == BASConnectType.SHADES) {
                //The SHADES connect element already implemented xmlStringer
                XmlStringer stringer = (XmlStringer) element;
                return stringer.toXmlString();
            }

            /*
            Transport, mac, ip, port, mode, ir_mode tags
             */
            serializer.startTag("", BASConnectXmlTags.TRANSPORT_TAG);
            // IR elements, drivers included, take the IR interface name for the transport type
            // attribute; all others take the first device's interface.
            if ( element.getConnectType() == BASConnectType.IR ) {
                serializer.attribute("", BASConnectXmlTags.TRANSPORT_TYPE_TAG, BASConnectInterfaceType.IR.getName());
            } else {
                serializer.attribute("", BASConnectXmlTags.TRANSPORT_TYPE_TAG, element.getFirstDevice().getInterface().getName());
            }


            //mac field
            if (element.hasMacAddress()) {
                serializer.text("\n\t\t");
                serializer.startTag("", BASConnectXmlTags.MAC_TAG);
                serializer.text(element.getMacAddress());
                serializer.endTag("", BASConnectXmlTags.MAC_TAG);
            }

            //ir_mode field
            if (element.getConnectType() == BASConnectType.IR && !element.getIsDriver() && ((ConnectIRElement) element).getIRMode() != null) {
                serializer.text("\n\t\t");
                serializer.startTag("", BASConnectXmlTags.IR_MODE_TAG);
                serializer.text(((ConnectIRElement) element).getIRMode().toString());
                serializer.endTag("", BASConnectXmlTags.IR_MODE_TAG);
            }

            // Transport settings are a flat array of name and value pairs: even indexes hold
            // element names and the next index the text, so {"port","23"} yields a port element
            // containing 23. Null names are skipped, and an odd-length array makes the last value
            // index run past the end.
            String[] transportSettings = (element).getFirstDevice().getTransportSettings();
            for(int i = 0; i < transportSettings.length; i = i + 2){
                if(transportSettings[i] != null){
                    // Names are compared ignoring case, so entries named MAC or IR_MODE are
                    // dropped too, since both were handled above.
                    if(transportSettings[i].equalsIgnoreCase(BASConnectXmlTags.MAC_TAG) || transportSettings[i].equalsIgnoreCase(BASConnectXmlTags.IR_MODE_TAG)){
                        continue;
                    }
                    serializer.text("\n\t\t");
                    serializer.startTag("", transportSettings[i]);
                    serializer.text(transportSettings[i + 1]);
                    serializer.endTag("",transportSettings[i]);
                }
                xmlConfigurationString = writer.toString();
            }
            serializer.text("\n\t");
            serializer.endTag("", BASConnectXmlTags.TRANSPORT_TAG);
            serializer.text("\n\t");

            /*
            Protocol tag
             */
            serializer.startTag("", BASConnectXmlTags.PROTOCOL_TAG);
            // Protocol settings use the same name and value layout with no name filtering; each
            // non-null name becomes a child element holding the following entry as text.
            String[] protocolSettings = (element).getFirstDevice().getProtocolSettings();
            for(int i = 0; i < protocolSettings.length; i = i + 2){
                if(protocolSettings[i] != null){
                    serializer.text("\n\t\t");
                    serializer.startTag("", protocolSettings[i]);
                    serializer.text(protocolSettings[i+1]);
                    serializer.endTag("", protocolSettings[i]);
                }
                xmlConfigurationString = writer.toString();
            }
            serializer.text("\n\t");
            serializer.endTag("", BASConnectXmlTags.PROTOCOL_TAG);
            serializer.text("\n\t");

            /*
            configuration tag
             */
            serializer.startTag("", BASConnectXmlTags.CONFIGURATION_TAG);
            // Configuration settings hold command and response strings in turn, each pair becoming
            // a command element with cmd and rsp children. After a written pair the extra i += 1
            // moves two slots, while a null entry moves only one, so the next index is then read
            // as a command.
            String[] configurationSettings = element.getFirstDevice().getConfigurationSettings();
            for(int i = 0; i < configurationSettings.length; i++){
                if(configurationSettings[i] != null){
                    serializer.text("\n\t\t");
                    serializer.startTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("", BASConnectXmlTags.CMD_TAG);
                    serializer.text(configurationSettings[i]);
                    serializer.endTag("", BASConnectXmlTags.CMD_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("", BASConnectXmlTags.COMMAND_RSP_TAG);
                    serializer.text(configurationSettings[i+1]);
                    serializer.endTag("", BASConnectXmlTags.COMMAND_RSP_TAG);
                    serializer.text("\n\t\t");

                    serializer.endTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);
                    i += 1;
                }
                xmlConfigurationString = writer.toString();
            }
            serializer.text("\n\t");
            serializer.endTag("", BASConnectXmlTags.CONFIGURATION_TAG);


            // The sources list is written only for non-driver IR elements, one source per IRSource
            // with its name, initial sequence and four appliance ids written as numbers.
            if(!element.getIsDriver() && element.getConnectType() == BASConnectType.IR){
                //Need to create the sources element
                serializer.text("\n\t");
                serializer.startTag("",BASConnectXmlTags.SOURCES_LIST_TAG);
                List<IRSource> sources = ((ConnectIRElement)element).getIRSources();
                for(IRSource s: sources){
                    serializer.text("\n\t\t");
                    serializer.startTag("",BASConnectXmlTags.SOURCE_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("",BASConnectXmlTags.NAME_TAG);
                    serializer.text(s.SourceName);
                    serializer.endTag("",BASConnectXmlTags.NAME_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("",BASConnectXmlTags.INITIAL_SEQUENCE_TAG);
                    serializer.text(s.InitialSequence);
                    serializer.endTag("",BASConnectXmlTags.INITIAL_SEQUENCE_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("",BASConnectXmlTags.NAVIGATION_ID_TAG);
                    serializer.text(String.valueOf(s.NavigationApplianceID));
                    serializer.endTag("",BASConnectXmlTags.NAVIGATION_ID_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("",BASConnectXmlTags.TRANSPORT_ID_TAG);
                    serializer.text(String.valueOf(s.TransportApplianceID));
                    serializer.endTag("",BASConnectXmlTags.TRANSPORT_ID_TAG);
                    serializer.text("\n\t\t\t");


                    serializer.startTag("",BASConnectXmlTags.AUDIO_ID_TAG);
                    serializer.text(String.valueOf(s.AudioApplianceID));
                    serializer.endTag("",BASConnectXmlTags.AUDIO_ID_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.startTag("",BASConnectXmlTags.CHANNEL_ID_TAG);
                    serializer.text(String.valueOf(s.ChannelApplianceID));
                    serializer.endTag("",BASConnectXmlTags.CHANNEL_ID_TAG);
                    serializer.text("\n\t\t");

                    serializer.endTag("",BASConnectXmlTags.SOURCE_TAG);

                }
                serializer.text("\n\t");
                serializer.endTag("",BASConnectXmlTags.SOURCES_LIST_TAG);
            }

            serializer.text("\n\t");
            /*
            command table tag
             */
            serializer.startTag("", BASConnectXmlTags.COMMAND_TABLE_TAG);

            //Serializing IR Commands
            if(!element.getIsDriver() && element.getConnectType() == BASConnectType.IR){
                List<SupportedDevice> devices = element.getDevices();
                for(int x = 0; x <devices.size();x++){
                    SupportedDevice device = devices.get(x);
                    List<Command> commands = device.getCommandList();
                    for(int j = 0; j < commands.size();j++){
                        Command command = commands.get(j);
                        serializer.text("\n\t\t");
                        serializer.startTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);
                        serializer.text("\n\t\t\t");

                        serializer.startTag("", BASConnectXmlTags.ACTION_TAG);
                        String sourceCommandString = command.command;
                        // A sendir command loses its first ten characters, the seven-character
                        // sendir, prefix plus the next three, and is rebuilt as sendir,1, the
                        // separator, the device's IRPort and the remainder. The rebuilt string is
                        // stored back into the Command, so that object keeps the new text after
                        // this call.
                        if(command.command.startsWith("sendir,")){
                            sourceCommandString = command.command.substring(10);
                            sourceCommandString = "sendir,1" + Command.FIELD_SEPARATOR + device.IRPort + sourceCommandString;
                            command.command = sourceCommandString;
                        }


                        // An action that already contains the separator is written unchanged;
                        // otherwise the device index is appended, so action power on the third
                        // device becomes power, the separator, then 2.
                        if(command.action.contains(Command.FIELD_SEPARATOR)){
                            serializer.text(command.action);
                            Log.d("Adding Actons to XML", "Action added was : " + command.action);
                        } else {
                            serializer.text(command.action + Command.FIELD_SEPARATOR + x);
                            Log.d("Adding Actons to XML", "Action added was : " + command.action + Command.FIELD_SEPARATOR + x);
                        }
                        serializer.endTag("", BASConnectXmlTags.ACTION_TAG);
                        serializer.text("\n\t\t\t");

                        serializer.startTag("", BASConnectXmlTags.CMD_TAG);
                        serializer.text(command.command);
                        serializer.endTag("", BASConnectXmlTags.CMD_TAG);
                        serializer.text("\n\t\t\t");

                        serializer.startTag("", BASConnectXmlTags.USER_INTERFACE_TAG);
                        serializer.text("\n\t\t\t\t");

                        serializer.startTag("", BASConnectXmlTags.BUTTON_UI_ASSIGNMENT_TAG);
                        // A null UI position or label is written as empty text, so ui_assignment
                        // and button_label appear in every command element.
                        if (command.UIPosition != null) {
                            serializer.text(command.UIPosition);
                        } else {
                            serializer.text("");
                        }
                        serializer.endTag("", BASConnectXmlTags.BUTTON_UI_ASSIGNMENT_TAG);
                        serializer.text("\n\t\t\t\t");

                        serializer.startTag("", BASConnectXmlTags.BUTTON_LABEL_TAG);
                        if (command.uiLabel != null) {
                            serializer.text(command.uiLabel);
                        } else {
                            serializer.text("");
                        }
                        serializer.endTag("", BASConnectXmlTags.BUTTON_LABEL_TAG);
                        serializer.text("\n\t\t\t");

                        serializer.endTag("", BASConnectXmlTags.USER_INTERFACE_TAG);
                        serializer.text("\n\t\t");

                        serializer.endTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);
                    }
                }
            } else {
                // Drivers and non-IR elements list only the first device's commands, with action
                // and cmd copied as stored and no sendir rewriting or index suffix.
                List<Command> commands = element.getFirstDevice().getCommandList();
                for (int i = 0; i < commands.size(); i++) {
                    Command command = commands.get(i);
                    serializer.text("\n\t\t");
                    serializer.startTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);

                    // action tag
                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.ACTION_TAG);
                    serializer.text(command.action);
                    serializer.endTag("", BASConnectXmlTags.ACTION_TAG);

                    // cmd tag
                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.CMD_TAG);
                    serializer.text(command.command);
                    serializer.endTag("", BASConnectXmlTags.CMD_TAG);

                    // user interface tag
                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.USER_INTERFACE_TAG);
                    serializer.text("\n\t\t\t\t");

                    // ui_assignment tag
                    serializer.startTag("", BASConnectXmlTags.BUTTON_UI_ASSIGNMENT_TAG);
                    if (command.UIPosition != null) {
                        serializer.text(command.UIPosition);
                    } else {
                        serializer.text("");
                    }
                    serializer.endTag("", BASConnectXmlTags.BUTTON_UI_ASSIGNMENT_TAG);

                    // button label tag
                    serializer.text("\n\t\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.BUTTON_LABEL_TAG);
                    if (command.uiLabel != null) {
                        serializer.text(command.uiLabel);
                    } else {
                        serializer.text("");
                    }
                    serializer.endTag("", BASConnectXmlTags.BUTTON_LABEL_TAG);
                    serializer.text("\n\t\t\t");

                    serializer.endTag("", BASConnectXmlTags.USER_INTERFACE_TAG);
                    serializer.text("\n\t\t");
                    serializer.endTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);

                }
            }
                /*
            event tag
             */
            List<Event> events = element.getFirstDevice().getEventList();
            // Events, polled events and action sequences come from the first device only, IR
            // elements included, and go inside the command table after the commands.
            for(int i = 0; i < events.size();i++){
                Event event = events.get(i);

                //Event Tag stuff
                serializer.text("\n\t\t");
                serializer.startTag("", BASConnectXmlTags.EVENT_TAG);
                serializer.text("\n\t\t\t");
                //Action Tag
                serializer.startTag("", BASConnectXmlTags.ACTION_TAG);
                // Each event element holds action, rsp and match children in that order.
                serializer.text(event.action);
                serializer.endTag("", BASConnectXmlTags.ACTION_TAG);
                serializer.text("\n\t\t\t");
                //Rsp Tag
                serializer.startTag("", BASConnectXmlTags.COMMAND_RSP_TAG);
                serializer.text(event.response);
                serializer.endTag("", BASConnectXmlTags.COMMAND_RSP_TAG);
                serializer.text("\n\t\t\t");
                //Match Tag
                serializer.startTag("", BASConnectXmlTags.MATCH_TAG);
                serializer.text(event.match);
                serializer.endTag("", BASConnectXmlTags.MATCH_TAG);
                serializer.text("\n\t\t");

                serializer.endTag("", BASConnectXmlTags.EVENT_TAG);
                //End Event Tag Stuff
            }
            /*
            Polled Event Tag
             */
            List<PolledEvent> polledEvents = element.getFirstDevice().getPolledEventList();
            for(int i = 0; i < polledEvents.size();i++){
                PolledEvent event = polledEvents.get(i);

                //Event Tag stuff
                serializer.text("\n\t\t");
                serializer.startTag("", BASConnectXmlTags.POLLED_EVENT_TAG);
                serializer.text("\n\t\t\t");
                //Poll Tag Rate
                serializer.startTag("", BASConnectXmlTags.POLL_TAG);
                // The poll rate is written as text through String.valueOf, ahead of the action,
                // cmd, rsp and match children.
                serializer.text(String.valueOf(event.pollRate));
                serializer.endTag("", BASConnectXmlTags.POLL_TAG);
                //Action Tag
                serializer.text("\n\t\t\t");
                serializer.startTag("", BASConnectXmlTags.ACTION_TAG);
                serializer.text(event.action);
                serializer.endTag("", BASConnectXmlTags.ACTION_TAG);
                //Command Tag
                serializer.text("\n\t\t\t");
                serializer.startTag("", BASConnectXmlTags.CMD_TAG);
                serializer.text(event.command);
                serializer.endTag("", BASConnectXmlTags.CMD_TAG);
                //RSP Tag
                serializer.text("\n\t\t\t");
                serializer.startTag("", BASConnectXmlTags.COMMAND_RSP_TAG);
                serializer.text(event.response);
                serializer.endTag("", BASConnectXmlTags.COMMAND_RSP_TAG);
                //Match Tag
                serializer.text("\n\t\t\t");
                serializer.startTag("", BASConnectXmlTags.MATCH_TAG);
                serializer.text(event.match);
                serializer.endTag("", BASConnectXmlTags.MATCH_TAG);
                serializer.text("\n\t\t");

                serializer.endTag("", BASConnectXmlTags.POLLED_EVENT_TAG);
                //End Event Tag Stuff
            }
            /*
            action sequence tag
             */
            List<ActionSequence> actionSequences = element.getFirstDevice().getActionSequenceList();
            for (int i = 0; i < actionSequences.size(); i++) {
                ActionSequence actionSequence = actionSequences.get(i);

                //Action Sequence Tag stuff
                serializer.text("\n\t\t");
                serializer.startTag("", BASConnectXmlTags.ACTION_SEQUENCE_TAG);

                //Name Tag
                serializer.text("\n\t\t\t");
                serializer.startTag("", BASConnectXmlTags.NAME_TAG);
                serializer.text(actionSequence.name);
                serializer.endTag("",BASConnectXmlTags.NAME_TAG);


                // Each sequence is numbered by its position in mSequences through the num
                // attribute, starting at 0, and holds its action and delay.
                for(int x = 0; x <actionSequence.mSequences.size();x++){
                    Sequence sequence = actionSequence.mSequences.get(x);
                    //Sequence Tag
                    serializer.text("\n\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.SEQUENCE_TAG);
                    serializer.attribute("",BASConnectXmlTags.NUM_ATTRIBUTE_TAG,String.valueOf(x));

                    //Action
                    serializer.text("\n\t\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.ACTION_TAG);
                    serializer.text(sequence.action);
                    serializer.endTag("", BASConnectXmlTags.ACTION_TAG);

                    //Delay
                    serializer.text("\n\t\t\t\t");
                    serializer.startTag("", BASConnectXmlTags.DELAY_TAG);
                    serializer.text(String.valueOf(sequence.delay));
                    serializer.endTag("", BASConnectXmlTags.DELAY_TAG);

                    //End Sequence Tag
                    serializer.text("\n\t\t\t");
                    serializer.endTag("", BASConnectXmlTags.SEQUENCE_TAG);
                }

                serializer.text("\n\t\t");
                serializer.endTag("", BASConnectXmlTags.ACTION_SEQUENCE_TAG);
            }


            serializer.text("\n\t");
            serializer.endTag("", BASConnectXmlTags.COMMAND_TABLE_TAG);

            serializer.text("\n");
            serializer.endTag("", BASConnectXmlTags.DEVICE_TAG);
            serializer.text("\n");
            serializer.flush();

            xmlConfigurationString = writer.toString();

        } catch (IOException e) {
            LOG.error("createXMLConfigurationString: Huzzah for empty catch blocks! Here comes the fail train! CHOO CHOO!!");
        }

        //</device>\n is the end of the file. If it does not end so, something went wrong
        if (!xmlConfigurationString.endsWith("</device>\n")) {
            // A string lacking the closing device text, such as after an IOException, is logged as
            // an error but still returned to the caller.
            Log.e("XML Generator", xmlConfigurationString);
            Log.e("XML Generator", "Error!!!: File did not complete.");
        }
        // Each string that reaches here is also written to the debug log.
        Log.d("XML Generator", xmlConfigurationString);

        return xmlConfigurationString;
    }

    /**
     * Writes an action_groups root with one action_group per entry, visited by position through
     * valueAt so output follows the array's ascending key order; the id attribute comes from
     * getID, not from the key.
     */
    public String createXMLConnectActionGroupString(SparseArray<ConnectActionGroup> actionGroupSparseArray){
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String returnString;

        try {
            serializer.setOutput(writer);
            serializer.startTag("", BASConnectXmlTags.CONNECT_ACTION_GROUP_MAIN_TAG);
            serializer.text( "\n" );
            for(int i = 0; i < actionGroupSparseArray.size(); i++){
                ConnectActionGroup actionGroup = actionGroupSparseArray.valueAt(i);

                //open action_group tag
                serializer.text("\t");
                serializer.startTag("", BASConnectXmlTags.CONNECT_ACTION_GROUP_TAG);
                serializer.attribute("", BASConnectXmlTags.CONNECT_ACTION_ID_ATTRIBUTE, String.valueOf(actionGroup.getID()));
                serializer.text("\n\t");

                for(int x = 0; x < actionGroup.getCommands().size();x++){
                    // Every entry of getCommands is cast to ConnectCommand, so a group holding
                    // another kind of command throws ClassCastException; each becomes a command
                    // element with the control id as connect_id and the action.
                    ConnectCommand command = (ConnectCommand) actionGroup.getCommands().get(x);
                    //Open <command> tag
                    serializer.text("\t");
                    serializer.startTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);
                    serializer.text("\n\t\t\t");

                    //Open <connect_id> tag
                    serializer.startTag("", BASConnectXmlTags.CONNECT_ACTION_ELEMENT_ID_TAG);
                    serializer.text(String.valueOf(command.getControlID()));
                    serializer.endTag("", BASConnectXmlTags.CONNECT_ACTION_ELEMENT_ID_TAG);
                    serializer.text("\n\t\t\t");

                    //Open <action> tag
                    serializer.startTag("", BASConnectXmlTags.ACTION_TAG);
                    serializer.text(command.getAction());
                    serializer.endTag("", BASConnectXmlTags.ACTION_TAG);
                    serializer.text("\n\t\t");

                    //close command tag
                    serializer.endTag("", BASConnectXmlTags.COMMAND_ROOT_TAG);
                    serializer.text("\n\t");
                }
                //close action group tag
                serializer.endTag("", BASConnectXmlTags.CONNECT_ACTION_GROUP_TAG);
                serializer.text( "\n" );

            }

            serializer.endTag("", BASConnectXmlTags.CONNECT_ACTION_GROUP_MAIN_TAG);
            serializer.text( "\n" );


            serializer.flush();
        } catch (IOException e) {
            // Empty catch block
        }

        // An IOException is swallowed, and whatever the writer holds at that point is still
        // returned after the check below.
        returnString = writer.toString();

        // Same completion check as for device XML: an incomplete string is logged as an error but
        // returned unchanged.
        if (!returnString.endsWith("</action_groups>\n")) {
            Log.e("XML Generator", returnString);
            Log.e("XML Generator", "Error!!!: File did not complete.");
        }
        Log.d("XML Generator", returnString);

        return returnString;
    }
}
