/*
 * Turns a music service's type into a menu entry that says where browsing should start for that
 * source and what label to show. The one public method reads the service type and hands off to one
 * private helper per type. Every helper builds a new entry through MenuEntryObject.Builder and
 * sets only the hash and the label, so all other fields keep the builder defaults. Nothing is
 * cached or shared, so each call returns a separate object.
 */
package com.cyverel.tiopro.music.menus;

import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.tiopro.music.helpers.SCLPaths;

public class MenuEntryFactory implements SCLPaths {
    /**
     * Hash values come in three forms, all passed through unchanged: paths that begin with /ui/,
     * strings with a scheme prefix such as tunein:browse or the airable: URLs, and the bare word
     * linein.
     */
    private static MenuEntryObject createAirableRadioEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/airable/radio").setLabel("Airable Radio").create();
    }

    private static MenuEntryObject createAirplayEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/airplay").setLabel("Airplay").create();
    }

    private static MenuEntryObject createBluetoothEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/bluetooth").setLabel("Bluetooth").create();
    }

    private static MenuEntryObject createChromecastEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/chromecast").setLabel("Chromecast").create();
    }

    private static MenuEntryObject createDeezerEntry() {
        return new MenuEntryObject.Builder().setHash("airable:http://3513759478.airable.io/deezer").setLabel("Deezer").create();
    }

    /**
     * LINE_IN gets the label Optical Input, and its hash is a bare word with neither a slash nor a
     * scheme prefix.
     */
    private static MenuEntryObject createLineInEntry() {
        return new MenuEntryObject.Builder().setHash("linein").setLabel("Optical Input").create();
    }

    /**
     * A null musicService, or a getService result of null, throws NullPointerException, because a
     * switch on a null enum fails. Any type that has no case here drops out of the switch and
     * yields null, so callers must check the result.
     */
    public static MenuEntryObject createPathEntryFromService(MusicService musicService) {
        MusicServiceType serviceType = musicService.getService();
        switch (serviceType) {
            case BLUETOOTH:
                return createBluetoothEntry();

            case CHROMECAST:
                return createChromecastEntry();

            case AIRABLE_RADIO:
                return createAirableRadioEntry();

            case TIDAL:
                return createTidalEntry();

            case NAPSTER:
                return createNapsterEntry();

            case TUNEIN:
                return createTuneInEntry();

            case SIRIUSXM:
                return createSiriusXMEntry();

            case DEEZER:
                return createDeezerEntry();

            case SPOTIFY:
                return createSpotifyEntry();

            // MY_MUSIC maps to the /ui/upnp hash and the My Music label, not to a name that
            // matches the constant.
            case MY_MUSIC:
                return createUPnPEntry();

            case LINE_IN:
                return createLineInEntry();

            case AIRPLAY:
                return createAirplayEntry();

            case VTUNER:
                return createVTunerEntry();
        }

        return null;
    }

    private static MenuEntryObject createNapsterEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/rhapsody").setLabel("Napster").create();
    }

    private static MenuEntryObject createSiriusXMEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/sirius").setLabel("SiriusXM").create();
    }

    private static MenuEntryObject createSpotifyEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/spotify").setLabel("Spotify").create();
    }

    private static MenuEntryObject createTidalEntry() {
        return new MenuEntryObject.Builder().setHash("airable:http://3513759478.airable.io/tidal").setLabel("Tidal").create();
    }

    private static MenuEntryObject createTuneInEntry() {
        return new MenuEntryObject.Builder().setHash("tunein:browse").setLabel("TuneIn").create();
    }

    private static MenuEntryObject createUPnPEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/upnp").setLabel("My Music").create();
    }

    @Deprecated
    private static MenuEntryObject createVTunerEntry() {
        return new MenuEntryObject.Builder().setHash("/ui/vtuner").setLabel("vTuner").create();
    }
}
