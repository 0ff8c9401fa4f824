package com.cyverel.jbas.connect;

import android.content.Context;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.packet.appdata.ConnectDatabase;
import com.cyverel.jbas.utils.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for Connect Action Groups. These elements contain a list of Connect commands.
 */
public class ConnectActionGroup extends AssignableCommand {

    private List<ConnectCommand> mConnectCommands = new ArrayList<ConnectCommand>();
    private BASClient mClient = new BASClient();
    private int mID = 0;

    /**
     * Adds a ConnectCommand to the list of commands in the action group
     * @param command the ConnectCommand to add
     */
    public void addCommand(ConnectCommand command) {
        mConnectCommands.add(command);
    }

    public List<ConnectCommand> getCommands() {
        return mConnectCommands;
    }

    /**
     * The ID is assigned lazily from the client on first call, and 0 means unassigned. An ID of 0
     * set through setID is therefore replaced on the next call.
     */
    public int getID() {
        if (mID == 0) {
            mID = mClient.getNextConnectActionGroupId();
        }

        return mID;
    }

    /**
     * Re-reads each command's connect type from the connect element matching its control ID.
     */
    public void refresh() {
        for (ConnectCommand command : this.getCommands()) {
            command.setConnectType(mClient.getConnectElementById(command.getControlID()).getConnectType());
        }
    }

    /**
     * Adds this action group to the client, writes all action groups to a file and sends them
     * @param context the application context
     */
    public void sendUpdate(Context context) {
        // This group is registered first so that the XML built from getConnectActionGroups()
        // includes it.
        mClient.addConnectActionGroup(this);
        String configFilesFolder = context.getFilesDir().getAbsolutePath();

        BASConnectXMLGenerator xmlGenerator = new BASConnectXMLGenerator();
        String xmlConfigString = xmlGenerator.createXMLConnectActionGroupString(
                mClient.getConnectActionGroups()
        );

        // The file is written before the database message is sent and before the client reloads
        // its action groups.
        FileHelper.create(xmlConfigString, configFilesFolder, "action_groups.xml");
        mClient.sendConnectDbMessage(ConnectDatabase.Type.ActionGroups);
        mClient.reloadConnectActionGroups();
    }

    public void setCommands(List<ConnectCommand> commands) {
        // The given list is stored as passed, so later addCommand calls also change the caller's
        // list.
        mConnectCommands = commands;
    }

    public void setID(int i) {
        mID = i;
    }
}
