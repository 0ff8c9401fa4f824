package com.cyverel.tiopro;

/**
 * This class houses all of the string constants to be used as Preference names
 */
public class Prefs
{
    // Preference Buckets
    /** Preference bucket for System Settings */
    public static final String SYSTEM_SETTINGS  = "System Settings";

    /** Stores connection preferences */
    public static final String CONNECTION_SETTINGS  = "Connection Settings";
    
    /** Stores analytics preferences */

    public static final String BUCKET_ANALYTICS = "Analytics";

    /** Stores settings for TV */

    public static final String TV_SETTINGS = "tvsettings";
    
    /** Stores pin code */
    public static final String BUCKET_PIN_CODE = "PinCode";
    
    /** Certificate for MC */
    public static final String BUCKET_RA_CERTIFICATE = "TioAwsIotCertificate";

    /** Honeywell Info Preferences */
    public static final String BUCKET_HONEYWELL = "Honeywell";
    
    /** Stores pro login preferences */
    public static final String PRO_LOGIN  = "Pro Login";

    /** Stores room details */
    public static final String ROOM       = "Room Preferences";

    /** Tip Preferences */
    public static final String TIPS       = "Show Tips";

    /** Music menu Preferences */
    public static final String MUSIC_MENU = "Music Menus";

   /** Audio Preferences for Music Playback */
    public static final String AUDIO_PREFERENCES = "Audio Settings";


    // Set of keys inside of the System Settings bucket
    /** Key for the last used service */
    public static final String KEY_LAST_SERVICE      = "Last Service";
    
    /** Last room used. */
    public static final String KEY_LAST_ROOM         = "Last Room";

    /** Format of the key for the last IR source */

    public static final String KEY_LAST_IR_SOURCE_PREFIX  = "last_ir_source_%s";

    /** Key for the breadcrumb list */
    public static final String KEY_BREADCRUMB       = "Breadcrumbs";
    
    /**
     * Keys are saved names: changing a value orphans any entry already stored under the old
     * string.
     */
    public static final String KEY_MC_IP            = "tio.mc.ip";
    
    /**
     * Same string as KEY_RA_MAC, so both constants read and write one entry within a bucket.
     */
    public static final String KEY_MC_MAC           = "tio.mc.mac";
    
    /**
     * Differs from KEY_DEVICE_CERTIFICATE_ARN only by the ".mc" segment, so the MC and this device
     * keep separate ARN entries.
     */
    public static final String KEY_MC_CERTIFICATE_ARN      = "tio.aws.iot.mc.certificateArn";

    public static final String KEY_MC_ID            = "tio.mc.id";

    public static final String KEY_REMOTE_USER    = "tio.remote.user";
    
    public static final String KEY_REMOTE_PASS    = "tio.remote.pass";

    public static final String KEY_REMOTE_EMAIL     = "tio.remote.email";

    /**
     * Uses hyphens rather than the dotted "tio." style; the exact spelling is what gets stored.
     */
    public static final String DROPLIT_USER_NAME    = "droplit-user-name";
    
    public static final String DROPLIT_ENVIRONMENT_ID   = "droplit-environment-id";

    /** Key for the Analytics userid*/
    public static final String USER_ID               = "tio.analytics.userid";

    /** Key for the orientation set in the user preferences*/
    public static final String KEY_DESIRED_ORIENTATION      = "Desired Orientation";

    /**
     * Equal to KEY_MC_MAC; a write through either constant replaces the value the other one reads
     * in the same bucket.
     */
    public static final String KEY_RA_MAC            = "tio.mc.mac";

    /** Key for the AWS IoT certificate ARN of this device. */
    public static final String KEY_DEVICE_CERTIFICATE_ARN = "tio.aws.iot.certificateArn";

    /** Key for storing & retrieving AWS access token. */
    public static final String AWS_ACCESS_TOKEN = "aws-access-token";

    public static final String Nonce = "tio.honeywell.nonce";

    public static final String PIN_CODE = "tio.pincode.value";

    public static final String KEY_VALIDATION_DATE          = "Date of Validation";

    /** Stores if there is a notification when we have updates */
    public static final String KEY_NOTIFY_UPDATES           = "Notify Updates";

    /** stores ths state of music tips when user turns off(on) music tips. */
    public static final String KEY_MUSIC_TIPS               = "Music Tips";
}
