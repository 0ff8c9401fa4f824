/*
 * Represents a room whose state lives in one BASRoomData record, held in mRoomData, while the
 * System base keeps its own copy of the id and name. Element membership is stored in the record as
 * an array of element ids plus a separate count. addElement and removeElement adjust that count by
 * one, and updateNumberOfElements recomputes it from the array length. The id and name setters
 * write to both the record and the base so the two stay in step, and the packet methods build
 * delete and off messages keyed by the room id.
 */
package com.cyverel.jbas.system;

import android.util.SparseArray;

import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.control.BASRoomOff;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteRoomDefinition;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;

public class Room extends System {

  /**
   * Appends the id only when it is not already listed, so a duplicate returns false and changes
   * nothing; the count is incremented, not recomputed from the array.
   */
  public boolean addElement(Element f) {
    int[] oldIds = mRoomData.getElementIDs();

    if (BASUtils.indexOf(oldIds, f.getId()) < 0) {
      int[] newIds = BASUtils.concatArray(oldIds, new int[] {f.getId()});

      int newElements = mRoomData.getNumberofElements() + 1;
      mRoomData.setNumberofElements(newElements);
      mRoomData.setElementIDs(newIds);
      return true;
    }

    return false;
  }

  /**
   * Compares ids only, so two rooms with different names but the same id are equal here.
   */
  public boolean equals(Room r) {
    return r.getID() == getID();
  }

  public int[] getElementIds() {
    return mRoomData.getElementIDs();
  }

  @Override public String getName() {
    return mRoomData.getName();
  }

  public int getNumberOfElements() {
    return mRoomData.getNumberofElements();
  }

  public boolean hasElements() {
    return getNumberOfElements() > 0;
  }

  public boolean hasNoElements() {
    return !hasElements();
  }

  public boolean isReal() {
    return !isVirtual();
  }

  public boolean isVirtual() {
    // A negative id marks a virtual room; setRoomID still stores such an id and only logs a
    // warning for it.
    return getID() < 0;
  }

  public boolean nameEquals(Room r) {
    return getName().equals(r.getName());
  }

  public boolean removeElement(Element element) {
    int dropCount = 0;
    int[] oldIds = mRoomData.getElementIDs();
    int idIndex = BASUtils.indexOf(oldIds, element.getId());

    if (idIndex > -1) {
      int size = oldIds.length - 1 > 0 ? oldIds.length - 1 : 1;
      int[] newDefinition = new int[size];
      int newIndex = 0;
      for (int i = 0; i < oldIds.length; i++) {
        if (idIndex != i) {
          newDefinition[newIndex] = oldIds[i];
          newIndex++;
        }
      }

      int newElements = mRoomData.getNumberofElements();
      // The count never goes below zero: a count of 3 becomes 2, while 1 or 0 becomes 0.
      newElements = (newElements - 1 > 0) ? newElements - 1 : dropCount;
      mRoomData.setNumberofElements(newElements);
      mRoomData.setElementIDs(newDefinition);
      return true;
    }
    return false;
  }

  public void setElementIds(int[] ids) {
    mRoomData.setElementIDs(ids);
    // Keeps the stored count equal to the new array's length.
    updateNumberOfElements();
  }

  public void setRoomID(int id) {
    mRoomData.setRoomID(id);
    // Also updates the base id, which logs a warning when the id is zero or negative.
    super.setID(id);
  }

  public void setRoomName(String name) {
    mRoomData.setName(name);
    super.setName(name);
  }

  public void updateNumberOfElements() {
    int ids[] = mRoomData.getElementIDs();
    mRoomData.setNumberofElements(ids.length);
  }

  public Room(BASRoomData roomData) {
    super(roomData);
    mRoomData = roomData;
  }

  public Room(String name, int id) {
    // Starts from the nil record, then writes the name and id into both the record and the base.
    this();
    setRoomName(name);
    setRoomID(id);
  }

  public Room() {
    this(BASRoomData.nil());
  }

  static public class RoomSerializer {

    static public String serialize(SparseArray<Room> roomArray) {
      List<Room> roomList = new ArrayList<Room>(roomArray.size());

      for (int i = 0; i < roomArray.size(); i++) {
        roomList.add(roomArray.valueAt(i));
      }

      return serialize(roomList);
    }

    static public String serialize(Room r) {
      return r.mRoomData.toString();
    }

    static public String serialize(List<Room> roomList) {
      // Each room's text ends with a newline; an empty list yields an empty string.
      String result = "";
      for (int i = 0; i < roomList.size(); i++) {
        result += serialize(roomList.get(i)) + "\n";

      }

      return result;
    }

  }

  @Override public BASApplicationData getDeletePacket() {
    return new BASDeleteRoomDefinition(
        new String[] { String.valueOf(BASApplicationMessageType.DELETE_ROOM_DEFINITION.getValue()),
                       String.valueOf(getID()) });
  }

  @Override public BASApplicationData getEventPacket() {
    return new BASRoomOff(
        new String[] { String.valueOf(BASApplicationMessageType.ROOM_OFF.getValue()),
                       String.valueOf(getID()) });
  }

  @Override public BASPacket getDefinitionPacket() {
    return new BASPacket(new BASRoomData());
  }

  @Override public BASApplicationData setDefinitionPacket() {
    // Returns the room's own record object, not a copy, so changes made through it change this
    // room.
    return mRoomData;
  }

  private final BASRoomData mRoomData;
}
