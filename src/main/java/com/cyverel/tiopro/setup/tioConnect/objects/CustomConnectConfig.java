/*
 * Pairs a command string with its expected response string as two independently settable fields,
 * with no checks on either.
 */
package com.cyverel.tiopro.setup.tioConnect.objects;

public class CustomConnectConfig {
    private String mCommand;
    private String mResponse;

    public String getCommand() {
        return mCommand;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setCommand(String command) {
        mCommand = command;
    }

    public void setResponse(String response) {
        mResponse = response;
    }
}
