/*
 * Build switches for the media player SDK. LOG is a mutable static that turns LatencyControl's
 * debug logging on or off; the other flags are package-visible constants.
 */
package veg.mediaplayer.sdk;

public class DebugGuard {
    public static boolean LOG = false;
    protected static final boolean X64_LOAD_LIBRARY = true;
    protected static final boolean ONLY_ARMEABI = false;
    protected static final boolean EXTERNAL_LOAD_LIBRARY = false;
    protected static final boolean SHARED_FFMPEG = true;
    protected static final boolean SDL_SUPPORT = false;
    protected static final boolean LIBYUV_ENABLED = true;
    protected static final boolean LIBRTSP_ENABLED = true;
}
