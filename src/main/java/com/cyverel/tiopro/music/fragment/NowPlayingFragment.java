/*
 * Shows the now-playing screen for the audio element passed in the fragment arguments: track
 * metadata, album art, elapsed and total time, a seek bar, and volume and mute controls. Element
 * updates arrive through an AudioUpdateHandler that is registered in onStart and removed in
 * onDestroy. The handler routes them to updateVolume, updateMute, updateNowPlaying or
 * updateTrackTime, and each of these posts its view changes to the UI thread. User actions go the
 * other way: the elapsed bar calls seekAudioTo, and the volume bar and mute toggle call setVolume
 * and setMute. When a slave element is set, volume and mute are read from it and sent to it, while
 * play status, time and seeking stay on the main element.
 */
package com.cyverel.tiopro.music.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnovia.remotebrowser.PlayStatus;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.helpers.TioAudioController;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class NowPlayingFragment extends Fragment {

    private static final String TAG = "NowPlayingFragment";
    /**
     * Used only for its IP address, which DownloadArtwork puts in place of the element's host when
     * it rewrites album art URLs.
     */
    private final BASClient cli = new BASClient();
    /**
     * mAudioElement comes from the "element" argument and must be set before onStart.
     * mSlaveElement is optional; when it is non-null it takes over volume and mute.
     */
    private AudioElement mAudioElement, mSlaveElement;
    private TextView mSongTitle, mAlbumTitle, mArtistName, mTrackCounter,
            mDuration, mElapsed;
    private ImageView mAlbumArt, mStoppedImage;
    private SeekBar mVolumeBar, mElapsedbar;
    private TextView mVolumeText;
    private ToggleButton mMuteButton;
    /**
     * Both are whole seconds: mTotalSec is the track length and mElapsedSec is the last reported
     * position. Their ratio times 1000 gives the elapsed bar's progress.
     */
    private int mTotalSec, mElapsedSec;
    private TioAudioController.AudioElementUpdateListener mUpdateListener = new AudioUpdateHandler();
    /**
     * True while the user drags the volume bar and for debounceTime milliseconds after release.
     * During that time updateVolume ignores element reports, so they do not move the thumb under
     * the finger.
     */
    private boolean needsDebounce = false;
    private int debounceTime = 250;
    /**
     * Set when the user releases the elapsed bar. seekSec holds the requested position in seconds
     * until a matching progress report clears isSeeking.
     */
    private boolean isSeeking = false;
    private int seekSec = 0;
    private View mNowPlayingMasterHolder, mAlbumArtHolder;
    /**
     * The last album art URL that started a download and the bitmap it produced. The bitmap is
     * null while that download is pending.
     */
    private String mOldArtworkUri = "";
    private Bitmap mOldAlbumImage = null;
    private ProgressBar mAlbumArtSpinner;

    /**
     * Formats a millisecond count as zero-padded mm:ss. For example, 125000 ms gives 125 s, which
     * is 2 minutes and 5 seconds, so the result is "02:05". Minutes are taken modulo 60, so
     * 3725000 ms also gives "02:05".
     */
    private static String convertMsToTime(int ms) {
        int seconds = (int) Math.floor(ms / 1000);
        int minutes = (int) Math.floor(seconds / 60);
        seconds %= 60;
        minutes %= 60;
        String m = String.valueOf(minutes).length() == 1 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        String s = String.valueOf(seconds).length() == 1 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
        return m + ":" + s;
    }

    /**
     * Inflate a view with album art and play controls, and transport controls
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_music_now_playing,
                container, false);
        // No widgets are looked up here; onStart finds them through getView once the view exists.
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so mAudioElement must still be set at this
        // point.
        mAudioElement.unregisterUpdateListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Force ping for volume
        mAudioElement.fetchVolumeInfo();
        // Both elements are asked for their volume so the bar shows current values after resume.
        // The replies come back later through the update listener registered in onStart.
        if (mSlaveElement != null) {
            mSlaveElement.fetchVolumeInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // These three calls look up the widgets that gotoStopMode and updateNowPlaying touch next,
        // so they must come first. Each returns without doing anything if the view is missing, and
        // the fields then stay null.
        initVolumeControl();
        initMetaData();
        startTrackTimer();
        if (getView() != null) {
            mNowPlayingMasterHolder = getView().findViewById(
                    R.id.music_now_playing);
            mStoppedImage = (ImageView) getView().findViewById(R.id.music_stopped_image);
        }

        // Starts from the hidden, stopped layout. The forced updateNowPlaying below switches to
        // play mode if the element is playing or paused.
        gotoStopMode();

        // Start the listener for updates
        mAudioElement.registerUpdateListener(mUpdateListener);

        // Force update of the now playing info
        updateNowPlaying(mAudioElement.getPlayStatus());
    }

    /**
     * Posts the reset to the UI thread, so it can be called from the element's update thread. It
     * does nothing once the fragment has no activity.
     */
    public void resetElapsedTime() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mElapsed.setText("00:00");
                }
            });
    }

    /**
     * Reads the audio element from the arguments
     */
    @Override
    public void setArguments(Bundle args) {
        // Must be called before onStart, because every lifecycle method uses mAudioElement. The
        // element is taken from the bundle before super.setArguments, so it is kept even when the
        // framework throws IllegalStateException; the exception is only logged.
        try {
            mAudioElement = args.getParcelable("element");
            super.setArguments(args);
        } catch (IllegalStateException e1) {
            Log.e(TAG, e1.getMessage());
        }
    }

    // Method to set a slave element (for groups)
    public void setSlaveElement(AudioElement el) {
        // Set this before onStart so that initVolumeControl reads the initial volume and mute from
        // the slave.
        mSlaveElement = el;
    }

    /**
     * Only moves the toggle. setChecked does not fire the click listener, so no setMute command is
     * sent back.
     */
    public void updateMute(final boolean muted) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMuteButton.setChecked(muted);
            }
        });
    }

    /**
     * Update the track info. Start the album art download if provided.
     */
    public void updateNowPlaying(final PlayStatus status) {
        // The work has three steps: a posted runnable shows or hides the duration and elapsed bar,
        // the play state picks play or stop mode, and a second runnable fills in text and art. The
        // posts run in this order, so in play mode the bar's visibility comes from the first step,
        // and in stop mode gotoStopMode hides the bar again afterwards.
        if (getActivity() == null) {
            return;
        }
        // Check if the selected service supports Seek operation or not
        final MusicService service = new MusicService(status.get_source());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A track time of 0 means the length is unknown, so there is no duration or
                    // position to show.
                    if (status.get_trackTime() == 0) {
                        mDuration.setVisibility(View.GONE);
                        mElapsedbar.setVisibility(View.GONE);
                    } else {
                        mDuration.setVisibility(View.VISIBLE);
                        mElapsedbar.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
        // Pause counts as play mode, so the metadata stays visible. Stop resets the elapsed text
        // and then falls through to default, so every other state is also shown as stopped.
        switch (status.get_playState()) {
            case ePlayStatePause:
            case ePlayStatePlay:
                gotoPlayMode();
                break;
            case ePlayStateStop:
                resetElapsedTime();
            default:
                gotoStopMode();
                break;
        }
        // Log
        Log.d(TAG, "updateNowPlaying:\n"
                + "Got the following metadata :\n" + "Source:"
                + status.get_source() + "\n" + "Title:" + status.get_title()
                + "\n" + "Artist:" + status.get_metaArtist() + "\n"
                + "Album:" + status.get_metaAlbum() + "\n" + "Genre:"
                + status.get_metaGenre() + "\n" + "Type:"
                + status.get_metaType() + "\n" + "Codec:"
                + status.get_codec());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the text and art updates while the fragment is hidden. A later PLAY_STATUS
                // update or onStart fills them in.
                if (!isVisible()) {
                    return;
                }

                try {
                    // In the portrait layout a non-empty artist gets a trailing " - " separator.
                    // An empty artist stays empty, so no separator is left dangling.
                    mArtistName.setText(getResources().getBoolean(R.bool.isPortrait)
                            && status.get_metaArtist().length() != 0 ? status.get_metaArtist() + " - " : status.get_metaArtist());
                    mArtistName.setVisibility(View.VISIBLE);

                    mSongTitle.setText(status.get_title());
                    mSongTitle.setVisibility(View.VISIBLE);

                    mAlbumTitle.setText(status.get_metaAlbum());
                    mAlbumTitle.setVisibility(View.VISIBLE);

                    // Track and play times are in seconds, so they are multiplied by 1000 before
                    // formatting. For example, 215 s becomes 215000 ms and shows as "03:35".
                    mTotalSec = status.get_trackTime();
                    mDuration.setText(convertMsToTime(mTotalSec * 1000));

                    mElapsedSec = status.get_playTime();

                    // For example, index 3 and length 12 show "Track 3 of 12". An empty queue
                    // hides the counter.
                    if (status.get_queueLength() > 0) {
                        mTrackCounter.setText("Track " + status.get_queueIndex() + " of "
                                + status.get_queueLength());
                        mTrackCounter.setVisibility(View.VISIBLE);
                    } else {
                        mTrackCounter.setVisibility(View.GONE);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
                // Enable this only if the service supports seeking.
                mElapsedbar.setEnabled(service.hasSeek());
                // Line-in sources always get the default art. Other sources go through
                // downloadAlbumArt, which reuses the cached bitmap when the URL has not changed.
                if (service.getService() != MusicServiceType.LINE_IN) {
                    // Update the album art - only download if != current
                    downloadAlbumArt(status.get_metaAlbumartUrl());
                } else {
                    setDefaulAlbumArt();
                }

            }
        });
    }

    /**
     * Set the track progress
     */
    public void updateTrackTime(final int elapsedTime) {
        // After a seek, progress reports are dropped until the element reports the requested
        // second, give or take one, so the bar does not jump back to the old position.
        if (isSeeking && Math.abs(elapsedTime - seekSec) > 1) {
            return;
        }

        // Any accepted report ends the seek. For example, after a seek to 100 s, a report of 101
        // is accepted and clears isSeeking, while a report of 98 is dropped.
        isSeeking = false;
        final String elapsedText = convertMsToTime(elapsedTime * 1000);

        mElapsedSec = elapsedTime;
        // getActivity() can be null after detach. The resulting exception is caught and printed
        // here, not thrown on the caller's thread.
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    updateElapsedTimeText(elapsedText);
                    // Progress is the elapsed fraction in thousandths, so 50 s of a 200 s track
                    // gives 250. The seek listener converts back with the same factor of 1000.
                    final int newPlaced = (int) (((double) mElapsedSec / (double) mTotalSec) * 1000);
                    mElapsedbar.post(new Runnable() {
                        public void run() {
                            mElapsedbar.setProgress(newPlaced);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update the volume control
     *
     * @param vol Current volume in percent
     */
    public void updateVolume(final int vol) {
        // Reports are dropped while needsDebounce is set, so the thumb follows the user's drag and
        // not the element's replies.
        if (getActivity() == null) {
            return;
        }
        if (needsDebounce) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Update the text
                mVolumeText.setText("Main Volume - " + vol + "%");
                // Set the seekbar value
                mVolumeBar.setProgress(vol);
            }
        });
    }

    /******************************************************************************
     * Private methods
     *****************************************************************************/
    private void initMetaData() {
        if (getView() == null) {
            return;
        }

        mSongTitle = (TextView) getView().findViewById(R.id.music_song_title);
        mAlbumTitle = (TextView) getView().findViewById(R.id.music_album_name);
        mArtistName = (TextView) getView().findViewById(R.id.music_artist_name);
        mTrackCounter = (TextView) getView().findViewById(R.id.music_track_count);
        mAlbumArt = (ImageView) getView().findViewById(R.id.music_album_art);
        mAlbumArtHolder = getView().findViewById(R.id.music_album_art_holder);
        mAlbumArtSpinner = (ProgressBar) getView().findViewById(R.id.album_art_spinner);
    }

    /**
     * The initial mute and volume come from the slave when one is set, which matches where the
     * listeners below send changes.
     */
    private void initVolumeControl() {
        if (getView() == null) {
            return;
        }

        // Get the volume widgets
        mMuteButton = (ToggleButton) getView().findViewById(
                R.id.music_mute_toggle);
        mVolumeBar = (SeekBar) getView()
                .findViewById(R.id.music_volume_seekbar);
        mVolumeText = (TextView) getView().findViewById(R.id.music_volume_text);

        // Set initial state
        updateMute((mSlaveElement == null) ? mAudioElement.isMuted()
                : mSlaveElement.isMuted());
        updateVolume((mSlaveElement == null) ? mAudioElement.getVolume()
                : mSlaveElement.getVolume());

        // Set click listeners
        mMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toggle's new state to the same element whose mute state is shown.
                if (mSlaveElement != null) {
                    mSlaveElement.setMute(mMuteButton.isChecked());
                } else {
                    mAudioElement.setMute(mMuteButton.isChecked());
                }
            }
        });
        mVolumeBar.setOnSeekBarChangeListener(new VolumeHandler());
    }

    /**
     * Shows the bitmap and hides the spinner that downloadAlbumArt turned on. The change is posted
     * because this method is called from the download thread.
     */
    private void setAlbumArtwork(final Bitmap bitmap) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAlbumArt.setImageBitmap(bitmap);
                    mAlbumArt.setVisibility(View.VISIBLE);
                    mAlbumArtHolder.setVisibility(View.VISIBLE);
                    mAlbumArtSpinner.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    private void setDefaulAlbumArt() {
        if (getActivity() == null) {
            return;
        }
        // Called from both the UI thread and the download thread, so the change is posted. It also
        // hides the spinner in case a download was showing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fragment doesn't exist.
                if (isDetached()) {
                    return;
                }

                try {
                    mAlbumArt.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_album_art));
                    mAlbumArt.setVisibility(View.VISIBLE);
                    mAlbumArtHolder.setVisibility(View.VISIBLE);
                    mAlbumArtSpinner.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    private void downloadAlbumArt(final String metaAlbumartUrl) {
        Log.d(TAG, "LineinDebug : Downloading the album art from : " + metaAlbumartUrl);
        // The cached bitmap is reused only after the last download for this URL has finished.
        // While that download is pending, mOldAlbumImage is null and this branch is not taken.
        if (metaAlbumartUrl.equals(mOldArtworkUri) && mOldAlbumImage != null) {
            setAlbumArtwork(mOldAlbumImage);
        } else {
            // Check if the album art is being streamed from
            // Line-in service or from server, true for line in
            if (metaAlbumartUrl.length() > 1 && (!mAudioElement.getPlayStatus().get_source().equalsIgnoreCase("str_aux"))) {
                // Save the current URL
                mOldArtworkUri = metaAlbumartUrl;
                // Clearing the bitmap marks the download as pending, so a repeat of this URL does
                // not show the previous track's image.
                mOldAlbumImage = null;
                mAlbumArtSpinner.setVisibility(View.VISIBLE);
                mAlbumArtHolder.setVisibility(View.VISIBLE);
                mAlbumArt.setVisibility(View.INVISIBLE);
                // The fetch opens a network connection, so it runs on its own thread.
                // DownloadArtwork reports back through setAlbumArtwork or setDefaulAlbumArt.
                Thread downloadAlbumArt = new Thread(new DownloadArtwork(metaAlbumartUrl));
                downloadAlbumArt.setName("MUSIC_downloadAlbumArt");
                downloadAlbumArt.start();
            } else {
                // Taken for URLs of length 0 or 1, and whenever the main element's source is
                // "str_aux" (compared ignoring case).
                setDefaulAlbumArt();
            }
        }
    }

    /**
     * Looks up the time widgets and installs the elapsed bar listener. It must run before
     * gotoStopMode, which hides these views.
     */
    private void startTrackTimer() {
        if (getView() == null) {
            return;
        }
        mDuration = (TextView) getView().findViewById(R.id.durationTV);
        mElapsed = (TextView) getView().findViewById(R.id.elapsedTV);
        mElapsedbar = (SeekBar) getView().findViewById(R.id.elapsedSB);

        // Add seekbar handler
        mElapsedbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Converts thousandths of the bar to seconds. Progress 500 on a 200 s track gives
                // 500 x 0.1 x 0.01 x 200 = 100 s.
                final int pos = (int) (seekBar.getProgress() * 0.1f * 0.01f * mTotalSec);
                mAudioElement.seekAudioTo(pos);
                // isSeeking and seekSec make updateTrackTime ignore position reports until the
                // element reaches about this second.
                isSeeking = true;
                seekSec = pos;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This only syncs the toggle with the element's mute state; setMute is not called here.
                        mMuteButton.setChecked((mSlaveElement == null) ? mAudioElement.isMuted()
                                : mSlaveElement.isMuted());
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // progress is in thousandths, so mTotalSec x progress is the new position in
                    // milliseconds. A 200 s track at 500 gives 100000 ms, shown as "01:40".
                    final int newtime = mTotalSec * progress;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mElapsed.setText(convertMsToTime(newtime));
                        }
                    });
                }
            }
        });

    }

    /**
     * Called from inside a UI runnable in updateTrackTime, where runOnUiThread runs the update at
     * once. isAdded being true means getActivity() returns an activity.
     */
    private void updateElapsedTimeText(final String el) {
        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                mElapsed.setText(el);
            }
        });
    }

    /**
     * Clears and hides the texts and the album art holder. The track counter is emptied but left
     * visible.
     */
    private void vanishMetaData() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mArtistName.setText("");
                    mArtistName.setVisibility(View.INVISIBLE);
                    mSongTitle.setText("");
                    mSongTitle.setVisibility(View.INVISIBLE);
                    mAlbumTitle.setText("");
                    mAlbumTitle.setVisibility(View.INVISIBLE);
                    mTrackCounter.setText("");
                    mTrackCounter.setVisibility(View.VISIBLE);
                    mAlbumArtHolder.setVisibility(View.INVISIBLE);
                    mAlbumArtSpinner.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

    }

    /**
     * Shows the main holder and the volume controls but leaves the elapsed bar and duration alone.
     * Their visibility comes from the track time check in updateNowPlaying.
     */
    public void gotoPlayMode() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    mNowPlayingMasterHolder.setVisibility(View.VISIBLE);
                    mVolumeBar.setVisibility(View.VISIBLE);
                    mMuteButton.setVisibility(View.VISIBLE);
                    mVolumeText.setVisibility(View.VISIBLE);
                    mElapsed.setVisibility(View.VISIBLE);
                    mStoppedImage.setVisibility(View.INVISIBLE);
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Hides everything except the stopped image. vanishMetaData and resetElapsedTime post further
     * runnables, which run after this one finishes.
     */
    public void gotoStopMode() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    mNowPlayingMasterHolder.setVisibility(View.INVISIBLE);
                    mVolumeBar.setVisibility(View.GONE);
                    mMuteButton.setVisibility(View.GONE);
                    mVolumeText.setVisibility(View.GONE);
                    mElapsedbar.setVisibility(View.GONE);
                    mElapsed.setVisibility(View.GONE);
                    mDuration.setVisibility(View.GONE);
                    mStoppedImage.setVisibility(View.VISIBLE);
                    vanishMetaData();
                    resetElapsedTime();
                } catch (NullPointerException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /******************************************************************************
     * AudioElement Listener
     *****************************************************************************/
    private class AudioUpdateHandler implements
            TioAudioController.AudioElementUpdateListener {
        @Override
        public void onUpdate(TioAudioController.AudioDataType type) {
            // VOLUME and MUTE are read from the slave when one is set. PLAY_STATUS and PLAY_TIME
            // always come from the main element, and other types are ignored.
            switch (type) {
                case VOLUME:
                    updateVolume((mSlaveElement == null) ? mAudioElement
                            .getVolume() : mSlaveElement.getVolume());
                    break;
                case MUTE:
                    updateMute((mSlaveElement == null) ? mAudioElement
                            .isMuted() : mSlaveElement.isMuted());
                    break;
                case PLAY_STATUS:
                    updateNowPlaying(mAudioElement.getPlayStatus());
                    break;
                case PLAY_TIME:
                    updateTrackTime(mAudioElement.getCurrentPlayTime());
                    break;
                default:
                    break;
            }
        }
    }

    /******************************************************************************
     * Utilities and helpers
     *****************************************************************************/
    class VolumeHandler implements SeekBar.OnSeekBarChangeListener {

        private VolumeHandler() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Update the text
            mVolumeText.setText("Main Volume - " + progress + "%");

            // Equal values are not resent, and during a drag only even values are sent, which
            // halves the commands. onStopTrackingTouch sends the final value whatever its parity.
            if (mSlaveElement != null) {
                if (fromUser && mSlaveElement.getVolume() != progress) {
                    if (progress % 2 != 1)
                        if (fromUser)
                            mSlaveElement.setVolume(progress);
                }
            } else {
                if (fromUser && mAudioElement.getVolume() != progress) {
                    if (progress % 2 != 1)
                        if (fromUser)
                            mAudioElement.setVolume(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Blocks updateVolume until debounceTime milliseconds after the user releases the bar.
            needsDebounce = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Changing the volume clears the mute toggle's check in the view only; setMute is not
            // called.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMuteButton.setChecked(false);
                }
            });
            // The Handler binds to the calling thread's looper, and the delayed reset of
            // needsDebounce runs on that looper after debounceTime milliseconds.
            Handler handler = new Handler();
            try {
                Looper.prepare();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    needsDebounce = false;
                }
            }, debounceTime);
            // The released position is always sent, which covers odd values skipped during the
            // drag and gives the element the final level.
            if (mSlaveElement != null) {
                mSlaveElement.setVolume(seekBar.getProgress());
            } else {
                mAudioElement.setVolume(seekBar.getProgress());
            }
        }
    }

    private class DownloadArtwork implements Runnable {
        private String uri;

        DownloadArtwork(String artwork) {
            uri = artwork;
        }

        @Override
        public void run() {
            if (uri == null) {
                return;
            }

            // When the local IPv4 address does not contain "10.20.30.", URLs pointing at the
            // element's port 80 are rewritten to the client's IP with the element's stream port.
            if (uri.contains(mAudioElement.getIP() + ":80") &&
                !BASUtils.getIpv4Address().getHostAddress().contains("10.20.30.")) {
                uri = uri.replace(mAudioElement.getIP() + ":80",
                        cli.getIp() + ":"
                                + mAudioElement.getStreamPort());
            }
            if (uri.contains("10.20.30.1:8200") &&
                !BASUtils.getIpv4Address().getHostAddress().contains("10.20.30.")) {
                uri = uri.replace("10.20.30.1",
                        cli.getIp());
            }
            URL artUrl;
            // A malformed URL shows the default art, so the spinner from downloadAlbumArt is not
            // left showing.
            try {
                artUrl = new URL(uri);
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage());
                setDefaulAlbumArt();
                return;
            }

            // try-with-resources closes the stream. The bitmap is cached before it is shown, so a
            // repeat of the same URL reuses it, and any IOException shows the default art.
            try (InputStream in = artUrl.openConnection().getInputStream()) {
                Log.d("AlbumArt", "Downloading albumart from " + artUrl);
                Bitmap bArt = BitmapFactory.decodeStream(in);
                Log.d("AlbumArt", "Set the image");
                mOldAlbumImage = bArt;
                setAlbumArtwork(bArt);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                setDefaulAlbumArt();
            }
        }
    }
}
