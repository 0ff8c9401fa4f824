/*
 * Collects the string constants that name settings nodes, service nodes and request endpoints on a
 * networked audio device. PATH_DESTINATION is a host-and-port format for a base URL ending in a
 * slash, and the relative api/ paths carry no leading slash. The other values are node paths under
 * several schemes (settings:, services:, grouping:, airable:, networkwizard:, player:) or
 * slash-rooted player and UI paths.
 */
package com.cyverel.tiopro.music.nsdk;

public interface NSdkPaths {
    static final String PATH_API_NAME = "settings:/deviceName";
    static final String PATH_DESTINATION = "http://%s:%d/";

    /**
     * Each of the three services below has the same four nodes (userNode, passwdNode, accept,
     * remove) and differs only in the service segment.
     */
    static final String PATH_API_NAPSTER_USER = "services:/rhapsody/userNode";
    static final String PATH_API_NAPSTER_PASS = "services:/rhapsody/passwdNode";
    static final String PATH_API_NAPSTER_ACTIVATE = "services:/rhapsody/accept";
    static final String PATH_API_NAPSTER_LOGOUT = "services:/rhapsody/remove";
    static final String PATH_API_SIRIUS_USER = "services:/sirius/userNode";
    static final String PATH_API_SIRIUS_PASS = "services:/sirius/passwdNode";
    static final String PATH_API_SIRIUS_ACTIVATE = "services:/sirius/accept";
    static final String PATH_API_SIRIUS_LOGOUT = "services:/sirius/remove";
    static final String PATH_API_TUNEIN_USER = "services:/tunein/userNode";
    static final String PATH_API_TUNEIN_PASS = "services:/tunein/passwdNode";
    static final String PATH_API_TUNEIN_ACTIVATE = "services:/tunein/accept";
    static final String PATH_API_TUNEIN_LOGOUT = "services:/tunein/remove";

    static final String PATH_API_MUTE = "settings:/mediaPlayer/mute";
    static final String PATH_API_UUID = "settings:/system/memberId";

    static final String PATH_API_GET_DATA = "api/getData";
    static final String PATH_API_SET_DATA = "api/setData";
    static final String PATH_API_GET_ROWS = "api/getRows";

    /**
     * These start with a colon and are not complete paths on their own, so they must be joined
     * onto another node path.
     */
    static final String PATH_API_AIRABLE_USER_SUF = ":username";
    static final String PATH_API_AIRABLE_PASS_SUF = ":password";
    static final String PATH_API_AIRABLE_SUBMIT_SUF = ":submit";

    static final String PATH_API_MULTIROOM_REQUEST = "grouping:request";
    static final String PATH_API_MULTIROOM_MEMBERS = "grouping:members";
    /**
     * Ends in a slash, so a further segment follows it.
     */
    static final String PATH_API_MULTIROOM_JOIN = "grouping:UI/joinTranscoder/";

    /**
     * Each logout path repeats its service URL, adding a logout:<service>: prefix in front and a
     * /logout segment at the end.
     */
    static final String PATH_API_TIDAL_USER = "airable:http://AIRABLE_PARTNER_ID.airable.io/tidal";
    static final String PATH_API_TIDAL_LOGOUT = "airable:logout:tidal:http://AIRABLE_PARTNER_ID.airable.io/tidal/logout";
    static final String PATH_API_DEEZER_USER = "airable:http://AIRABLE_PARTNER_ID.airable.io/deezer";
    static final String PATH_API_DEEZER_LOGOUT = "airable:logout:deezer:http://AIRABLE_PARTNER_ID.airable.io/deezer/logout";

    static final String PATH_API_GOOGLE_UUID = "settings:/googlecast/deviceUniqueId";
    static final String PATH_API_GOOGLE_VERSION = "settings:/googlecast/castVersion";
    static final String PATH_API_GOOGLE_TOS = "settings:/googlecast/tosAccepted";
    static final String PATH_API_GOOGLE_SHARE_USAGE = "settings:/googlecast/usageReport";
    static final String PATH_API_VOLUME = "player:volume";
    /**
     * These three start with a slash and carry no scheme, unlike the colon-prefixed nodes above.
     */
    static final String PATH_API_ELAPSED_TIME = "/player/data/playTime";
    static final String PATH_API_AUDIO_CONTROL = "/player/control";
    static final String PATH_API_STREAM_VERSION = "/ui/settings/version/nsdk_version";

    static final String PATH_API_WIFI_ACTIVATE = "networkwizard:wireless/manual/dhcp_activate";
    static final String PATH_API_WIFI_ENCRYPTION = "networkwizard:wireless/manual/encryption";
    static final String PATH_API_WIFI_SSID = "networkwizard:wireless/manual/ssid";
    static final String PATH_API_WIFI_PASS = "networkwizard:wireless/manual/key";

    static final String PATH_API_AUTO_INPUT_ENABLE = "settings:/mediaPlayer/audioDetectEnable";
    static final String PATH_API_AUTO_INPUT_TIMEOUT = "settings:/mediaPlayer/audioDetectTimeout";
    static final String PATH_API_AUTO_INPUT_THRESHOLD = "settings:/mediaPlayer/audioDetectThreshold";
}
