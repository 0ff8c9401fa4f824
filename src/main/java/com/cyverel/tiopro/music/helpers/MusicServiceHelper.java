/*
 * Maps a music service to its icon drawable. Each icon is loaded from the app resources through
 * the support library, using the context given at construction.
 */
package com.cyverel.tiopro.music.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyverel.jbas.services.MusicService;
import com.cyverel.tiopro.R;

public class MusicServiceHelper {
    /**
     * Context used for every drawable lookup, kept for the helper's lifetime.
     */
    private Context mContext;
    public MusicServiceHelper(Context context) {
        mContext = context;
    }
    /**
     * Adds no checks of its own. It delegates to ContextCompat.getDrawable, which resolves the
     * resource against this context and its theme.
     */
    private Drawable getDrawableWithChecks(int drawableResource) {
        return ContextCompat.getDrawable(mContext, drawableResource);
    }

    public Drawable getImageFromService(MusicService service) {
        Drawable musicImage = null;
        // Switches on the enum from getService(). Each matched case loads exactly one icon and
        // breaks.
        switch (service.getService()) {
            case MY_MUSIC:
                musicImage = getDrawableWithChecks(R.drawable.ic_mymusic);
                break;
            case SPOTIFY:
                musicImage = getDrawableWithChecks(R.drawable.ic_spotify);
                break;
            case NAPSTER:
                musicImage = getDrawableWithChecks(R.drawable.ic_napster);
                break;
            case DEEZER:
                musicImage = getDrawableWithChecks(R.drawable.ic_deezer);
                break;
            case TIDAL:
                musicImage = getDrawableWithChecks(R.drawable.ic_tidal);
                break;
            case TUNEIN:
                musicImage = getDrawableWithChecks(R.drawable.ic_tunein);
                break;
            case VTUNER:
                musicImage = getDrawableWithChecks(R.drawable.ic_vtuner);
                break;
            case SIRIUSXM:
                musicImage = getDrawableWithChecks(R.drawable.ic_siriusxm);
                break;
            case CHROMECAST:
                musicImage = getDrawableWithChecks(R.drawable.ic_chromecast_builtin);
                break;
            case AIRPLAY:
                musicImage = getDrawableWithChecks(R.drawable.ic_airplay);
                break;
            case LINE_IN:
                musicImage = getDrawableWithChecks(R.drawable.ic_linein);
                break;
            case BLUETOOTH:
                musicImage = getDrawableWithChecks(R.drawable.ic_bluetooth);
                break;
            // Any service value without a case leaves musicImage null, so callers must cope with a
            // null drawable.
            default:
                break;
        }
        return musicImage;
    }
}
