/*
 * Turns the app's XML files into objects in three ways. getActionGroupsFromFile and
 * getSecurityElementFromConnectElement read the whole file into a string and walk it with an
 * XmlPullParser: the first gathers action_group entries into a SparseArray keyed by group id, and
 * the second pairs each action's text with a following name as a security button label.
 * getDeviceFromDriver and getElementFromXML parse the file into a DOM and walk the direct children
 * of the first device element, filling transport, protocol and configuration settings and command,
 * event, polled-event and action-sequence lists. getElementFromXML also wraps the element in a
 * subclass chosen by its type, and for IR files attaches appliances and sources and sends each
 * command to its appliance. The DOM builder and document fields are overwritten on each DOM call
 * and are only read within that call.
 */
package com.cyverel.jbas.connect.util;

import android.util.Log;
import android.util.SparseArray;

import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;
import com.cyverel.jbas.connect.connectElement.commands.Sequence;
import com.cyverel.jbas.connect.connectElement.enums.IRMode;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.supported.SupportedDeviceList;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Nothing is carried from one call to the next: every public method starts again from its File
 * argument, and the fields below are set and read within a single DOM parse.
 */
public class BASConnectXMLParser {
	/**
	 * Tag for the android.util.Log debug lines in getActionGroupsFromFile; the Log.e calls further
	 * down spell the same text out literally.
	 */
	private final static String TAG = "BASConnectXMLParser";
	/**
	 * slf4j logger named after the simple class name; errors and warnings go here, while the
	 * Android Log calls are used for debug traces.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BASConnectXMLParser.class.getSimpleName());
	
	/**
	 * Replaced by a fresh builder at the start of getDeviceFromDriver and getElementFromXML.
	 */
	private DocumentBuilder mDocumentBuilder;
	/**
	 * Holds the tree from the latest DOM parse; each method reads it only right after its own
	 * parse.
	 */
	private Document mDocument;

	/**
	 * Builds one ConnectActionGroup per action_group element, each holding the command children
	 * read from connect_id and action. For example, <action_group
	 * id="5"><command><connect_id>12</connect_id><action>on</action></command></action_group>
	 * gives a group with ID 5 and one command with control ID 12 and action "on". A read failure
	 * returns an empty array. A pull-parser failure returns whatever groups were stored before it.
	 */
	public SparseArray<ConnectActionGroup> getActionGroupsFromFile(File file) {
		Log.d("ActionGroupDebug", "getActionGroupsFromFile");
			// Groups are stored by ID with SparseArray.put, so a later group with the same ID
			// replaces the earlier one.
			SparseArray<ConnectActionGroup> groups = new SparseArray<ConnectActionGroup>();
			
    		// Stays empty only if reading fails, and in that case the method returns before
    		// parsing.
    		String file_text = "";
    		
    		// The file is read line by line and "\n" is added after each line, so any line ending
    		// becomes \n and a final newline is always present.
    		try {
    		//Open the file
			FileInputStream fis = new FileInputStream(file);
			//Convert it to a String
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder();
		    String line = null;
		    try {
		    while ((line = reader.readLine()) != null)
		    sb.append(line).append("\n");
		    } finally {
		    // Closed in finally so the reader, and the FileInputStream it wraps, is released even
		    // when readLine throws.
		    reader.close();
		    }
		    file_text = sb.toString();
    		// Logs the entire file text at debug level before parsing.
    		Log.d("ActionGroupDebug", "Parsing the following file:\n\n" + file_text);
    		
    		}
    		catch (IOException e){
    			// Covers FileNotFoundException from the FileInputStream constructor as well as
    			// read errors.
    			LOG.error("getActionGroupsFromFile: {}",e);
    			return groups;
    		} catch (NullPointerException npe) {
    			// Reached when file is null, because the FileInputStream constructor throws
    			// NullPointerException for a null File.
    			LOG.error("getActionGroupsFromFile: {}",npe);
    			return groups;
    		}

            // The parser works on the in-memory copy, so the file is already closed before any XML
            // is examined.
            StringReader reader = new StringReader(file_text);
    		try {
            //Get a new XMLPullParser
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // The outer loop below moves only with nextTag, which skips whitespace between tags
            // but throws XmlPullParserException on any other text between them. That ends the walk
            // in the outer catch.
            XmlPullParser parser = pullParserFactory.newPullParser();
            
            // Parsing starts at START_DOCUMENT, which is not a START_TAG, so the first nextTag
            // call moves to the root element.
            parser.setInput(reader);
            
            //Now keep looping through XML until we get to EOF
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT){
            	//If it's a START_TAG, we're interested!
            	if (parser.getEventType() == XmlPullParser.START_TAG){
            		//Does this START_TAG contain "action_group"?
                	if (parser.getName().equalsIgnoreCase("action_group")){
                		// Created before any child is read, so a group whose contents fail to
                		// parse is still stored with whatever it holds at that point.
                		ConnectActionGroup actionGroup = new ConnectActionGroup();

                		// Any exception inside a group, such as a non-numeric id or connect_id, is
                		// logged, and the group is then stored anyway under its current ID.
                		// Parsing then goes on with the outer loop.
                		try {
                			// The ID comes from the first attribute, whatever its name. A group
                			// with no attributes keeps the ID that ConnectActionGroup starts with.
                			if (parser.getAttributeCount() > 0)
                				actionGroup.setID(Integer.parseInt(parser.getAttributeValue(0)));
                			
                        	// Moves off the action_group start tag. In an empty group this lands
                        	// on its end tag, and the loop below then skips ahead to the next
                        	// start tag, which may belong to the next group. At the end of the
                        	// document, nextTag throws and the catch still stores the group.
                        	parser.nextTag();
                        
                        	//Eat all tags until we get to the next start tag
                        	while (parser.getEventType() != XmlPullParser.START_TAG)
                        		parser.nextTag();
                        
                        	//Loop over all of the commands and read them into a new Command
                        	while(parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("command")){
                        		// One command is built for each command start tag. Its children
                        		// are read only in the order connect_id then action. A child in
                        		// any other place ends this loop, and the outer loop skips it.
                        		ConnectCommand command = new ConnectCommand();
			            
                        		Log.d(TAG, "TAG Check: " + parser.getName());
                        		// Moves to the first child of the command.
                        		parser.nextTag();
			            	
                        		//Connect_ID tag
                        		if (parser.getName().equalsIgnoreCase("connect_id"))	{
                        			// nextText leaves the parser on the connect_id end tag, so the
                        			// nextTag below reaches the next sibling.
                        			command.setControlID(Integer.parseInt(parser.nextText()));
                        			Log.d(TAG, "TAG Check: " + parser.getName());
                        			parser.nextTag();
                        		}
			            	
                        		//Action tag
                        		if (parser.getName().equalsIgnoreCase("action")) {
                        			// Like connect_id, nextText stops on the end tag, and nextTag
                        			// then moves to the command's end tag or to another child.
                        			command.setAction(parser.nextText());
                        			Log.d(TAG, "TAG Check: " + parser.getName());
                        			parser.nextTag();
                        		}

                        		//If we are on the closing command tag, skip to the next tag
                        		if (parser.getName().equals("command") && parser.getEventType() == XmlPullParser.END_TAG)
                        			parser.nextTag();
                        		//Add the command
                        		Log.d(TAG, "TAG Check: " + parser.getName());
                        		// After the command's end tag has been stepped over, the parser
                        		// sits either on the next command start tag, which loops again, or
                        		// on the group's end tag, which ends the loop.
                        		actionGroup.addCommand(command);
                        	}
                		}catch (Exception e) {
                			// Logged, and the walk continues; the step-off below keeps the outer
                			// loop from seeing the same group start tag again.
                			LOG.error("getActionGroupsFromFile: {}",e);
                			// Step off the group's start tag if the error came before any move.
                			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("action_group"))
                				parser.nextTag();
                		}
                		//Save the new action group
                		groups.put(actionGroup.getID(), actionGroup);
                	}
                	else
                		parser.nextTag();
            	}
            	else
            		parser.nextTag();
            }
    		} catch (XmlPullParserException e){
    			// A malformed document or stray text stops the whole walk here, and the groups
    			// gathered so far are returned.
    			LOG.warn("getActionGroupsFromFile: {}",e.getMessage());
    		} catch (IOException e){
    			// Logged with its message only; groups gathered so far are still returned.
    			LOG.warn("getActionGroupsFromFile: {}",e.getMessage());
    		}
    		
    		return groups;
	}

	/**
	 * Builds a SupportedDevice from a driver file's device element. It returns null on parser
	 * configuration, I/O, SAX or DOM errors. Other runtime exceptions are not caught and reach the
	 * caller: a missing device element, an empty type, a transport without a type attribute, or
	 * too many configuration values. Settings and lists are collected in locals and stored on the
	 * device only after the whole walk.
	 */
	public SupportedDevice getDeviceFromDriver(File file) {
		LOG.info("getDeviceFromDriver: {}", file);
		SupportedDevice device = new SupportedDevice();
		try {
			// Records the file's absolute path before parsing; on any caught failure the whole
			// device is discarded and null is returned.
			device.fileName=file.getAbsolutePath();
			mDocumentBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			mDocument = mDocumentBuilder.parse(file);
			// Only the first device element is used, and only its direct children are examined.
			Node rootNode = mDocument.getElementsByTagName("device").item(0);
			// The child list includes whitespace text nodes; their name is "#text", so they match
			// none of the branches below.
			NodeList rootChildNodes = rootNode.getChildNodes();

			// Empty defaults mean a file without a transport, protocol or configuration section
			// still yields empty arrays rather than null.
			String[] tempTransportSettings = new String[0];
			String[] tempProtocolSettings = new String[0];
			String[] tempConfigurationSettings = new String[0];

            // Empty lists are stored when the file has no command_table, or when the table has no
            // entries of a kind.
            List<Command> tempCommandList = new ArrayList<Command>();
            List<Event> tempEventList = new ArrayList<Event>();
			
			List<PolledEvent> tempPollEventList = new ArrayList<PolledEvent>();
			List<ActionSequence> tempActionSequenceList = new ArrayList<ActionSequence>();

			// Gather information from the file
			for (int x = 0; x < rootChildNodes.getLength(); x++) {
				// Each branch handles one section. If a section appears twice, the later one
				// replaces the earlier settings array, but command-table entries from both are
				// added to the same lists.
				Node currentNode = rootChildNodes.item(x);

				if (currentNode.getNodeName().equals("type")) {
					// The text of the first child of type is converted by BASConnectType.getType;
					// an empty <type/> has no first child and throws NullPointerException here.
					device.setConnectType(BASConnectType.getType(currentNode
							.getFirstChild().getTextContent()));
				} else if (currentNode.getNodeName().equals("model")) {
					try {	
						// An empty <model/> has no first child, so the NullPointerException sends
						// the model to CUSTOM.
						device.setModel(SupportedDeviceList.Model.fromString(currentNode.getFirstChild().getTextContent()));
			    	} catch (NullPointerException e){
			    		device.setModel(SupportedDeviceList.Model.CUSTOM);
			    	}
			    } else if (currentNode.getNodeName().equals("name")) {
					try {
						// If name is empty, customModel is left as it is and a warning is logged.
						device.customModel=currentNode.getFirstChild().getTextContent();
					} catch (NullPointerException e) {
						LOG.warn("getDeviceFromDriver: customModel could not be assigned; no XML tag {}","name");
					}
			    } else if (currentNode.getNodeName().equals("brand")) {
					try {
						// If brand is empty, customBrand is left as it is and a warning is logged.
						device.customBrand=currentNode.getFirstChild().getTextContent();
					} catch (NullPointerException e) {
						LOG.warn("getDeviceFromDriver: customBrand could not be assigned; no XML tag {}","brand");
					}
			    } else if (currentNode.getNodeName().equals("custom_type") || currentNode.getNodeName().equals("custom-type")) {
					// Both the underscore and the hyphen spelling of the element name are
					// accepted.
					try {
						device.customType=currentNode.getFirstChild().getTextContent();
					} catch (NullPointerException e) {
						LOG.warn("getDeviceFromDriver: customType could not be assigned; no XML tag {}","custom_type");
					}
			    } else if (currentNode.getNodeName().equals("transport")) {
					// The interface comes from the transport's type attribute; without that
					// attribute getNamedItem returns null and the call throws.
					device.setInterface(BASConnectInterfaceType.fromString(currentNode.getAttributes().getNamedItem("type").getTextContent()));
					// Only element children count; the whitespace text nodes between them are
					// skipped.
					int xmlNonTextItems = 0;
					// Allocate the array
					for (int y = 0; y < currentNode.getChildNodes().getLength(); y++)
						if (currentNode.getChildNodes().item(y).getNodeType() == Node.ELEMENT_NODE)
							xmlNonTextItems++;
					// Each element child fills two slots: its name, then its text. For example,
					// <baud>9600</baud><parity>none</parity> gives ["baud", "9600", "parity",
					// "none"].
					tempTransportSettings = new String[xmlNonTextItems * 2];

					// insertIndex advances by two for each element child, so it ends exactly at
					// the array length.
					int insertIndex = 0;
					NodeList transportChild = currentNode.getChildNodes();
					for (int y = 0; y < transportChild.getLength(); y++) {
						Node child = transportChild.item(y);
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							tempTransportSettings[insertIndex] = child.getNodeName();
							insertIndex++;
							tempTransportSettings[insertIndex] = child.getTextContent();
								insertIndex++;
						}
					}

				} else if (currentNode.getNodeName().equals("protocol")) {

					// Protocol settings use the same flat name/value layout as transport.
					int xmlNonTextItems = 0;
					// Allocate the array
					for (int y = 0; y < currentNode.getChildNodes().getLength(); y++)
						if (currentNode.getChildNodes().item(y).getNodeType() == Node.ELEMENT_NODE)
							xmlNonTextItems++;
					// Twice the element count, one name and one text slot for each child.
					tempProtocolSettings = new String[xmlNonTextItems * 2];

					int insertIndex = 0;
					NodeList transportChild = currentNode.getChildNodes();
					for (int y = 0; y < transportChild.getLength(); y++) {
						Node child = transportChild.item(y);
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							tempProtocolSettings[insertIndex] = child.getNodeName();
							insertIndex++;
							tempProtocolSettings[insertIndex] = child.getTextContent();
                            insertIndex++;
						}
					}
				} else if (currentNode.getNodeName().equals("configuration")) {
					// Configuration keeps only values, with no names, so the array holds one slot
					// for each element child.
					int xmlNonTextItems = 0;
					// Allocate the array
					for (int y = 0; y < currentNode.getChildNodes().getLength(); y++) {
						if (currentNode.getChildNodes().item(y).getNodeType() == Node.ELEMENT_NODE)
							xmlNonTextItems++;
					}

					// The size assumes each child holds exactly one element. For example,
					// <configuration><s><v>A</v></s><s><v>B</v></s></configuration> gives ["A",
					// "B"]. A second element in one child runs past the end and throws
					// ArrayIndexOutOfBoundsException. A child with no element leaves a null slot
					// at the end.
					tempConfigurationSettings = new String[xmlNonTextItems];

					int arrayIndex = 0;
					NodeList configurationChild = currentNode.getChildNodes();
					for (int y = 0; y < configurationChild.getLength(); y++) {
						// Values come from the grandchildren, the elements inside each
						// configuration child. Text nodes at the child level have no children and
						// add nothing.
						NodeList configurationGrandChild = configurationChild.item(y).getChildNodes();
						for (int z = 0; z < configurationGrandChild.getLength(); z++) {
							Node grandChild = configurationGrandChild.item(z);
							if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
								tempConfigurationSettings[arrayIndex] = grandChild.getTextContent();
								arrayIndex++;
							}
						}
					}
				} else if (currentNode.getNodeName().equals("command_table")) {
					// Entries are sorted by element name, matched case-insensitively; any other
					// element in the table is ignored.
					NodeList command_table_nodes = currentNode.getChildNodes();
					for (int c = 0; c < command_table_nodes.getLength(); c++) {
						Node command_node = command_table_nodes.item(c);
						NodeList grandChildren = command_node.getChildNodes();
						// Only elements are turned into entries, so whitespace between entries is
						// skipped.
						if (command_node.getNodeType() == Node.ELEMENT_NODE) {
							if (command_node.getNodeName().equalsIgnoreCase("command")) {
								Command new_command = new Command();
								// Within an entry, action is matched case-insensitively, but cmd
								// is matched exactly. A repeated child replaces the earlier value.
								for (int y = 0; y < grandChildren.getLength(); y++) {
									Node grandChild = grandChildren.item(y);
									if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
										if (grandChild.getNodeName().equalsIgnoreCase("action")) {
											new_command.action = grandChild.getTextContent();
										} else  if (grandChild.getNodeName().equals("cmd")) {
											new_command.command = grandChild.getTextContent();
										}
									}
								}
								tempCommandList.add(new_command);
							} else if (command_node.getNodeName().equalsIgnoreCase("event")) {
								// rsp and match are matched exactly in this branch, while action
								// is matched case-insensitively.
								Event new_event = new Event();
								for (int y = 0; y < grandChildren.getLength(); y++) {
									Node grandChild = grandChildren.item(y);
									if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
										if (grandChild.getNodeName().equalsIgnoreCase("action")) {
											new_event.action = grandChild.getTextContent();
										} else  if (grandChild.getNodeName().equals("rsp")) {
											new_event.response = grandChild.getTextContent();
										} else if (grandChild.getNodeName().equals("match")) {
											new_event.match = grandChild.getTextContent();
										}
									}
								}
								tempEventList.add(new_event);
							} else if (command_node.getNodeName().equalsIgnoreCase("polled_event")) {
								// A polled event has the same fields as an event, plus a command
								// and a poll rate.
								PolledEvent new_event = new PolledEvent();
								for (int y = 0; y < grandChildren.getLength(); y++) {
									Node grandChild = grandChildren.item(y);
									if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
										if (grandChild.getNodeName().equalsIgnoreCase("action")) {
											new_event.action = grandChild.getTextContent();
										} else if  (grandChild.getNodeName().equals("cmd")) {
											new_event.command = grandChild.getTextContent();
										} else if (grandChild.getNodeName().equals("poll")) {
											try {
												// For example, <poll>5</poll> gives 5, while text
												// that is not a number, including an empty <poll/>,
												// gives 3 and logs the parse error.
												new_event.pollRate = Integer.parseInt(grandChild.getTextContent());
											} catch (NumberFormatException e) {
												new_event.pollRate = 3;
												Log.e("BASConnectXMLParser", e.getMessage());
											}
										} else if  (grandChild.getNodeName().equalsIgnoreCase("match")) {
											new_event.match = grandChild.getTextContent();
										} else if  (grandChild.getNodeName().equalsIgnoreCase("rsp")) {
											new_event.response = grandChild.getTextContent();
										}
									}
								}
								tempPollEventList.add(new_event);
							} else if (command_node.getNodeName().equalsIgnoreCase("action_sequence")) {
								// Driver files list the actions and delays of a sequence as flat
								// siblings, not inside nested sequence elements.
								ActionSequence new_action_seq = new ActionSequence();
								// An action starts a new step, and a following delay belongs to that step.
								Sequence new_sequence = null;
								for (int y = 0; y < grandChildren.getLength(); y++) {
									Node grandChild = grandChildren.item(y);
									if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
										if (grandChild.getNodeName().equalsIgnoreCase("action")) {
											// The step is added to the list before it is filled,
											// so the delay branch can still change it through
											// new_sequence. For example, action A, delay 500,
											// action B gives steps [A, 500] and [B, with no delay
											// set].
											new_sequence = new Sequence();
											new_action_seq.mSequences.add(new_sequence);
											new_sequence.action = grandChild.getTextContent();
										} else  if (grandChild.getNodeName().equals("delay")) {
											// A delay that comes before any action starts a step
											// with no action. A second delay after the same action
											// replaces the first.
											if (new_sequence == null) {
												new_sequence = new Sequence();
												new_action_seq.mSequences.add(new_sequence);
											}
										    try {
										        new_sequence.delay = Integer.parseInt(grandChild.getTextContent());
                                            } catch (NumberFormatException e) {
										        // Text that is not a number falls back to a 1000
										        // delay, and the error is logged.
										        new_sequence.delay = 1000;
                                                Log.e("BASConnectXMLParser", e.getMessage());
                                            }
										}
									}
								}
								// The sequence is stored even if it has no steps.
								tempActionSequenceList.add(new_action_seq);
							}
						}
					}
				}
			}
			//Update the settings in the device
			device.setTransportSettings(tempTransportSettings);
			// Everything is applied only after the loop, so the order of sections in the file does
			// not matter here.
			device.setConfigurationSettings(tempConfigurationSettings);
			device.setProtocolSettings(tempProtocolSettings);
			device.setCommandList(tempCommandList);
			device.setEventList(tempEventList);
			device.setPolledEventList(tempPollEventList);
			device.setActionSequenceList(tempActionSequenceList);

		} catch (ParserConfigurationException e) {
			LOG.error("getDeviceFromDriver: {}",e.getMessage());
			// A parser that cannot be created gives null, the same as a bad file.
			return null;
		} catch (IOException e) {
			LOG.error("getDeviceFromDriver: {}",e.getMessage());
			// I/O failures while parsing the file also give null.
			return null;
		} catch (SAXException e) {
			LOG.error("getDeviceFromDriver: {}",e.getMessage());
			// Malformed XML gives null.
			return null;
		} catch (DOMException e) {
			LOG.error("getDeviceFromDriver: {}",e.getMessage());
			// A DOM error from any of the node calls above gives null.
			return null;
		}

		// Returns the device with every section applied; sections the file lacks keep their empty
		// defaults.
		return device;
	}

	/**
	 * Builds a ConnectElement from a saved device file. The element's id comes from the file name,
	 * and its class is chosen by the type child. The catches return null on parser, I/O and SAX
	 * errors. The method also returns null when an IR command names an appliance that is not
	 * present. Section order matters here. For IR files, type must come before appliance_list and
	 * sources. The appliance list must also come before transport and command_table.
	 */
	public ConnectElement getElementFromXML(File file) {
        ConnectElement element = new ConnectElement();
		try {
			// Each call builds a new builder and replaces the stored document.
			mDocumentBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			mDocument = mDocumentBuilder.parse(file);
			// As in getDeviceFromDriver, only the direct children of the first device element are
			// read.
			Node rootNode = mDocument.getElementsByTagName("device").item(0);
			NodeList rootChildNodes = rootNode.getChildNodes();

			// Get the ID number from the file name
			try {
                // Drops the last four characters, taken to be the extension: "17.xml" gives id 17,
                // and "abc.xml" throws NumberFormatException and falls back to 0. A name shorter
                // than four characters makes substring throw StringIndexOutOfBoundsException,
                // which is not caught.
                element.setId(Integer.parseInt(file.getName().substring(0, file.getName().length() - 4)));
			} catch (NumberFormatException e) {
                // A name that is not a number gets id 0.
                element.setId(0);
			}

			//Local device
			SupportedDevice device = new SupportedDevice();
			
			// Empty defaults stand in for sections that are absent.
			String[] tempTransportSettings = new String[0];
			String[] tempProtocolSettings = new String[0];
			String[] tempConfigurationSettings = new String[0];
            
            List<Command> tempCommandList = new ArrayList<Command>();
            List<Event> tempEventList = new ArrayList<Event>();
            List<PolledEvent> tempPollEventList = new ArrayList<PolledEvent>();
            List<ActionSequence> tempActionSequenceList = new ArrayList<ActionSequence>();

            // Until the type child has been seen, every child goes to the non-IR branch below, so
            // an IR file's appliance_list or sources placed before type are skipped.
            BASConnectType deviceType = BASConnectType.UNKNOWN;
			// Gather information from the file
			for (int x = 0; x < rootChildNodes.getLength(); x++) {
				Node currentNode = rootChildNodes.item(x);

				/* Assign the correct device type and wrap the element in the matching subclass */
				if (currentNode.getNodeName().equals("type")){
					// An empty type has no first child, which throws NullPointerException; nothing
					// in this method catches it.
					Node firstChild = currentNode.getFirstChild();
                    element.setConnectType(BASConnectType.getType(firstChild.getTextContent()));
                    device.setConnectType(BASConnectType.getType(firstChild.getTextContent()));  
                    deviceType = BASConnectType.getType(firstChild.getTextContent());  
                    // The element built so far, including its id and any room or name read
                    // earlier, is passed to the subclass constructor. Types without a case keep
                    // the plain ConnectElement and log a warning.
                    switch (deviceType){
    					case SECURITY:
    						element = new ConnectSecurityElement(element);
	    					break;
	    				case IR:
	    					element = new ConnectIRElement(element);
		    				break;
		    			case SHADES:
			    			element = new ConnectShadeElement(element);
				    		break;
                        case GARAGE:
                            element = new ConnectGarageElement(element);
                            break;
					    default:
						    LOG.warn("getElementFromXML: unhandled case {}",deviceType);
						    break;
                    }
				}
				
				/* IR devices read their appliances and sources; other devices read their model and custom type. */
				if (deviceType == BASConnectType.IR){
					// Each element child becomes a SupportedDevice appliance. Its port and id
					// attributes are required: a missing attribute throws NullPointerException,
					// and text that is not a number throws NumberFormatException. Neither is
					// caught here.
					if (currentNode.getNodeName().equalsIgnoreCase("appliance_list")){
						//Start populating the appliance list 
						NodeList tempApplianceList = currentNode.getChildNodes();

						//Populate the list
						for (int y = 0; y < tempApplianceList.getLength(); y++){
							if (tempApplianceList.item(y).getNodeType() == Node.ELEMENT_NODE){
								SupportedDevice tempAppliance = new SupportedDevice();
								
								Node tempNode = tempApplianceList.item(y);
								// The port attribute supplies IRPort.
								tempAppliance.IRPort=Integer.parseInt(tempNode.getAttributes().getNamedItem("port").getTextContent());
								// The id attribute supplies ApplianceID; a command later finds its
								// appliance through the id taken from its action.
								tempAppliance.ApplianceID=Integer.parseInt(tempNode.getAttributes().getNamedItem("id").getTextContent());
								NodeList tempApplianceElement = tempNode.getChildNodes();
								
								//Populate data for just this appliance
								for (int z = 0; z < tempApplianceElement.getLength(); z++){
									if (tempApplianceElement.item(z).getNodeType() == Node.ELEMENT_NODE){
										Node applianceNode = tempApplianceElement.item(z);
										// Both spellings of custom type are accepted, matched
										// case-insensitively.
										if (applianceNode.getNodeName().equalsIgnoreCase("custom-type")||applianceNode.getNodeName().equalsIgnoreCase("custom_type"))
											tempAppliance.customType=applianceNode.getTextContent();
										else if (applianceNode.getNodeName().equalsIgnoreCase("model")){
			                                	// Any model text marks the appliance's model as
			                                	// CUSTOM and keeps the text as customModel.
			                                	tempAppliance.customModel=applianceNode.getTextContent();
			                                	tempAppliance.setModel(SupportedDeviceList.Model.CUSTOM);
										}else if (applianceNode.getNodeName().equalsIgnoreCase("brand")){
			                                	// Brand works the same way: the text goes to
			                                	// customBrand, and the brand enum is set to CUSTOM.
			                                	tempAppliance.customBrand=applianceNode.getTextContent();
			                                	tempAppliance.setBrand(SupportedDeviceList.Brand.CUSTOM);
										}
									}
								}
								
								// Appliances are added in file order.
								element.addDevice(tempAppliance);
							}
						}
					}else if (currentNode.getNodeName().equalsIgnoreCase("sources")){
						// Each element child becomes an IRSource. Its name and initial sequence
						// are plain text, and its four appliance references are parsed as
						// integers.
						NodeList tempSources = currentNode.getChildNodes();
						
						for (int y = 0; y < tempSources.getLength(); y++){
							if (tempSources.item(y).getNodeType() == Node.ELEMENT_NODE){
								// The cast further down holds because deviceType is IR only after
								// the switch has wrapped the element in ConnectIRElement.
								IRSource newSource = new IRSource();
								
								//Populate data for just this source
								NodeList tempSourceElement = tempSources.item(y).getChildNodes();
								for (int z = 0; z < tempSourceElement.getLength(); z++){
									if (tempSourceElement.item(z).getNodeType() == Node.ELEMENT_NODE){
										Node sourceNode = tempSourceElement.item(z);
										
										// Source fields are matched case-insensitively; unknown
										// children are ignored. Text that is not a number in an id
										// field throws NumberFormatException, which is not caught.
										if (sourceNode.getNodeName().equalsIgnoreCase("name"))
											newSource.SourceName = sourceNode.getTextContent();
										else if (sourceNode.getNodeName().equalsIgnoreCase("initial_sequence"))
											newSource.InitialSequence = sourceNode.getTextContent();
										else if (sourceNode.getNodeName().equalsIgnoreCase("navigation_id"))
											newSource.NavigationApplianceID = Integer.parseInt(sourceNode.getTextContent());
										else if (sourceNode.getNodeName().equalsIgnoreCase("transport_id"))
											newSource.TransportApplianceID = Integer.parseInt(sourceNode.getTextContent());
										else if (sourceNode.getNodeName().equalsIgnoreCase("audio_id"))
											newSource.AudioApplianceID = Integer.parseInt(sourceNode.getTextContent());
										else if (sourceNode.getNodeName().equalsIgnoreCase("channel_id"))
											newSource.ChannelApplianceID = Integer.parseInt(sourceNode.getTextContent());
									}
								}
								((ConnectIRElement)element).addIRSource(newSource);
							}
						}
					}
				}else{
                    // Model and custom type are read here only for non-IR elements, onto the local
                    // device; IR appliances carry their own model and custom type.
                    if (currentNode.getNodeName().equalsIgnoreCase("custom_type") || currentNode.getNodeName().equalsIgnoreCase("custom-type")) {
                        Node firstChild = currentNode.getFirstChild();
                        // An empty custom type leaves customType unset instead of throwing.
                        if (firstChild != null) {
                            device.customType = firstChild.getTextContent();
                        }
                    } else if (currentNode.getNodeName().equals("model")){
						// Unlike getDeviceFromDriver, an empty name or room here is skipped
						// silently without a warning.
						Node firstChild = currentNode.getFirstChild();
			    	   	try{
			                // An empty <model/> makes firstChild null, and the NullPointerException
			                // selects CUSTOM.
			                device.setModel(SupportedDeviceList.Model.fromString(firstChild.getTextContent()));
			    	   	} catch (NullPointerException e){
			    	   		device.setModel(SupportedDeviceList.Model.CUSTOM);
			    	   	}
					}
				}
                // Room, name, transport and the later sections are handled for every type, outside
                // the IR split.
                if (currentNode.getNodeName().equals("room")) {
                    Node firstChild = currentNode.getFirstChild();
                    try {
                        // An empty room is ignored through the caught NullPointerException, while
                        // a room that is not a number throws NumberFormatException, which is not
                        // caught.
                        element.setRoom(Integer.parseInt(firstChild.getTextContent()));
                    } catch (NullPointerException e) {
                    }
                } else if (currentNode.getNodeName().equals("name")) {
                    Node firstChild = currentNode.getFirstChild();
                    try {
                        // An empty name leaves the element's name unchanged.
                        element.setName(firstChild.getTextContent());
                    } catch (NullPointerException e) {
                    }
                } else if (currentNode.getNodeName().equals("transport")) {
                    // For non-IR elements the interface goes to the local device. For IR elements
                    // it goes to the element and to its first appliance, so the appliances must
                    // already have been read.
                    if (element.getConnectType() != BASConnectType.IR) {
                        device.setInterface(BASConnectInterfaceType.fromString(currentNode.getAttributes().getNamedItem("type").getTextContent()));
                    } else {
                        // The interface is taken from the type attribute, as for non-IR elements.
                        element.setInterfaceType(BASConnectInterfaceType.fromString(currentNode.getAttributes().getNamedItem("type").getTextContent()));
                        element.getFirstDevice().setInterface(BASConnectInterfaceType.fromString(currentNode.getAttributes().getNamedItem("type").getTextContent()));
                    }

                    // The pairs are laid out as in getDeviceFromDriver: two slots for each element
                    // child.
                    int xmlNonTextItems = 0;
                    for (int y = 0; y < currentNode.getChildNodes().getLength(); y++)
                        if (currentNode.getChildNodes().item(y).getNodeType() == Node.ELEMENT_NODE)
                            xmlNonTextItems++;
                    tempTransportSettings = new String[xmlNonTextItems * 2];

                    int insertIndex = 0;
                    NodeList transportChild = currentNode.getChildNodes();
                    for (int y = 0; y < transportChild.getLength(); y++) {
                        Node child = transportChild.item(y);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            tempTransportSettings[insertIndex] = child.getNodeName();
                            // mac and ir_mode are also copied onto the element while the pair is
                            // recorded. The ConnectIRElement cast holds only when the type has
                            // wrapped the element as IR.
                            if (child.getNodeName().equalsIgnoreCase("mac")) {
                                element.setMacAddress(child.getTextContent());
                            } else if (child.getNodeName().equalsIgnoreCase("ir_mode")) {
                                ((ConnectIRElement) element).setIRMode(IRMode.fromString(child.getTextContent()));
                            }
                            // Name and value slots stay paired whichever side branch ran.
                            insertIndex++;
                            tempTransportSettings[insertIndex] = child.getTextContent();
                            insertIndex++;
                        }
                    }
                } else if (currentNode.getNodeName().equals("protocol")) {
                    int xmlNonTextItems = 0;
                    for (int y = 0; y < currentNode.getChildNodes().getLength(); y++)
                        if (currentNode.getChildNodes().item(y).getNodeType() == Node.ELEMENT_NODE)
                            xmlNonTextItems++;
                    // Protocol uses the same name/value layout as transport.
                    tempProtocolSettings = new String[xmlNonTextItems * 2];

                    int insertIndex = 0;
                    NodeList transportChild = currentNode.getChildNodes();
                    for (int y = 0; y < transportChild.getLength(); y++) {
                        Node child = transportChild.item(y);
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            tempProtocolSettings[insertIndex] = child.getNodeName();
                            insertIndex++;
                            tempProtocolSettings[insertIndex] = child.getTextContent();
                            insertIndex++;
                        }
                    }
                } else if (currentNode.getNodeName().equals("configuration")) {
                    int xmlNonTextItems = 0;
                    for (int y = 0; y < currentNode.getChildNodes().getLength(); y++)
                        if (currentNode.getChildNodes().item(y).getNodeType() == Node.ELEMENT_NODE)
                            xmlNonTextItems++;
                    // Configuration keeps one value for each child, with the same
                    // one-element-per-child rule as in getDeviceFromDriver.
                    tempConfigurationSettings = new String[xmlNonTextItems];

                    int arrayIndex = 0;
                    NodeList configurationChild = currentNode.getChildNodes();
                    for (int y = 0; y < configurationChild.getLength(); y++) {
                        NodeList configurationGrandChild = configurationChild.item(y).getChildNodes();
                        for (int z = 0; z < configurationGrandChild.getLength(); z++) {
                            Node grandChild = configurationGrandChild.item(z);
                            if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
                                tempConfigurationSettings[arrayIndex] = grandChild.getTextContent();
                                arrayIndex++;
                            }
                        }
                    }
                } else if (currentNode.getNodeName().equals("command_table")) {
                    // Entries are sorted as in getDeviceFromDriver, except that commands carry
                    // user interface data. For IR elements, commands are also sent to their
                    // appliance.
                    NodeList command_table_nodes = currentNode.getChildNodes();
                    for (int c = 0; c < command_table_nodes.getLength(); c++) {
                        Node command_node = command_table_nodes.item(c);
                        NodeList grandChildren = command_node.getChildNodes();
                        if (command_node.getNodeType() == Node.ELEMENT_NODE) {
                            if (command_node.getNodeName().equalsIgnoreCase("command")) {
                                Command new_command = new Command();
                                // Stays 0 if the command has no action element, so that command
                                // looks for the appliance with index 0.
                                int DeviceID = 0;
                                for (int y = 0; y < grandChildren.getLength(); y++) {
                                    Node grandChild = grandChildren.item(y);
                                    if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
                                        if (grandChild.getNodeName().equalsIgnoreCase("action")) {
                                            new_command.action = grandChild.getTextContent();
                                            // tryGetDeviceId reads the appliance id from the
                                            // action text. A later action child would replace both
                                            // the action and the id.
                                            DeviceID = new_command.tryGetDeviceId();
                                        } else if (grandChild.getNodeName().equals("cmd")) {
                                            new_command.command = grandChild.getTextContent();
                                        } else if (grandChild.getNodeName().equalsIgnoreCase("user_interface")) {
                                            // button_label gives the button text and ui_assignment
                                            // gives its position; the two are tested separately,
                                            // and other children are ignored.
                                            NodeList userInterfaceChildren = grandChild.getChildNodes();
                                            for (int z = 0; z < userInterfaceChildren.getLength(); z++) {
                                                Node interfaceChild = userInterfaceChildren.item(z);
                                                if (interfaceChild.getNodeType() == Node.ELEMENT_NODE) {
                                                    if (interfaceChild.getNodeName().equalsIgnoreCase("button_label"))
                                                        new_command.uiLabel = interfaceChild.getTextContent();
                                                    if (interfaceChild.getNodeName().equalsIgnoreCase("ui_assignment"))
                                                        new_command.UIPosition = interfaceChild.getTextContent();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Non-IR commands are gathered and set on the local device at the
                                // end. IR commands are added straight to the appliance that
                                // getDeviceAt returns for the id.
                                if (element.getConnectType() != BASConnectType.IR) {
                                    tempCommandList.add(new_command);
                                } else {
                                    SupportedDevice tempDevice = element.getDeviceAt(DeviceID);
                                    if (tempDevice == null) {
                                        LOG.error("getElementFromXML: no device with id={}, remove colons from action name before saving",DeviceID);
                                        // A single command with no matching appliance makes the
                                        // whole element null, and anything parsed so far is
                                        // dropped.
                                        return null;
                                    }
                                    // The command is added to the appliance as soon as it is read,
                                    // so command_table must come after appliance_list.
                                    tempDevice.addCommand(new_command);
                                }
                            } else if (command_node.getNodeName().equalsIgnoreCase("event")) {
                                Event new_event = new Event();
                                for (int y = 0; y < grandChildren.getLength(); y++) {
                                    Node grandChild = grandChildren.item(y);
                                    if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
                                        if (grandChild.getNodeName().equalsIgnoreCase("action")) {
                                            new_event.action = grandChild.getTextContent();
                                        } else if (grandChild.getNodeName().equals("rsp")) {
                                            new_event.response = grandChild.getTextContent();
                                        } else if (grandChild.getNodeName().equals("match")) {
                                            new_event.match = grandChild.getTextContent();
                                        }
                                    }
                                }
                                // Events always go to the shared list, which is later given to the
                                // non-IR device or the first appliance.
                                tempEventList.add(new_event);
                            } else if (command_node.getNodeName().equalsIgnoreCase("polled_event")) {
                                PolledEvent new_event = new PolledEvent();
                                for (int y = 0; y < grandChildren.getLength(); y++) {
                                    Node grandChild = grandChildren.item(y);
                                    if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
                                        if (grandChild.getNodeName().equalsIgnoreCase("action")) {
                                            new_event.action = grandChild.getTextContent();
                                        } else if (grandChild.getNodeName().equals("cmd")) {
                                            new_event.command = grandChild.getTextContent();
                                        } else if (grandChild.getNodeName().equals("poll")) {
                                            try {
                                                // The rules match the driver parser: a number is
                                                // used as given, and anything else becomes 3.
                                                new_event.pollRate = Integer.parseInt(grandChild.getTextContent());
                                            } catch (NumberFormatException e) {
                                                new_event.pollRate = 3;
                                                Log.e("BASConnectXMLParser", e.getMessage());
                                            }
                                        } else if (grandChild.getNodeName().equalsIgnoreCase("match")) {
                                            new_event.match = grandChild.getTextContent();
                                        } else if (grandChild.getNodeName().equalsIgnoreCase("rsp")) {
                                            new_event.response = grandChild.getTextContent();
                                        }
                                    }
                                }
                                tempPollEventList.add(new_event);
                            } else if (command_node.getNodeName().equalsIgnoreCase("action_sequence")) {
                                // Saved files nest each step in a sequence element holding action
                                // and delay. For example,
                                // <sequence><action>A</action><delay>250</delay></sequence> gives
                                // one step [A, 250]. A name child outside any sequence names the
                                // whole sequence.
                                ActionSequence new_action_seq = new ActionSequence();
                                for (int y = 0; y < grandChildren.getLength(); y++) {
                                    Node grandChild = grandChildren.item(y);
                                    if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
                                        if (grandChild.getNodeName().equalsIgnoreCase("sequence")) {
                                            Sequence new_sequence = new Sequence();
                                            NodeList sequenceChildren = grandChild.getChildNodes();
                                            for (int z = 0; z < sequenceChildren.getLength(); z++) {
                                                Node sequenceChild = sequenceChildren.item(z);
                                                if (sequenceChild.getNodeType() == Node.ELEMENT_NODE) {
                                                    if (sequenceChild.getNodeName().equalsIgnoreCase("action")) {
                                                        new_sequence.action = sequenceChild.getTextContent();
                                                    } else if (sequenceChild.getNodeName().equalsIgnoreCase("delay")) {
                                                        try {
                                                            // Text that is not a number falls back to 1000, as
                                                            // in the driver format.
                                                            new_sequence.delay = Integer.parseInt(sequenceChild.getTextContent());
                                                        } catch (NumberFormatException e) {
                                                            new_sequence.delay = 1000;
                                                            Log.e("BASConnectXMLParser", e.getMessage());
                                                        }
                                                    }
                                                }

                                            }
                                            // One step is added for each sequence element, even
                                            // when it has no action or delay.
                                            new_action_seq.mSequences.add(new_sequence);
                                        }else{
                                            	if (grandChild.getNodeName().equalsIgnoreCase("name")){
                                            		new_action_seq.name = grandChild.getTextContent();
                                            	}
                                            }
                                    }
                                }
                                // Stored even when no step or name was found.
                                tempActionSequenceList.add(new_action_seq);

                            }

                        }
                    }
                }

            }
            //Update the settings in the device
            SupportedDevice tempDevice;
            // For IR elements, the first appliance receives the settings and lists; its commands
            // are already attached. For other types, the local device receives them.
            if (element.getConnectType() == BASConnectType.IR){
                tempDevice = element.getFirstDevice();
            }else{
                tempDevice = device;
            }
            // These are set after the loop, so the order of transport, protocol, configuration and
            // command_table in the file does not affect which device receives them.
            tempDevice.setTransportSettings(tempTransportSettings);
            tempDevice.setConfigurationSettings(tempConfigurationSettings);
            tempDevice.setProtocolSettings(tempProtocolSettings);
            tempDevice.setEventList(tempEventList);
            tempDevice.setPolledEventList(tempPollEventList);
            tempDevice.setActionSequenceList(tempActionSequenceList);
            // Only non-IR elements get the shared command list, and only they have the local
            // device attached.
            if (element.getConnectType() != BASConnectType.IR){
                device.setCommandList(tempCommandList);
                element.setDevice(device);
            }

        } catch (ParserConfigurationException e) {
			// Configuration, I/O and parse failures give null, and both the exception and the file
			// are logged.
			LOG.error("getElementFromXML: {} {}",e,file);
			return null;
		} catch (IOException e) {
			LOG.error("getElementFromXML: {} {}",e,file);
			return null;
		} catch (SAXException e) {
			LOG.error("getElementFromXML: {} {}",e,file);
			return null;
		}

		// The returned object may be a subclass matching the type, or a plain ConnectElement if
		// the type had no case.
		return element;
	}

	/**
	 * Wraps the given element in a ConnectSecurityElement, then reads the file for up to four
	 * function button labels. If the file cannot be read, the wrapped element is returned with no
	 * labels set.
	 */
	public ConnectSecurityElement getSecurityElementFromConnectElement(File file,ConnectElement deviceX)
	{
		ConnectSecurityElement element = new ConnectSecurityElement(deviceX);
		// Stays empty only on a read failure, which returns before parsing.
		String file_text = "";

		// The file is read into text the same way as in getActionGroupsFromFile, with each line
		// ending in \n.
		try{
			//Open the file
			FileInputStream fis = new FileInputStream(file);
			//Convert it to a String
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null)
					sb.append(line).append("\n");
			} finally {
				// Closing in finally releases the reader and the file stream even if readLine
				// throws.
				reader.close();
			}
			file_text = sb.toString();
		}catch (IOException e){
			LOG.error("getSecurityElementFromConnectElement: {}",e);
			// Still returns the wrapped element, so callers get a security element even without
			// labels.
			return element;
		} catch (NullPointerException npe) {
			LOG.error("getSecurityElementFromConnectElement: {}",npe);
			// Reached for a null file, which the FileInputStream constructor rejects with
			// NullPointerException.
			return element;
		}
		StringReader reader = new StringReader(file_text);
		try {
			//Get a new XMLPullParser
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(reader);

			// Remembers the most recent action text. A later name element becomes a label when
			// this text matches one of the four function actions, compared case-insensitively. It
			// is never cleared, so several names after one action each overwrite that button's
			// label.
			String last_action = null;
			// Moving with next() instead of nextTag means that text and other events are stepped
			// over, not treated as errors.
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG){
					// nextText leaves the parser on the action end tag, and the next() at the
					// bottom of the loop carries on from there.
					if (parser.getName().equalsIgnoreCase("action"))
						last_action = parser.nextText();
                    else if (parser.getName().equalsIgnoreCase("name") && last_action != null){
                        // For example, an action whose text equals FUNCTION2's text, followed by
                        // <name>Gate</name>, sets FUNCTION2's label to "Gate". A name before any
                        // action, or after a non-function action, is ignored.
                        if (last_action.equalsIgnoreCase(ConnectSecurityElement.SecurityAction.FUNCTION1.getText()))
                            element.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION1, parser.nextText());
                        else if (last_action.equalsIgnoreCase(ConnectSecurityElement.SecurityAction.FUNCTION2.getText()))
                            element.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION2, parser.nextText());
                        else if (last_action.equalsIgnoreCase(ConnectSecurityElement.SecurityAction.FUNCTION3.getText()))
                            element.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION3, parser.nextText());
                        else if (last_action.equalsIgnoreCase(ConnectSecurityElement.SecurityAction.FUNCTION4.getText()))
                            element.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION4, parser.nextText());
                    }
				}
				// Every pass moves exactly one event forward, and the loop ends at END_DOCUMENT.
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse error stops the walk; labels set before it stay on the returned element.
			LOG.error("getSecurityElementFromConnectElement: {}",e);
		} catch (IOException e) {
			LOG.error("getSecurityElementFromConnectElement: {}",e);
		}
		// The element is always returned, never null; only the labels set may differ.
		return element;
	}

}
