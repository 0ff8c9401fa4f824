/*
 * Holds shared string constants, many of them labels for fragments, dialogs, wizards and screens,
 * plus a key named INTENT_REASON. The class is abstract and has nothing but static final fields,
 * so it serves only as a place to keep these values.
 */
package com.cyverel.tiopro.navigation;

public abstract class Tags {
    public static final String ACTION_DIALOG = "ACTION_DIALOG";
    /**
     * Values often differ from the field names, for example EXPERIENCE_SETTINGS is "Experience
     * Settings Fragment", so code must refer to the constant and not spell out the name.
     */
    public static final String EXPERIENCE_SETTINGS = "Experience Settings Fragment";
    public static final String LIGHT_BUTTON_EDIT = "Light Button Edit";
    public static final String CREATE_IRSOURCE_WIZARD = "CreateIRSourceWizard";
    public static final String REMOTE_CONFIRM_SIGNUP = "CONFIRM_SIGNUP";
    public static final String REMOTE_FORGOT_PASSWORD = "FORGOT_PASSWORD";
    public static final String REMOTE_LOGIN = "REMOTE_LOGIN";
    public static final String REMOTE_SIGNUP = "REMOTE_SIGNUP";
    public static final String REMOTE_SUPPORT = "REMOTE_SUPPORT";
    /**
     * These two fields use the mixed-case form of their values instead of the upper-case names
     * used elsewhere.
     */
    public static final String PinLockChallenge = "PinLockChallenge";
    public static final String PinLockConfig = "PinLockConfiguration";
    public static final String EXPERIENCE = "Experience Fragment";
    public static final String MUSIC = "Music Fragment";
    public static final String MOOD = "Mood Fragment";
    public static final String SECURITY_FUNCTION = "Function Names";
    public static final String FOOTER = "Footer";
    public static final String INTENT_REASON = "Reason";
    public static final String SCHEDULE_EXPERIENCE = "Schedule";
    public static final String CREATE_EXPERIENCE = "Create Experience";
    public static final String IP_SETUP = "IP Setup";
    public static final String PRO_LOGIN = "Pro Login";
    public static final String CAMERA = "CameraFragment";
    public static final String SHADE_DIALOG = "ShadeDialog";
    public static final String NAME_YOUR_ELEMENT_DIALOG = "Name Dialog";
}
