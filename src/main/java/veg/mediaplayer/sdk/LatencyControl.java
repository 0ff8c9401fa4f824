/*
 * Runs as a polling loop on its own thread, changing the player's playback rate through setFFRate
 * while the player is Opened, Opening, Started or Paused. In latency mode it smooths the count of
 * buffered video frames and moves the rate between normal, slowed and two speed-up levels, using
 * separate enter and leave thresholds so the rate does not flap. In external-clock mode it
 * compares the render position with a pts supplied through SetExternalClock. sync_mode and
 * external_pts are volatile so that other threads can change them while run loops.
 */
package veg.mediaplayer.sdk;

import android.util.Log;

/**
 * Buffer latency monitoring and playback speed control
 */
public class LatencyControl implements Runnable {
    private final static String TAG = "LatecnyControl";

    private MediaPlayer mPlayer = null;
    /**
     * Sleep time in milliseconds between samples in run.
     */
    private int mMeasurementInterval = 100;

    /**
     * Current target rate. Rates are relative to mSpeedNormal of 1000, so 1050 is a mild speed-up
     * and 950 a slow-down.
     */
    private int mSpeed = 1000;
    private int mSpeedNormal = 1000;
    /**
     * Last rate sent to the player, used only by the external-clock path to skip repeated
     * setFFRate calls.
     */
    private int mSpeedLast = 0;

    private int mSpeedOver = 1050;
    private int mSpeedOver1 = 1500;

    private int mSpeedDown = 950;
    private int mUpperMaxFrames1 = 100;
    private int mUpperMaxFrames = 60;
    private int mUpperNormalFrames = 50;

    private int mLowerMinFrames = 30;
    private int mLowerNormalFrames = 40;

    /**
     * Smoothed frame count. 0 means there is no sample yet, so the next sample is taken as is and
     * not averaged.
     */
    private int mVideoFrames = 0;

    // parameters for selecting profile
    private static int[] C_mUpperMaxFrames1 = { 100, 60, 40, 20 };
    private static int[] C_mUpperMaxFrames = {  60, 30, 20,  5 };
    private static int[] C_mUpperNormalFrames = {  50, 20, 10,  1 };
    private static int[] C_mLowerMinFrames = {  30, 10,  4,  0 };
    private static int[] C_mLowerNormalFrames = {  40, 30, 10,  1 };

    /**
     * Default profile 2: thresholds 40, 20, 10, 4 and 10.
     */
    private int CASE = 2;
    /**
     * A nonzero value turns on per-sample logging.
     */
    private int debug_log = 0;

    public static int SYNC_MODE_LATENCY_CONTROL = 1;
    public static int SYNC_MODE_EXTERNAL_CLOCK = 2;
    private volatile int sync_mode = SYNC_MODE_LATENCY_CONTROL;

    /**
     * 0 is treated by run as "no external clock set yet".
     */
    private volatile long external_pts = 0;

    LatencyControl(MediaPlayer mediaPlayer) {
        mPlayer = mediaPlayer;
        ItitControlCase(CASE);
    }

    /**
     * The parameter shadows the field CASE, so the field stays 2 while the thresholds come from
     * the given profile.
     */
    LatencyControl(MediaPlayer mediaPlayer, int CASE) {
        mPlayer = mediaPlayer;
        ItitControlCase(CASE);
    }

    /**
     * Takes explicit thresholds and skips the profile tables. mSpeedNormal stays 1000.
     */
    LatencyControl(MediaPlayer mediaPlayer, int mSpeedOver, int mSpeedOver1, int mSpeedDown,
                      int mUpperMaxFrames1, int mUpperMaxFrames, int mUpperNormalFrames,
                      int mLowerMinFrames, int mLowerNormalFrames) {

        if (DebugGuard.LOG) {
            Log.e(TAG, "LControl mSpeedOver:" + mSpeedOver + " mSpeedOver1:" + mSpeedOver1 +
                    " mSpeedDown:" + mSpeedDown +
                    " mUpperMaxFrames1:" + mUpperMaxFrames1 +
                    " mUpperMaxFrames:" + mUpperMaxFrames +
                    " mUpperNormalFrames:" + mUpperNormalFrames +
                    " mLowerMinFrames:" + mLowerMinFrames +
                    " mLowerNormalFrames:" + mLowerNormalFrames);
        }


        mPlayer = mediaPlayer;

        mSpeed = mSpeedNormal;
        this.mSpeedOver = mSpeedOver;
        this.mSpeedOver1 = mSpeedOver1;
        this.mSpeedDown = mSpeedDown;

        this.mUpperMaxFrames1 = mUpperMaxFrames1;
        this.mUpperMaxFrames = mUpperMaxFrames;
        this.mUpperNormalFrames = mUpperNormalFrames;
        this.mLowerMinFrames = mLowerMinFrames;
        this.mLowerNormalFrames = mLowerNormalFrames;

    }

    /**
     * Selects the frame thresholds of the given profile (1..3)
     */
    private void ItitControlCase(int Case) {
        // A case outside 1..3, such as 0 or 4, keeps the column-0 defaults.
        if (Case > 0) {
            if (Case <= 3) {
                mUpperMaxFrames1 = C_mUpperMaxFrames1[Case];
                mUpperMaxFrames = C_mUpperMaxFrames[Case];
                mUpperNormalFrames = C_mUpperNormalFrames[Case];
                mLowerMinFrames = C_mLowerMinFrames[Case];
                mLowerNormalFrames = C_mLowerNormalFrames[Case];
            }
        }
    }

    public void SetExternalClock(long i_pts)
    {
        external_pts = i_pts;
    }
    public void SetSyncMode(int i_mode)
    {
        sync_mode = i_mode;
    }

    /**
     * Adjusts playback speed to follow the external clock
     */
    private void ControlByExternalClock(long local_pts, long external_pts) {
        // A positive dif means local playback is ahead of the external clock.
        long dif = local_pts - external_pts;

        // More than 500 apart: slow down if ahead, else speed up with the mild mSpeedOver, never
        // mSpeedOver1. Example: local 10000, external 9300, dif 700, rate 950.
        if (Math.abs(dif) > 500) {
            if (local_pts > external_pts) {
                mSpeed = mSpeedDown;
            } else {
                mSpeed = mSpeedOver;
            }

            if (DebugGuard.LOG) {
                Log.d(TAG, "LControl Threshold reached, setting playback c_speed to " + mSpeed + " "
                        + local_pts + "-" + external_pts + "=" + (local_pts - external_pts));
            }
            if(mSpeedLast != mSpeed) {
                mPlayer.setFFRate(mSpeed);
                mSpeedLast = mSpeed;
            }

        } else {
            // Between 100 and 500 apart the current rate is kept. Example: a dif of 300 leaves a
            // 950 rate in place until the gap falls below 100.
            if(Math.abs(dif) < 100) {
                mSpeed = mSpeedNormal;
                if (DebugGuard.LOG) {
                    Log.d(TAG, "LControl Threshold reached, normal speed " + mSpeed + " "
                            + local_pts + "-" + external_pts + "=" + (local_pts - external_pts));
                }
                if(mSpeedLast != mSpeed) {
                    mPlayer.setFFRate(mSpeed);
                    mSpeedLast = mSpeed;
                }

            }
        }
    }

    /**
     * Adjusts playback speed by the number of buffered video frames
     */
    private void ControlByNumberVideoFrames(MediaPlayer.BuffersState curBuf) {
        int c_vframe;
        if (curBuf == null) {
            return;
        }
        // A threshold of zero or less turns this control off.
        if (mUpperMaxFrames <= 0) return;
        if (mUpperNormalFrames <= 0) return;

        // Counts frames waiting before the decoder plus frames waiting between the decoder and the
        // renderer.
        c_vframe = curBuf.getBufferFramesSourceAndVideoDecoder() + curBuf.getBufferFramesBetweenVideoDecoderAndVideoRenderer();

        if (mVideoFrames != 0) {
            // Averages the previous smoothed value with the new sample, truncating. Example: 30
            // and 51 give 40.
            mVideoFrames = (mVideoFrames + c_vframe) / 2;
        } else {
            mVideoFrames = c_vframe;
        }
        if (debug_log != 0) {
            Log.d(TAG, "LControl Current v_frames: " + c_vframe + " m:" + mVideoFrames);
        }
        if (mVideoFrames == 0) {
            return;
        }

        // Checked first, so a large backlog jumps to the strong speed-up from any rate. With
        // profile 2, 40 or more frames gives 1500.
        if (mVideoFrames >= mUpperMaxFrames1 && mSpeedOver1 != mSpeed) {
            mSpeed = mSpeedOver1;
            if (DebugGuard.LOG) {
                Log.d(TAG, "LControl Threshold reached, setting playback c_speed to " + mSpeed + " v:"
                    + c_vframe + ":" + mVideoFrames);
            }

            mPlayer.setFFRate(mSpeed);
        } else if (mVideoFrames >= mUpperMaxFrames && mSpeedNormal == mSpeed) {
            mSpeed = mSpeedOver;
            if (DebugGuard.LOG) {
                Log.d(TAG, "LControl Threshold reached, setting playback c_speed to " + mSpeed + " v:" + c_vframe + ":" + mVideoFrames);
            }
            mPlayer.setFFRate(mSpeed);
        } else if ((mSpeedOver == mSpeed || mSpeedOver1 == mSpeed) && mVideoFrames <= mUpperNormalFrames) {
            mSpeed = mSpeedNormal;
            if (DebugGuard.LOG) {
                Log.d(TAG, "LControl Threshold reached setting playback c_speed " + mSpeed + " v:" + c_vframe + ":" + mVideoFrames);
            }
            mPlayer.setFFRate(mSpeed);
        } else if (mSpeedNormal == mSpeed && mVideoFrames <= mLowerMinFrames) {
            mSpeed = mSpeedDown;
            if (DebugGuard.LOG) {
                Log.d(TAG, "LControl Threshold reached setting playback c_speed " + mSpeed + " v:" + c_vframe + ":" + mVideoFrames);
            }
            mPlayer.setFFRate(mSpeed);
        } else if (mSpeedDown == mSpeed && mVideoFrames >= mLowerNormalFrames) {
            mSpeed = mSpeedNormal;
            if (DebugGuard.LOG) {
                Log.d(TAG, "LControl Threshold reached setting playback c_speed " + mSpeed + " v:" + c_vframe + ":" + mVideoFrames);
            }
            mPlayer.setFFRate(mSpeed);
        }
    }

    @Override
    public void run() {
        MediaPlayer.BuffersState curBuf;
        if (debug_log != 0) {
            Log.d(TAG, "LControl Start State:" + mPlayer.getState());
        }

        // The state is read again on each pass, so the thread ends soon after the player leaves
        // these four states.
        while (mPlayer.getState() == MediaPlayer.PlayerState.Opened ||
                mPlayer.getState() == MediaPlayer.PlayerState.Opening ||
                mPlayer.getState() == MediaPlayer.PlayerState.Started ||
                mPlayer.getState() == MediaPlayer.PlayerState.Paused) {
            if(sync_mode == SYNC_MODE_LATENCY_CONTROL) {
                curBuf = mPlayer.getInternalBuffersState();
                if (debug_log != 0) {
                    Log.d(TAG, "LControl Frames:" + curBuf.getBufferFramesSourceAndVideoDecoder() + "/" +
                            curBuf.getBufferFramesBetweenVideoDecoderAndVideoRenderer() +
                            "  V_L:" + curBuf.getBufferVideoLatency() +
                            "  A_L:" + curBuf.getBufferAudioLatency());

                }
                ControlByNumberVideoFrames(curBuf);

            }
            else  if(sync_mode == SYNC_MODE_EXTERNAL_CLOCK)
            {
                long local_pts = mPlayer.getRenderPosition();
                if (debug_log != 0) {
                    Log.d(TAG, "LControl FPTS:local_pts:" + local_pts + "  external_pts:" + external_pts);
                }
                // Skips control until both the render position and the external clock are nonzero.
                if ((local_pts != 0)&&(external_pts != 0))
                {
                    ControlByExternalClock(local_pts,external_pts);
                }
            }
            try {
                // An interrupt is only printed, and the loop goes on; the thread ends only through
                // the state check.
                Thread.sleep(mMeasurementInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (DebugGuard.LOG) {
            Log.d(TAG, "LControl finished. Player state: " + mPlayer.getState());
        }
    }
}
