/*
 * Holds an ordered list of assignable commands for one button and can travel in an Android Parcel:
 * writeToParcel writes the list as typed entries, and the Parcel constructor, reached through
 * CREATOR, reads them back with AssignableCommand.CREATOR. Its name and string form come from the
 * first command.
 */
package com.cyverel.jbas.buttons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ButtonAssignment implements Parcelable {
    public static final Creator<ButtonAssignment> CREATOR = new Creator<ButtonAssignment>() {
        @Override
        public ButtonAssignment createFromParcel(Parcel in) {
            return new ButtonAssignment(in);
        }

        @Override
        public ButtonAssignment[] newArray(int size) {
            return new ButtonAssignment[size];
        }
    };

    private List<AssignableCommand> mCommands = new ArrayList<>();

    /**
     * Returns the live list, so changes a caller makes to it alter this assignment.
     */
    public List<AssignableCommand> getCommands() {
        return mCommands;
    }

    public void setCommands(List<AssignableCommand> commands) {
        mCommands = commands;
    }

    public ButtonAssignment() {

    }

    public ButtonAssignment(AssignableCommand command) {
        mCommands.add(command);
    }

    /**
     * Must read the list in the same typed form that writeToParcel writes.
     */
    protected ButtonAssignment(Parcel in) {
        mCommands = in.createTypedArrayList(AssignableCommand.CREATOR);
    }

    public void addCommand(AssignableCommand command) {
        mCommands.add(command);
    }

    /**
     * On an empty list it first adds a command built from "0", so the call grows the list to one
     * entry and returns that command's name.
     */
    public String getName() {
        if (mCommands.isEmpty()) mCommands.add(new AssignableCommand("0"));
        return mCommands.get(0).getName();
    }

    @Override
    public boolean equals(Object o) {
        // Two assignments are equal when they hold equal commands in the same order; any other
        // argument falls back to Object's identity check.
        if (o instanceof ButtonAssignment) {
            ButtonAssignment ba = (ButtonAssignment) o;
            boolean equals;
            if (ba.getCommands().size() != getCommands().size()) {
                equals = false;
            } else {
                equals = true;
                for (int i = 0; i < ba.getCommands().size(); i++) {
                    if (!ba.getCommands().get(i).equals(getCommands().get(i))) {
                        equals = false;
                    }
                }
            }
            return equals;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Based on the size only, so it stays consistent with equals whatever the commands hash to.
        return getCommands().size();
    }

    @Override
    public String toString() {
        return this.getCommands().get(0).getRawString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mCommands);
    }
}
