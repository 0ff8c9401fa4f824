package com.cyverel.jbas.climate;

/**
 * Turns a temperature in degrees Celsius into the whole degrees shown to the user.
 */
public interface Localizer {
    int localize(float cel);
}
