/*
 * Holds the common data of a controllable element: its id, name, product type, room id and name,
 * software version and Wi-Fi link quality. The id, product type and name feed the packets it
 * builds itself (definition, state request and delete), while subclasses supply command lists,
 * control ids, and the control, configure, definition and settings-delete packets. Checks such as
 * isBeaconable and isExclusiveType ask the product type, and being configured means having a
 * non-empty name. ElementSerializer writes each element's definition packet as one line of text.
 */
package com.cyverel.jbas.system.elements;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASElementState;
import com.cyverel.jbas.packet.appdata.BASNewElement;
import com.cyverel.jbas.packet.appdata.BASSystemData;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteElementDefinition;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASProductType;

import java.util.ArrayList;
import java.util.List;

public abstract class Element {

  public abstract List<AssignableCommand> getAssignableCommands();

  public abstract BASApplicationData getConfigurePacket();

  public abstract int getControlId();

  public abstract BASApplicationData getControlPacket();

  public abstract BASPacket getDefinitionPacket();

  public BASApplicationData getDeletePacket() {
    return new BASDeleteElementDefinition(mId);
  }

  public abstract BASApplicationData getDeleteSettingsPacket();

  public BASApplicationData getElementDefinitionPacket() {
    // Fields go in the order message type, id, product type value, name; String.valueOf writes a
    // null name as the text "null", and a null product type would throw.
    return new BASElementDefinition(
        new String[] { String.valueOf(BASApplicationMessageType.ELEMENT_DEFINITION.getValue()),
                       String.valueOf(mId), String.valueOf(mProductType.getValue()),
                       String.valueOf(mName) });
  }

  /**
   * Carries only the message type and the element id.
   */
  public BASApplicationData getElementState() {
    return new BASElementState(
        new String[] { String.valueOf(BASApplicationMessageType.ELEMENT_STATE.getValue()),
                       String.valueOf(mId)
    });
  }

  /**
   * The system identifier
   *
   * @return The system identifier
   */
  public int getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public BASProductType getProductType() {
    return mProductType;
  }

  public int getRoom() {
    return mRoomId;
  }

  public String getRoomName() {
    return mRoomName;
  }

  public String getSoftwareVersion() {
    return mSoftwareVersion;
  }

  public SignalStrength getWiFiLinkQuality() {
    return mWiFiLinkQuality;
  }

  public boolean hasName() {
    // False for both null and empty names, the same test isConfigured makes.
    return mName != null ? !mName.isEmpty() : false;
  }

  public boolean isBeaconable() {
    // Only an unnamed element of a beaconable product type can be beaconed; giving it a name ends
    // that.
    return mProductType.isBeaconable() ? !isConfigured() : false;
  }

  public boolean isConfigured() {
    return mName != null && mName.length() > 0;
  }

  public boolean isExclusiveType() {
    // True for thermostats and for music-capable products.
    return isThermostat() ? true : isMusicCapable();
  }

  public boolean isMusicCapable() {
    return mProductType.isMusicCapable();
  }

  public boolean isThermostat() {
    return mProductType.isThermostat();
  }

  public abstract void setControlId(int controlId);

  public void setId(int id) {
    mId = id;
  }

  public void setName(String name) {
    mName = name;
  }

  public void setProductType(BASProductType productType) {
    mProductType = productType;
  }

  /**
   * Stores only the id and leaves the room name unchanged; setRoom(Room) sets both.
   */
  @Deprecated
  public void setRoom(int newRoom) {
    mRoomId = newRoom;
  }

  /**
   * Sets the room the element belongs to.
   *
   * @param room The room the element is in
   */
  public void setRoom(@NonNull Room room) {
    setRoom(room.getID());
    // The name is copied at this moment, so renaming the room later does not update the element.
    setRoomName(room.getName());
  }

  @Deprecated public void setRoomName(String name) {
    mRoomName = name;
  }

  public void setSoftwareVersion(String softwareVersion) {
    mSoftwareVersion = softwareVersion;
  }

  public void setWifiLinkQuality(int signalStrength) {
    // Thresholds are checked from weakest up: -70 gives POOR, -60 gives OKAY, -45 and -31 give
    // GOOD, and -30 or above gives EXCELLENT.
    if (signalStrength < -60) {
      mWiFiLinkQuality = SignalStrength.POOR;
    } else if (signalStrength < -45) {
      mWiFiLinkQuality = SignalStrength.OKAY;
    } else if (signalStrength < -30) {
      mWiFiLinkQuality = SignalStrength.GOOD;
    } else {
      mWiFiLinkQuality = SignalStrength.EXCELLENT;
    }
  }

  public static class ElementSerializer {

    /**
     * Copies the values in ascending key order of the SparseArray and reuses the list overload.
     */
    static public String serialize(SparseArray<Element> elementArray) {
      List<Element> elementList = new ArrayList<>(elementArray.size());

      for (int i = 0; i < elementArray.size(); i++) {
        elementList.add(elementArray.valueAt(i));
      }
      return serialize(elementList);
    }

    static public String serialize(Element f) {
      return f.getElementDefinitionPacket().toString();
    }

    static public String serialize(List<Element> elementList) {
      // Each element's definition text ends with a newline; an empty list gives an empty string.
      String result = "";
      for (int i = 0; i < elementList.size(); i++) {
        result += serialize(elementList.get(i)) + "\n";

      }

      return result;
    }

  }

  /**
   * Leaves the product type null, so it must be set before calling methods that read it, such as
   * isBeaconable or getElementDefinitionPacket.
   */
  public Element() {
  }

  /**
   * Takes the element id and product type from a new element packet.
   *
   * @param newElementPacket The new element packet
   */
  public Element(BASNewElement newElementPacket) {
    // The name stays null, so the element counts as not configured.
    mId = newElementPacket.getElementID();
    mProductType = newElementPacket.getProductType();
  }

  public Element(BASSystemData systemData) {
    // System data carries no product type, so it is set to UNKNOWN.
    mProductType = BASProductType.UNKNOWN;
    mId = systemData.systemId;
    mName = systemData.systemName;
  }

  public Element(BASElementDefinition elementDefinition) {
    mProductType = elementDefinition.productType;
    mId = elementDefinition.elementId;
    mName = elementDefinition.elementName;
  }

  private int mId;
  private String mName;
  /**
   * Placeholder room name kept until setRoom or setRoomName replaces it.
   */
  private String mRoomName = "New Room";

  private int mRoomId;
  private BASProductType mProductType;
  private String mSoftwareVersion;

  /**
   * Stays UNKNOWN until setWifiLinkQuality is first called.
   */
  private SignalStrength mWiFiLinkQuality = SignalStrength.UNKNOWN;

  public enum SignalStrength {
    EXCELLENT,
    GOOD,
    OKAY,
    POOR,
    UNKNOWN
  }

  public enum Type {
    AUDIO,
    LIGHT,
    THERMOSTAT
  }
}
