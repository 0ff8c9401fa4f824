// Stand-in for the VXG player SDK's MediaPlayer (a native video player that can't be had): a view holding a
// SurfaceView which, on Open, connects to the stream's RTSP host and port, sends an RTSP OPTIONS request and
// reports through the callback whether an RTSP server answered, then reports when the server drops the
// connection. No video is decoded or drawn.
package veg.mediaplayer.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MediaPlayer extends FrameLayout {
    private static final String TAG = "MediaPlayer";
    private static final int RTSP_PORT = 554;

    public enum PlayerState { Opening, Opened, Started, Paused, Closed }

    public enum PlayerNotifyCodes {
        CP_CONNECT_SUCCESSFUL(1), CP_CONNECT_FAILED(2), CP_ERROR_DISCONNECTED(3);

        private final int value;

        PlayerNotifyCodes(int value) {
            this.value = value;
        }

        public static PlayerNotifyCodes forValue(int value) {
            for (PlayerNotifyCodes c : values()) {
                if (c.value == value) {
                    return c;
                }
            }
            return null;
        }
    }

    public interface MediaPlayerCallback {
        int Status(int code);

        int OnReceiveData(ByteBuffer data, int dataSize, long packetTS);
    }

    /** Frames waiting in the player: always none, since the stand-in does not decode. */
    public static class BuffersState {
        public int getBufferFramesSourceAndVideoDecoder() { return 0; }
        public int getBufferFramesBetweenVideoDecoderAndVideoRenderer() { return 0; }
        public int getBufferVideoLatency() { return 0; }
        public int getBufferAudioLatency() { return 0; }
    }

    private final SurfaceView surfaceView;
    private MediaPlayerConfig config = new MediaPlayerConfig();
    private volatile PlayerState state = PlayerState.Closed;
    /** The connection of the current Open; null when closed. */
    private Socket socket;
    private int ffRate = 1000;

    public MediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public MediaPlayerConfig getConfig() {
        return config;
    }

    public PlayerState getState() {
        return state;
    }

    public BuffersState getInternalBuffersState() {
        return new BuffersState();
    }

    /** Nothing is rendered, so there is no position. */
    public long getRenderPosition() {
        return 0;
    }

    public void setFFRate(int rate) {
        ffRate = rate;
    }

    /** Closes any previous stream, then connects on a background thread; the callback runs there. */
    public void Open(MediaPlayerConfig config, MediaPlayerCallback callback) {
        Close();
        this.config = config;
        Socket s = new Socket();
        synchronized (this) {
            socket = s;
            state = PlayerState.Opening;
        }
        new Thread(() -> play(s, config, callback), TAG).start();
    }

    /** Drops the connection; no callback follows. */
    public synchronized void Close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        state = PlayerState.Closed;
    }

    public void onDestroy() {
        Close();
    }

    /** Holds no frame buffers to release. */
    public void onLowMemory() {
    }

    private void play(Socket s, MediaPlayerConfig cfg, MediaPlayerCallback callback) {
        BufferedReader in;
        try {
            URI uri = new URI(cfg.getConnectionUrl());
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() != -1 ? uri.getPort() : RTSP_PORT),
                    cfg.getConnectionTimeout());
            if (!setState(s, PlayerState.Opened)) {
                return;
            }
            s.setSoTimeout(cfg.getDataReceiveTimeout());
            // The request line carries the address without user info.
            String target = new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), null).toString();
            OutputStream out = s.getOutputStream();
            out.write(("OPTIONS " + target + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String status = in.readLine();
            if (status == null || !status.startsWith("RTSP/1.0 200")) {
                throw new IOException("no RTSP reply: " + status);
            }
            if (!setState(s, PlayerState.Started)) {
                return;
            }
        } catch (Exception e) {
            if (DebugGuard.LOG) {
                Log.d(TAG, "connect failed: " + e);
            }
            if (setState(s, PlayerState.Closed)) {
                callback.Status(PlayerNotifyCodes.CP_CONNECT_FAILED.value);
            }
            return;
        }
        callback.Status(PlayerNotifyCodes.CP_CONNECT_SUCCESSFUL.value);
        try {
            // The connection stays open while the stream plays, until either side closes it.
            s.setSoTimeout(0);
            while (in.readLine() != null) {
            }
        } catch (IOException ignored) {
        }
        if (setState(s, PlayerState.Closed)) {
            callback.Status(PlayerNotifyCodes.CP_ERROR_DISCONNECTED.value);
        }
    }

    /** Moves the given connection on; false when it was closed or replaced meanwhile. */
    private synchronized boolean setState(Socket s, PlayerState next) {
        if (socket != s) {
            return false;
        }
        state = next;
        if (next == PlayerState.Closed) {
            Close();
        }
        return true;
    }
}
