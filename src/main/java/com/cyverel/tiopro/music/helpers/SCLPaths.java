/*
 * Holds browse paths for the streaming sources. Most are absolute paths under the UI root. A few
 * are scheme-prefixed identifiers or a bare name, so they cannot all be built by joining to the
 * root.
 */
package com.cyverel.tiopro.music.helpers;

public interface SCLPaths {
    String STREAM_ROOT_PATH = "/ui";

    String STREAM_UPNP_PATH = "/ui/upnp";
    /**
     * Unlike the others, this path has no leading slash and no root prefix.
     */
    String STREAM_LINEIN_PATH = "linein";
    String STREAM_BLUETOOTH_PATH = "/ui/bluetooth";
    String STREAM_CHROMECAST_PATH = "/ui/chromecast";
    String STREAM_AIRPLAY_PATH = "/ui/airplay";

    String STREAM_SPOTIFY_PATH = "/ui/spotify";
    String STREAM_NAPSTER_PATH = "/ui/rhapsody";
    String STREAM_DEEZER_PATH = "airable:http://3513759478.airable.io/deezer";
    String STREAM_TIDAL_PATH = "airable:http://3513759478.airable.io/tidal";
    String STREAM_AIRABLE_RADIO_PATH = "/ui/airable/radio";
    String STREAM_TUNEIN_PATH = "tunein:browse";
    String STREAM_VTUNER_PATH = "/ui/vtuner";
    String STREAM_SIRIUS_PATH = "/ui/sirius";
    String STREAM_PANDORA_PATH = "/ui/pandora";
}
