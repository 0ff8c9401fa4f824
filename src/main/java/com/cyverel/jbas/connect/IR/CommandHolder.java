/*
 * Plain holder for one command's UI name, UI position, action and command string.
 */
package com.cyverel.jbas.connect.IR;

public class CommandHolder {
    public String UIName;
    public String UIPosition;
    public String Action;
    public String Command;
}
