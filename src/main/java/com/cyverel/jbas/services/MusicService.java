/*
 * Describes one audio source as a Parcelable value: a service name, a display label, account
 * fields, and a MusicServiceType derived from the name. Static factories build preset instances.
 * GetServiceFromString maps a source string to one of those presets, taking the current Sirius or
 * Napster user from the given AudioElement. Every setServiceName call reruns StringToService, so
 * serviceType follows the name, and each capability query switches on that type. The getters turn
 * null fields into "" or NONE.
 */
package com.cyverel.jbas.services;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.system.elements.AudioElement;

/**
 * Music Service.
 */
public class MusicService implements Parcelable {
    /**
     * 管理名称（アルファベット小文字）
     */
    private static final String STR_AIRPLAY = "airplay";
    private static final String STR_BLUETOOTH = "bluetooth";
    private static final String STR_CHROMECAST = "chromecast";
    private static final String STR_DEEZER = "deezer";
    private static final String STR_GOOGLE_CAST = "googlecast";
    private static final String STR_LINE_IN = "linein";
    /**
     * Public, unlike the other names. Both lookups treat it, "aux" and "linein" alike as a line-in
     * source.
     */
    public static final String STR_AUX = "str_aux";
    /**
     * Contains a space, so only the exact string "my music", in any letter case, matches it.
     */
    private static final String STR_MY_MUSIC = "my music";
    private static final String STR_NAPSTER = "napster";
    private static final String STR_RHAPSODY = "rhapsody";
    private static final String STR_SIRIUS = "sirius";
    /**
     * Both "sirius" and this name map to SIRIUSXM, and the Sirius preset always stores this longer
     * form.
     */
    private static final String STR_SIRIUSXM = "siriusxm";
    private static final String STR_SPOTIFY = "spotify";
    private static final String STR_TIDAL = "tidal";
    private static final String STR_TUNEIN = "tunein";
    private static final String STR_VTUNER = "vtuner";
    private static final String STR_UPNP = "upnp";
    private static final String STR_AUX_2 = "aux";

    private static final String OPTICAL_INPUT = "Optical Input";

    /**
     * These defaults can be replaced by null through the setters or a Parcel read, so read them
     * through the getters, which return "" instead.
     */
    private String serviceName = "";
    private String userName = "";
    private String password = "";
    private String displayName = "";
    /**
     * Changed only by setServiceName. The default NONE matches what StringToService gives for the
     * empty default name.
     */
    private MusicServiceType serviceType = MusicServiceType.NONE;

    public MusicService() {
    }

    /**
     * The same string becomes the key and the label. Matching ignores case, so "Spotify" yields
     * SPOTIFY, while serviceName keeps "Spotify" as given.
     */
    public MusicService(String name) {
        setServiceName(name);
        setDisplayName(name);
    }

    public static MusicService BluetoothService() {
        MusicService service = new MusicService();
        service.setServiceName(STR_BLUETOOTH);
        service.setDisplayName("Bluetooth");
        return service;
    }

    /**
     * Stores the literal "true" as the username, as the Tidal and Deezer presets do.
     */
    public static MusicService GoogleCastService() {
        MusicService service = new MusicService();
        service.setUsername("true");
        service.setServiceName("googlecast");
        service.setDisplayName("Google Cast");
        return service;
    }

    public static MusicService LineInService() {
        MusicService service = new MusicService();
        service.setServiceName(STR_LINE_IN);
        // The key is "linein" and the type is LINE_IN, but the label shown is "Optical Input".
        service.setDisplayName(OPTICAL_INPUT);
        return service;
    }

    public static MusicService MyMusicService() {
        MusicService service = new MusicService();
        service.setServiceName(STR_MY_MUSIC);
        service.setDisplayName("My Music");
        return service;
    }

    /**
     * The user name is stored as passed. A null argument therefore leaves a null field, which
     * getUsername reports as "".
     */
    public static MusicService NapsterService(String userName) {
        MusicService service = new MusicService();
        service.setUsername(userName);
        service.setServiceName(STR_NAPSTER);
        service.setDisplayName("Napster");
        return service;
    }

    public static MusicService SiriusService(String userName) {
        MusicService service = new MusicService();
        service.setUsername(userName);
        service.setServiceName(STR_SIRIUSXM);
        service.setDisplayName("SiriusXM");
        return service;
    }

    public static MusicService SpotifyService() {
        MusicService service = new MusicService();
        service.setServiceName(STR_SPOTIFY);
        service.setDisplayName("Spotify");
        return service;
    }

    public static MusicService TidalService() {
        MusicService service = new MusicService();
        service.setUsername("true");
        service.setServiceName(STR_TIDAL);
        service.setDisplayName("Tidal");
        return service;
    }

    public static MusicService DeezerService() {
        MusicService service = new MusicService();
        service.setUsername("true");
        service.setServiceName(STR_DEEZER);
        service.setDisplayName("Deezer");
        return service;
    }

    public static MusicService TuneInService() {
        MusicService service = new MusicService();
        service.setServiceName(STR_TUNEIN);
        service.setDisplayName("TuneIn");
        return service;
    }

    /**
     * The input is lowercased before matching. Null, "0" and any unmatched string all produce the
     * TuneIn preset. parent is dereferenced only in the Sirius and Napster branches. Several
     * aliases collapse into one preset: "rhapsody" gives the Napster preset, "vtuner" gives TuneIn
     * with type TUNEIN, and "aux" gives the line-in preset.
     */
    public static MusicService GetServiceFromString(String serviceString, AudioElement parent) {
        if (serviceString == null) {
            return TuneInService();
        }
        String name = serviceString.toLowerCase();
        if (name.equals(STR_SIRIUS) || name.equals(STR_SIRIUSXM)) {
            return SiriusService(parent.getCurrentSiriusUser());
        } else if (name.equals(STR_NAPSTER) || name.equals(STR_RHAPSODY)) {
            return NapsterService(parent.getCurrentNapsterUser());
        } else if (name.equals(STR_DEEZER)) {
            return DeezerService();
        } else if (name.equals(STR_AIRPLAY)) {
            // "airplay" yields the Google Cast preset, whose name "googlecast" gives it the
            // CHROMECAST type.
            return GoogleCastService();
        } else if (name.equals(STR_CHROMECAST) || name.equals(STR_GOOGLE_CAST)) {
            return GoogleCastService();
        } else if (name.equals(STR_TIDAL)) {
            return TidalService();
        } else if (name.equals(STR_SPOTIFY)) {
            return SpotifyService();
        } else if (name.equals(STR_TUNEIN) || name.equals(STR_VTUNER)) {
            return TuneInService();
        } else if (name.equals(STR_LINE_IN) || name.equals(STR_AUX) || name.equals(STR_AUX_2)) {
            return LineInService();
        } else if (name.equals(STR_MY_MUSIC) || name.equals(STR_UPNP)) {
            return MyMusicService();
        } else if (name.equals(STR_BLUETOOTH)) {
            return BluetoothService();
        } else if (name.equals("0")) {
            // No current source
        }
        return TuneInService();
    }

    /**
     * Gives the same name-to-type mapping, but keeps "vtuner" as VTUNER and "airplay" as AIRPLAY.
     * Null and unmatched input give NONE, not a TuneIn type.
     */
    public static MusicServiceType StringToService(String serviceString) {
        // Runs on every call, including each setServiceName call made by the factories and by the
        // Parcel constructor.
        Log.d("StringToService", "LineinDebug : Got the service name " + serviceString);
        if (serviceString == null) {
            return MusicServiceType.NONE;
        }
        String name = serviceString.toLowerCase();
        if (name.equals(STR_SIRIUS) || name.equals(STR_SIRIUSXM)) {
            return MusicServiceType.SIRIUSXM;
        } else if (name.equals(STR_NAPSTER) || name.equals(STR_RHAPSODY)) {
            return MusicServiceType.NAPSTER;
        } else if (name.equals(STR_TIDAL)) {
            return MusicServiceType.TIDAL;
        } else if (name.equals(STR_DEEZER)) {
            return MusicServiceType.DEEZER;
        } else if (name.equals(STR_AIRPLAY)) {
            return MusicServiceType.AIRPLAY;
        } else if (name.equals(STR_CHROMECAST) || name.equals(STR_GOOGLE_CAST)) {
            return MusicServiceType.CHROMECAST;
        } else if (name.equals(STR_SPOTIFY)) {
            return MusicServiceType.SPOTIFY;
        } else if (name.equals(STR_TUNEIN)) {
            return MusicServiceType.TUNEIN;
        } else if (name.equals(STR_VTUNER)) {
            return MusicServiceType.VTUNER;
        } else if (name.equals(STR_LINE_IN) || name.equals(STR_AUX) || name.equals(STR_AUX_2)) {
            return MusicServiceType.LINE_IN;
        } else if (name.equals(STR_MY_MUSIC) || name.equals(STR_UPNP)) {
            return MusicServiceType.MY_MUSIC;
        } else if (name.equals(STR_BLUETOOTH)) {
            return MusicServiceType.BLUETOOTH;
        } else if (name.equals("0")) {
            // No current source
        }
        return MusicServiceType.NONE;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so the fields are read in the order
     * writeToParcel wrote them.
     */
    public static final Creator<MusicService> CREATOR = new Creator<MusicService>() {
        @Override
        public MusicService createFromParcel(Parcel source) {
            return new MusicService(source);
        }

        @Override
        public MusicService[] newArray(int size) {
            return new MusicService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (name, label, user, password) must match the reads in the Parcel
        // constructor. Reordering one side without the other swaps the fields. serviceType is not
        // written; it is recomputed from the name on read.
        dest.writeString(serviceName);
        dest.writeString(displayName);
        dest.writeString(userName);
        dest.writeString(password);
    }

    /**
     * readString may return null for any field. The getters absorb this, and setServiceName turns
     * a null name into NONE.
     */
    public MusicService(Parcel copyFrom) {
        setServiceName(copyFrom.readString());
        setDisplayName(copyFrom.readString());
        setUsername(copyFrom.readString());
        setPassword(copyFrom.readString());
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
        // Keeps the type in step with the name. Assigning serviceName any other way would leave
        // the capability queries answering for a stale type.
        this.serviceType = StringToService(serviceName);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @NonNull
    public String getUsername() {
        if (userName == null) return "";
        return userName;
    }

    @NonNull
    public String getServiceName() {
        if (serviceName == null) return "";
        return serviceName;
    }

    /**
     * @return never null
     */
    @NonNull
    public String getPassword() {
        if (password == null) return "";
        return password;
    }

    /**
     * @return never null
     */
    @NonNull
    public String getDisplayName() {
        if (displayName == null) return "";
        return displayName;
    }

    /**
     * Only the DEEZER, NAPSTER, SIRIUSXM and TIDAL cases return true, along with the default. Any
     * MusicServiceType constant not listed here therefore counts as needing an account, unlike the
     * other queries, whose default is false.
     */
    public boolean requiresAccount() {
        switch (getService()) {
            case AIRABLE_RADIO:
            case AIRPLAY:
            case BLUETOOTH:
            case CHROMECAST:
            case LINE_IN:
            case MY_MUSIC:
            case NONE:
            case SPOTIFY:
            case TUNEIN:
            case VTUNER:
                return false;
            case DEEZER:
            case NAPSTER:
            case SIRIUSXM:
            case TIDAL:
                return true;
            default:
                return true;
        }
    }

    /**
     * True for AIRABLE_RADIO, DEEZER and TIDAL, and false for every other type.
     */
    public boolean isAirable() {
        switch (getService()) {
            case AIRABLE_RADIO:
                return true;
            case DEEZER:
                return true;
            case TIDAL:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for NAPSTER, SIRIUSXM and TUNEIN. For example, a service named "vtuner" gets type
     * VTUNER and returns false here. GetServiceFromString("vtuner") instead returns the TuneIn
     * preset, which returns true.
     */
    public boolean hasSearch() {
        switch (getService()) {
            case AIRABLE_RADIO:
                return false;
            case BLUETOOTH:
                return false;
            case CHROMECAST:
                return false;
            case DEEZER:
                return false;
            case NAPSTER:
                return true;
            case SIRIUSXM:
                return true;
            case SPOTIFY:
                return false;
            case TIDAL:
                return false;
            case TUNEIN:
                return true;
            case VTUNER:
                return false;
            default:
                return false;
        }
    }

    /**
     * SPOTIFY is the only type that returns true.
     */
    public boolean hasSeek() {
        switch (getService()) {
            case AIRABLE_RADIO:
                return false;
            case BLUETOOTH:
                return false;
            case CHROMECAST:
                return false;
            case DEEZER:
                return false;
            case NAPSTER:
                return false;
            case SIRIUSXM:
                return false;
            case SPOTIFY:
                return true;
            case TIDAL:
                return false;
            case TUNEIN:
                return false;
            case VTUNER:
                return false;
            default:
                return false;
        }
    }

    /**
     * False for AIRPLAY, CHROMECAST, LINE_IN, SPOTIFY and NONE, and for any type not listed. True
     * for the rest listed.
     */
    public boolean usesMenus() {
        switch (getService()) {
            case AIRABLE_RADIO:
                return true;
            case AIRPLAY:
                return false;
            case BLUETOOTH:
                return true;
            case CHROMECAST:
                return false;
            case DEEZER:
                return true;
            case LINE_IN:
                return false;
            case MY_MUSIC:
                return true;
            case NAPSTER:
                return true;
            case SIRIUSXM:
                return true;
            case SPOTIFY:
                return false;
            case TIDAL:
                return true;
            case TUNEIN:
                return true;
            case VTUNER:
                return true;
            case NONE:
                return false;
            default:
                return false;
        }
    }

    /**
     * False for AIRPLAY, LINE_IN, MY_MUSIC and NONE, and for any type not listed. True for the
     * other listed types.
     */
    public boolean useBigLogo() {
        switch (getService()) {
            case AIRABLE_RADIO:
                return true;
            case AIRPLAY:
                return false;
            case BLUETOOTH:
                return true;
            case CHROMECAST:
                return true;
            case DEEZER:
                return true;
            case LINE_IN:
                return false;
            case MY_MUSIC:
                return false;
            case NAPSTER:
                return true;
            case SIRIUSXM:
                return true;
            case SPOTIFY:
                return true;
            case TIDAL:
                return true;
            case TUNEIN:
                return true;
            case VTUNER:
                return true;
            case NONE:
                return false;
            default:
                return false;
        }
    }

    /**
     * @return A safe (non-null) service enum
     */
    @NonNull
    public MusicServiceType getService() {
        // Guards every capability query against a null type by substituting NONE.
        if (serviceType == null) return MusicServiceType.NONE;
        return serviceType;
    }

    @NonNull
    public String getSafeServiceName() {
        // The text comes from the type's toString, not from serviceName. A service built from
        // "rhapsody" therefore reports the NAPSTER constant's text, while getServiceName returns
        // "napster".
        return getService().toString();
    }
}
