package com.cyverel.jbas.system.elements;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.buttons.CommandType;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.packet.appdata.definitions.BASActionGroupDefinition;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.tiopro.lighting.ButtonAssignmentStrings;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Commands are split by type. ConnectCommands are held by mConnectGroup and all others by the
 * superclass list. getCommands returns both, with the superclass commands first.
 */
public class ActionGroup extends ButtonAssignment implements ButtonAssignmentStrings, Parcelable {

  @Override public void addCommand(AssignableCommand command) {
    if (command instanceof ConnectCommand) {
      ConnectCommand connectAction = (ConnectCommand) command;
      if (connectAction == null) {
        Log.wtf("ActionGroupDebug", "basConnectXMLParser: Adding a null command!!!!");
      }
      mConnectGroup.addCommand((ConnectCommand) command);
    } else {
      super.addCommand(command);
    }
  }

  @Override public List<AssignableCommand> getCommands() {
    List<AssignableCommand> commands = new ArrayList<>(super.getCommands());
    commands.addAll(mConnectGroup.getCommands());
    return commands;
  }

  public ConnectActionGroup getConnectActionGroup() {
    return mConnectGroup;
  }

  /**
   * Stores the raw strings of the group's commands, plus a reference to the connect group,
   * as the action items of the definition.
   *
   * @return BASActionGroupDefinition for this group
   */
  public BASActionGroupDefinition getDefinition() {
    // Only the ordinary commands are written as raw strings. The whole connect group becomes a
    // single "C - <id>" item, and only when it holds commands. A reference that is not resolved
    // yet is kept as stored. Each call overwrites the definition's action items.
    List<String> commands = new ArrayList<>();
    for (AssignableCommand command : super.getCommands()) {
      commands.add(command.getRawString());
    }

    if (mConnectGroup != null && mConnectGroup.getCommands().size() != 0) {
      commands.add("C - " + mConnectGroup.getID());
    } else if (needsConnectRefresh && !unloadedActions.isEmpty()) {
      commands.add(unloadedActions.get(unloadedActions.size() - 1));
    }

    mDefinition.setActionItems(commands);
    return mDefinition;
  }

  /**
   * Gets the proper display name for the group to display in lists etc. If the group contains
   * *only* Connect commands, the name is derived from the connect commands. In all other cases,
   * the name is built from the group name and the number of actions.
   *
   * @return The proper display name
   */
  public String getDisplayName() {

    // An empty group may still have connect references that were unresolved at construction, so
    // those are resolved before the name is chosen.
    if (getCommands().size() == 0) {
      recheckConnectGroup();
    }

    if (connectActionsOnly()) {
      return getConnectName();
    } else {
      return "ActionGroup " + mDefinition.getName() + " " + getCommands().size() + " actions";
    }
  }

  /**
   * An id of 0 means none has been assigned yet, so the client hands out the next one. Calling
   * getID, including through toString, can therefore change the definition.
   */
  public int getID() {
    //NOTE: Definitions have an id
    if(mDefinition.getID()==0) {
      mDefinition.setID(mClient.getNextActionGroupId());
    }
    return mDefinition.getID();
  }

  @Override public String getName() {
    if (connectActionsOnly()) {
      return getConnectName();
    }

    return mDefinition.getName();
  }

  /**
   * Conflicts are checked in order: an exact raw-string match, then a shades-to-shades comparison
   * of the first two action characters, then any overlap in controlled elements. The first check
   * calls getDefinition, which rewrites the action items.
   */
  public boolean hasConflictWithAction(AssignableCommand command) {
    boolean hasConflictingAction = false;

    for (String rawCommand : getDefinition().getActionItems()) {
      if (rawCommand.equals(command.getRawString())) {
        return true;
      }
    }

    if (command instanceof ConnectCommand) {
      ConnectCommand connectCommand = (ConnectCommand) command;

      // A shades command is compared with the first command of the connect group only
      if (connectCommand.getConnectType() == BASConnectType.SHADES) {
        List<ConnectCommand> groupCommands = mConnectGroup.getCommands();
        if (!groupCommands.isEmpty()) {
          ConnectCommand shadesCommandFromGroup = groupCommands.get(0);
          if (shadesCommandFromGroup.getConnectType() != BASConnectType.SHADES) {
            return false;
          }
          String substring = shadesCommandFromGroup.getAction().substring(0, 2);

          return substring.trim().equals(connectCommand.getAction().substring(0, 2).trim());
        }
      }
    }

    // Conflict if any element controlled by the command is already controlled by the group
    List<Element> elementsControlledByCommand = command.getControlledElements();
    List<Element> elementsControlledByGroup = new ArrayList<>();

    // Controlled elements accumulate across group commands, and the overlap is rechecked after
    // each one so the loop can stop at the first shared element.
    for (AssignableCommand groupCommand : getCommands()) {
      elementsControlledByGroup.addAll(groupCommand.getControlledElements());

      for (Element e : elementsControlledByCommand) {
        if (elementsControlledByGroup.contains(e)) {
          hasConflictingAction = true;
          break;
        }
      }

      if (hasConflictingAction) break;
    }

    return hasConflictingAction;
  }

  /**
   * Set when a connect group could not be found during construction. Cleared by
   * recheckConnectGroup.
   */
  public boolean needsConnectRefresh = false;

  /**
   * Parses the id that follows "C -" in each stored action and installs the matching group, or an
   * empty one if the client has none. When several match, the last one wins. A non-numeric id
   * throws NumberFormatException.
   */
  public void recheckConnectGroup() {

    for (String action : unloadedActions) {

      if (action.startsWith("C -")) {
        action = action.substring("C -".length()).trim();
        int id = Integer.parseInt(action);

        ConnectActionGroup group = mClient.getConnectActionGroupById(id);

        if (group == null) {
          group = new ConnectActionGroup();
        }

        setConnectActionGroup(group);
      }
    }

    if (mConnectGroup != null) {
      mConnectGroup.refresh();
    }

    needsConnectRefresh = false;
  }

  /**
   * Sends the connect group update, if there are connect commands, and updates the group in the client.
   *
   * @param context Used to send the connect group update
   */
  public void sendUpdatedInfo(Context context) {
    // The connect update is sent only when there are connect commands. The client is updated in
    // every case.
    if (mConnectGroup != null && (mConnectGroup.getCommands().size() > 0)) {
      mConnectGroup.sendUpdate(context);
    }

    mClient.updateActionGroup(this);
  }

  /**
   * Replaces both command sets, so any connect commands missing from the list are dropped from the
   * connect group.
   */
  @Override public void setCommands(List<AssignableCommand> commands) {
    List<ConnectCommand> connectCommands = new ArrayList<>();
    List<AssignableCommand> otherCommands = new ArrayList<>();

    // Split the commands into two lists: one list of connect commands that we will give to the connect group and then the rest of the commands
    for (AssignableCommand command : commands) {
      if (command instanceof ConnectCommand) {
        connectCommands.add((ConnectCommand) command);
      } else {
        otherCommands.add(command);
      }
    }

    // Now assign the commands to the components
    mConnectGroup.setCommands(connectCommands);
    super.setCommands(otherCommands);
  }

  public void setConnectActionGroup(ConnectActionGroup connectGroup) {
    mConnectGroup = connectGroup;
  }

  public void setID(int id) {
    mDefinition.setID(id);
  }

  public void setName(String name) {
    mDefinition.setName(name);
  }

  @Override public String toString() {
    return "AG - " + getID();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(mDefinition, flags);
  }

  public static class ActionGroupSerializer {

    static public String serialize(SparseArray<ActionGroup> actionGroups) {
      List<ActionGroup> actionGroupList = new ArrayList<ActionGroup>();

      for (int i = 0; i < actionGroups.size(); i++) {
        actionGroupList.add(actionGroups.valueAt(i));
      }

      return serialize(actionGroupList);
    }

    static public String serialize(ActionGroup actionGroup) {
      return actionGroup.getDefinition().toString();
    }

    static public String serialize(List<ActionGroup> actionGroupList) {
      String result = "";
      for (ActionGroup actionGroup : actionGroupList) {
        result += serialize(actionGroup) + "\n";
      }

      return result;
    }
  }

  /**
   * Reads must follow the order writeToParcel uses: the superclass data first, then the
   * definition.
   */
  protected ActionGroup(Parcel in) {
    setCommands(in.createTypedArrayList(AssignableCommand.CREATOR));
    setName(in.readString());

    mDefinition = in.readParcelable(getClass().getClassLoader());
  }

  public ActionGroup(ButtonAssignment assignment) {
    setCommands(assignment.getCommands());
    setName(assignment.getName());
  }

  public ActionGroup(ConnectCommand command) {
    if (command == null) {
      Log.wtf("ActionGroupDebug", "basConnectXMLParser: Adding a null command!!!!");
    }

    mConnectGroup.addCommand(command);
    mDefinition.setName(command.getName());
  }

  /**
   * Each action item is parsed into a command. A connect-group reference is resolved through the
   * client. If it is not loaded, the raw string is kept for recheckConnectGroup and an empty
   * placeholder group is used. A later reference replaces an earlier one.
   */
  public ActionGroup(BASActionGroupDefinition definition) {
    mDefinition = definition;

    for (int i = 0; i < definition.getActionItems().size(); i++) {
      AssignableCommand actionCommand = new AssignableCommand(definition.getActionItems().get(i));

      if (actionCommand.getType() == CommandType.CONNECT_ACTION_GROUP) {
        ConnectActionGroup connectGroup = mClient.getConnectActionGroupById(
            actionCommand.getControlID());

        // The connect group is not loaded yet; remember the action to resolve it later
        if (connectGroup == null) {
          Log.d(TAG, "Got a null ConnectGroup");
          unloadedActions.add(actionCommand.getRawString());
          needsConnectRefresh = true;
          connectGroup = new ConnectActionGroup();
        }

        mConnectGroup = connectGroup;
      } else {
        addCommand(actionCommand);
      }
    }
  }

  /**
   * True when all commands live in the connect group, or when the one ordinary command's raw
   * string refers to a connect group.
   */
  private boolean connectActionsOnly() {
    if (super.getCommands().size() == 0 && mConnectGroup.getCommands().size() > 0) {
      return true;
    } else if (super.getCommands().size() == 1) {
      AssignableCommand command = super.getCommands().get(0);
      return command.getRawString().contains("C -");
    }

    return false;
  }

  /**
   * One command gives that command's name. Otherwise the count is used, e.g. 3 gives "3 Connect
   * Commands" and 0 gives "0 Connect Commands".
   */
  private String getConnectName() {
    if (mConnectGroup.getCommands().size() == 1) {
      return mConnectGroup.getCommands().get(0).getName();
    } else {
      return mConnectGroup.getCommands().size() + " Connect Commands";
    }
  }

  @SuppressWarnings("unused") private void printButtonDebug() {
    StringBuilder builder = new StringBuilder();
    builder.append("getDisplayName: Got 0 actions in the group.")
           .append(" The status of the database is as follows:\n")
           .append("ActionGroups: ")
           .append(mClient.getActionGroups().size())
           .append("\n")
           .append("ConnectActionGroups: ")
           .append(mClient.getConnectActionGroups().size())
           .append("\n")
           .append("Definition: ")
           .append(getDefinition().toString());

    builder.append("\n\nActions in this ActionGroup:");
    for (String a : mDefinition.getActionItems()) {
      builder.append("\nAction : ").append(a);
    }

    for (int i = 0; i < mClient.getConnectActionGroups().size(); i++) {
      ConnectActionGroup g = mClient.getConnectActionGroups().valueAt(i);
      builder.append("\n\nConnect Group ID:")
             .append(g.getID())
             .append("\nConnect Group Name: ")
             .append(g.getName())
             .append("\nTotal Connect Commands: ")
             .append(g.getCommands().size());
      for (ConnectCommand command : g.getCommands()) {
        builder.append("\nCommand : ").append(command.getRawString());
      }
    }

    Log.d("ActionGroupDebug", builder.toString());
  }

  /**
   * Field initializers and the init block run before any constructor body, which is why the
   * constructors can use mClient, mDefinition and mConnectGroup directly.
   */
  private final BASClient mClient = new BASClient();
  private final static String TAG = ActionGroup.class.getSimpleName();
  private List<String> unloadedActions = new ArrayList<>();
  private final static Logger LOG = LoggerFactory.getLogger(TAG);

  private ConnectActionGroup mConnectGroup;
  private BASActionGroupDefinition mDefinition;

  { //init
    mDefinition = new BASActionGroupDefinition();
    mConnectGroup = new ConnectActionGroup();
  }

  public static final Creator<ActionGroup> CREATOR = new Creator<ActionGroup>() {
    @Override public ActionGroup createFromParcel(Parcel in) {
      return new ActionGroup(in);
    }

    @Override public ActionGroup[] newArray(int size) {
      return new ActionGroup[size];
    }
  };
}
