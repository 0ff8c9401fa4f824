/*
 * Shows a live video stream from the URL given in the fragment arguments, using the media player
 * library's MediaPlayer view, with "buffering" and "no feed" text overlays on top. onCreateView
 * reads the URL, inflates the layout and hides both overlays. Each onResume shows the buffering
 * text, closes the player and reopens it with a config built in getConfig. The player's Status
 * callback then switches the overlays. Every overlay change made from the callback is posted with
 * runOnUiThread and is skipped while the fragment has no activity.
 */
package com.cyverel.tiopro.camera;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyverel.tiopro.R;

import java.nio.ByteBuffer;

import veg.mediaplayer.sdk.MediaPlayer;
import veg.mediaplayer.sdk.MediaPlayerConfig;

public class CameraStreamFragment extends Fragment {
    /**
     * Looks up the player view and puts its surface on top with a transparent pixel format;
     * onCreateView resets the z-order to false right after creating this holder.
     */
    private class ViewHolder {
        MediaPlayer player;

        public ViewHolder(View ui) {
            player = (MediaPlayer) ui.findViewById(R.id.camera_stream);
            player.getSurfaceView().setZOrderOnTop(true);
            player.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
    }

    public static final String TAG = "CameraFragment.CamFeed";
    private static final String VXG_TAG = "VXGCamLib";
    private static final String URI_ARG = "uri";
    /**
     * Raw packets are ignored: OnReceiveData returns 0 without reading them. Status logs every
     * notify code but reacts to only three of them.
     */
    private MediaPlayer.MediaPlayerCallback mCallback = new MediaPlayer.MediaPlayerCallback() {
        @Override
        public int OnReceiveData(ByteBuffer data, int dataSize, long packetTS) {
            return 0;
        }

        @Override
        public int Status(int callbackid) {
            MediaPlayer.PlayerNotifyCodes callbackId = MediaPlayer.PlayerNotifyCodes.forValue(callbackid);
            Log.d(CameraStreamFragment.VXG_TAG, callbackId.toString());
            switch (callbackId) {
                case CP_CONNECT_SUCCESSFUL:
                    // A successful connection hides both overlays so only the video is visible.
                    Log.d(CameraStreamFragment.VXG_TAG, "Connected to " + CameraStreamFragment.this.uriString);
                    CameraStreamFragment.this.hideAll();
                    break;
                case CP_CONNECT_FAILED:
                    Log.d(CameraStreamFragment.VXG_TAG, "Failed to connect to " + CameraStreamFragment.this.uriString);
                    CameraStreamFragment.this.showNoFeed();
                    break;
                case CP_ERROR_DISCONNECTED:
                    CameraStreamFragment.this.showNoFeed();
                    // On disconnect the player surface is also hidden, so only the "no feed" text
                    // stays visible. Skipped when detached, as in showNoFeed.
                    if (CameraStreamFragment.this.getActivity() != null) {
                        CameraStreamFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                CameraStreamFragment.this.viewHolder.player.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    break;
            }
            // The received code is handed back unchanged.
            return callbackid;
        }
    };
    private View mBufferingText;
    private View mNoFeedText;
    private String uriString;
    private ViewHolder viewHolder;

    /**
     * Android re-creates fragments through this no-argument constructor and then hands back the
     * arguments, so a restored instance keeps the URL passed to the other constructor.
     */
    public CameraStreamFragment() {
        this("");
    }

    /**
     * Keeps the URL only in the argument bundle under URI_ARG, and onCreateView reads it back from
     * there, so a fragment rebuilt by the system still gets it.
     */
    @SuppressLint({"ValidFragment"})
    public CameraStreamFragment(String uriString) {
        Bundle args = new Bundle();
        args.putString(URI_ARG, uriString);
        setArguments(args);
    }

    /**
     * Builds a new config on each call. The URL is copied from the player's current config, so
     * onResume must set it first. Timeouts are fixed, buffering, latency and recording are zeroed,
     * and decoder, renderer, sync and colour options come from SharedSettings.
     */
    private MediaPlayerConfig getConfig() {
        boolean isPortrait;
        int isEnableAspectRatio;

        SharedSettings params = SharedSettings.getInstance(getActivity());
        params.loadPrefSettings();
        SharedSettings.getInstance().savePrefSettings();
        SharedSettings prefs = SharedSettings.getInstance();
        prefs.loadPrefSettings();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        // Portrait always forces aspect ratio on (1). Landscape uses the stored preference, so a
        // stored 0 lets the video stretch to the view in landscape only.
        if (!isPortrait) {
            isEnableAspectRatio = prefs.rendererEnableAspectRatio;
        } else {
            isEnableAspectRatio = 1;
        }
        MediaPlayerConfig config = new MediaPlayerConfig();
        config.setConnectionUrl(viewHolder.player.getConfig().getConnectionUrl());
        config.setConnectionTimeout(60000);
        config.setInterruptOnClose(0);
        config.setDecoderLatency(0);
        config.setConnectionBufferingTime(0);
        config.setConnectionDetectionTime(100);
        config.setDecodingType(prefs.decoderType);
        config.setRendererType(prefs.rendererType);
        config.setSynchroEnable(prefs.synchroEnable);
        config.setSynchroNeedDropVideoFrames(prefs.synchroNeedDropVideoFrames);
        config.setEnableColorVideo(prefs.rendererEnableColorVideo);
        config.setEnableAspectRatio(isEnableAspectRatio);
        config.setDataReceiveTimeout(30000);
        config.setNumberOfCPUCores(0);
        config.setRecordPath("");
        config.setRecordFlags(0);
        config.setRecordSplitTime(0);
        config.setRecordSplitSize(0);
        return config;
    }

    /**
     * GONE also frees the overlays' layout space. When the fragment is detached, getActivity is
     * null and nothing changes.
     */
    private void hideAll() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    CameraStreamFragment.this.mBufferingText.setVisibility(View.GONE);
                    CameraStreamFragment.this.mNoFeedText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Must run on the UI thread, as it does from onResume. There runOnUiThread in hideAll runs at
     * once, so the hide happens before the buffering text is shown and cannot undo it.
     */
    private void showBuffering() {
        hideAll();
        mBufferingText.setVisibility(View.VISIBLE);
    }

    /**
     * Hide and show run in one posted Runnable, and the inner hideAll then runs immediately on the
     * UI thread, so the no-feed text ends up visible.
     */
    private void showNoFeed() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    CameraStreamFragment.this.hideAll();
                    CameraStreamFragment.this.mNoFeedText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument gives an empty URL.
        uriString = getArguments().getString(URI_ARG, "");
        View v = inflater.inflate(R.layout.fragment_camera_stream, container, false);
        viewHolder = new ViewHolder(v);
        // Undoes the setZOrderOnTop(true) from ViewHolder, so the surface is no longer placed
        // above the window.
        viewHolder.player.getSurfaceView().setZOrderOnTop(false);
        mBufferingText = v.findViewById(R.id.buffering_text);
        mNoFeedText = v.findViewById(R.id.nofeed_text);
        // Both overlays start hidden until onResume shows the buffering text.
        hideAll();
        return v;
    }

    @Override
    public void onDestroy() {
        // An IllegalStateException from the player is only logged, so super.onDestroy still runs.
        if (viewHolder.player != null) {
            try {
                viewHolder.player.onDestroy();
            } catch (IllegalStateException exc) {
                Log.e(TAG, exc.getMessage());
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (viewHolder.player != null) {
            viewHolder.player.onLowMemory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showBuffering();
        // Every resume reconnects from scratch. The player is made visible again because a
        // disconnect hides it. The URL is set before getConfig reads it, and Close ends any
        // previous session before Open starts a new one with mCallback.
        if (viewHolder.player != null) {
            viewHolder.player.setVisibility(View.VISIBLE);
            viewHolder.player.getConfig().setConnectionUrl(uriString);
            viewHolder.player.Close();
            viewHolder.player.Open(getConfig(), mCallback);
        }
    }
}
