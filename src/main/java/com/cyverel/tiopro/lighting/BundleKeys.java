/*
 * Holds the string keys under which the lighting screens store and read Bundle values, so a writer
 * and a reader must use the same constant. Only ActionGroup is public, and because the class is
 * abstract it cannot be instantiated directly.
 */
package com.cyverel.tiopro.lighting;

/**
 * Keys to any object stored in bundles.
 */
abstract class BundleKeys {
    public static final String ActionGroup = "ActionGroup";
    final static String Element = "element";
    final static String Assignment = "assignment";
    final static String NUMBER_OF_BUTTONS = "Number of buttons";
    final static String Buttons = "buttons";
    final static String BUTTON_ASSIGNMENTS = "Button Assignment Array";
    final static String LOAD_MIN = "Load Min";
    final static String LOAD_MAX = "Load Max";
    final static String RAMP_RATE = "Ramp Rate";
    final static String DAYTIME_BACKLIGHT_STRING = "Daytime Backlight Brightness";
    final static String NIGHTTIME_BACKLIGHT_STRING = "Nighttime Backlight Brightness";
    final static String HIDE_LIGHT = "Hide Light";
}
