/*
 * Abstract base for rooms, moods and experiences that stores an id, a name and a system type,
 * leaving the definition, delete and event packets to subclasses. Each public constructor copies
 * the id and name from its record and fixes the matching type through the one private constructor.
 */
package com.cyverel.jbas.system;

import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.definitions.BASExperienceDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASMoodDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.types.BASSystemType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class System {

  public abstract BASPacket getDefinitionPacket();

  public abstract BASApplicationData getDeletePacket();

  public abstract BASApplicationData getEventPacket();

  public int getID() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public BASSystemType getSystemType() {
    return mSystemType;
  }

  public abstract BASApplicationData setDefinitionPacket();

  public void setID(int id) {
    mId = id;
    // Non-positive ids are only logged as a warning and are still stored, so negative virtual room
    // ids pass through.
    if(mId<=0) {
      LOG.warn("setID: assigning id={}", mId);

    }
  }

  public void setName(String name) {
    mName = name;
  }

  public void setSystemType(BASSystemType systemType) {
    mSystemType = systemType;
  }

  public System(BASExperienceDefinition experience) {
    this(experience.getExperienceId(), experience.getExperienceName(), BASSystemType.EXPERIENCE);
  }

  public System(BASMoodDefinition moodDefinition) {
    this(moodDefinition.getMoodID(), moodDefinition.getMoodName(), BASSystemType.MOOD);
  }

  public System(BASRoomData roomData) {
    this(roomData.getRoomID(), roomData.getName(), BASSystemType.ROOM);
  }

  /**
   * Assigns the fields directly, so ids given at construction skip the warning in setID.
   */
  private System(int newId, String newName, BASSystemType newSystemType) {
    mId = newId;
    mName = newName;
    mSystemType = newSystemType;
  }

  private int mId;
  private String mName;
  private BASSystemType mSystemType;

  private static final Logger LOG = LoggerFactory.getLogger(System.class.getSimpleName());
}
