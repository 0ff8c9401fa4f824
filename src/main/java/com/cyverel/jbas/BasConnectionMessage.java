package com.cyverel.jbas;

/**
 * What the first connection to a system turned out to be.
 */
public enum BasConnectionMessage {
    /**
     * Associated with a controller; definitions can be loaded.
     */
    CONNECTED,
    /**
     * A standalone element with no controller.
     */
    STANDALONE
}
