/*
 * Shows the transport buttons (previous, next, play, pause, stop, shuffle, repeat, stream share)
 * for one audio element and keeps their visibility and state in step with it. The element comes in
 * through setArguments under the "element" key. onStart registers an update listener on it and
 * redraws from its play status, and onDestroy unregisters that listener. Updates are routed by
 * data type to updateButtons, updateRepeat or updateShuffle, which all post their view changes to
 * the UI thread, while clicks send actions, shuffle and repeat settings back to the element.
 * setSlave has to be called before onCreateView, because initButtons picks the stream-share click
 * handler only once.
 */
package com.cyverel.tiopro.music.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.valnovia.remotebrowser.PlayState;
import com.valnovia.remotebrowser.PlayStatus;
import com.valnovia.remotebrowser.RandomMode;
import com.valnovia.remotebrowser.RepeatMode;
import com.cyverel.android.widgets.TriStateButton;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.StreamShareDialogFragment;
import com.cyverel.tiopro.music.helpers.ControlButtonTranslator;
import com.cyverel.tiopro.music.helpers.StreamAction;
import com.cyverel.tiopro.music.helpers.TioAudioController;

public class TransportControlFragment extends Fragment {
    private GoSoloCallback mCallback;
    private PlayStatus mPlayStatus;

    private AudioElement mAudioElement;
    private AudioElement mSlaveElement;

    private ImageButton mPreviousButton;
    private ImageButton mNextButton;
    private ImageButton mPlayButton;
    private ImageButton mPauseButton;
    private ImageButton mStopButton;
    private ImageButton mStreamShareButton;

    private ToggleButton mShuffleButton;
    private TriStateButton mRepeatButton;

    /**
     * Created once in the constructor, so the same instance is registered in onStart and
     * unregistered in onDestroy.
     */
    private TioAudioController.AudioElementUpdateListener mUpdateListener;
    /**
     * Read in initButtons to choose the stream-share handler and in onStart to swap the share icon
     * for the cancel icon.
     */
    private boolean isSlave = false;

    public TransportControlFragment() {
        mUpdateListener = new AudioUpdateHandler();
    }

    public interface GoSoloCallback
    {
        void onGoSolo();
    }

    /**
     * Previous and next become INVISIBLE and keep their layout space, while the rest become GONE
     * and collapse. Callers check getActivity() for null first, since this dereferences it.
     */
    private void hideAllTransportButtons()
    {
        getActivity().runOnUiThread(() -> {
            mPreviousButton.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.GONE);
            mStopButton.setVisibility(View.GONE);
            mShuffleButton.setVisibility(View.GONE);
            mRepeatButton.setVisibility(View.GONE);
            mStreamShareButton.setVisibility(View.GONE);
        });
    }

    private void initButtons(View v)
    {
        mPreviousButton = (ImageButton) v.findViewById(R.id.music_button_previous);
        mNextButton = (ImageButton) v.findViewById(R.id.music_button_next);
        mPlayButton = (ImageButton) v.findViewById(R.id.music_button_play);
        mPauseButton = (ImageButton) v.findViewById(R.id.music_button_pause);
        mStopButton = (ImageButton) v.findViewById(R.id.music_button_stop);
        mStreamShareButton = (ImageButton) v.findViewById(R.id.music_button_stream);

        mShuffleButton = (ToggleButton) v.findViewById(R.id.music_button_shuffle);
        mRepeatButton = (TriStateButton) v.findViewById(R.id.music_button_repeat);

        mPreviousButton.setOnClickListener(new AudioButtonClickHandler(StreamAction.PREVIOUS));
        mNextButton.setOnClickListener(new AudioButtonClickHandler(StreamAction.NEXT));
        mPlayButton.setOnClickListener(new AudioButtonClickHandler(StreamAction.PAUSE));
        mPauseButton.setOnClickListener(new AudioButtonClickHandler(StreamAction.PAUSE));
        mStopButton.setOnClickListener(new AudioButtonClickHandler(StreamAction.STOP));
        mShuffleButton.setOnCheckedChangeListener(new ShuffleClickListener());
        mRepeatButton.setOnClickListener(new RepeatClickListener());
        // Chosen from isSlave at view creation, so a later setSlave call does not change the
        // handler on an existing view.
        mStreamShareButton.setOnClickListener(isSlave ? new GoSoloHandler() : new StreamShareClickHandler());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_music_transport_controls, container, false);
        initButtons(v);
        return v;
    }


    @Override
    public void onDestroy() {
        // The element is only set through setArguments, so it may be null if no arguments were
        // ever given.
        if (mAudioElement != null)
            mAudioElement.unregisterUpdateListener(mUpdateListener);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        mAudioElement.registerUpdateListener(mUpdateListener);
        updateButtons(mAudioElement.getPlayStatus());
        if(isSlave)
        {
            mStreamShareButton.setImageResource(R.drawable.ic_streamshare_cancel);
            mStreamShareButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if(!BASUtils.isTS7())
                mStreamShareButton.setPadding(20, 20, 20, 20);
            else
                mStreamShareButton.setPadding(10, 10, 10, 10);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        mAudioElement = args.getParcelable("element");
        super.setArguments(args);
    }

    public void setCallback(GoSoloCallback callback)
    {
        this.mCallback = callback;
    }

    public void setSlave(AudioElement slaveElement)
    {
        isSlave = true;
        mSlaveElement = slaveElement;
    }

    /**
     * Stores the status even when detached, because the UI-thread block later reads mPlayStatus.
     * Everything is hidden first, and because the hide runnable is queued or run before the show
     * runnable, each redraw starts from a blank row. An empty source leaves every button hidden.
     */
    public void updateButtons(PlayStatus playStatus)
    {
        mPlayStatus = playStatus;

        if(getActivity() == null)
            return;

        hideAllTransportButtons();
        if(playStatus.get_source().equals(""))
            return;

        getActivity().runOnUiThread(() -> {
            if(playStatus.get_playState() == PlayState.ePlayStatePause || playStatus.get_playState() == PlayState.ePlayStatePlay )
                mStreamShareButton.setVisibility(View.VISIBLE);
            if (ControlButtonTranslator.hasStopButton(mPlayStatus))
                mStopButton.setVisibility(View.VISIBLE);
            if(ControlButtonTranslator.hasPreviousButton(playStatus))
                mPreviousButton.setVisibility(View.VISIBLE);
            if (ControlButtonTranslator.hasPlayButton(playStatus))
                mPlayButton.setVisibility(View.VISIBLE);
            if (ControlButtonTranslator.hasPauseButton(playStatus))
                mPauseButton.setVisibility(View.VISIBLE);
            if (ControlButtonTranslator.hasStopButton(playStatus))
                mStopButton.setVisibility(View.VISIBLE);
            if (ControlButtonTranslator.hasNextButton(playStatus))
                mNextButton.setVisibility(View.VISIBLE);
            if (ControlButtonTranslator.hasRepeatShuffleButton(playStatus))
            {
                mRepeatButton.setVisibility(View.VISIBLE);
                mShuffleButton.setVisibility(View.VISIBLE);
                // Repeat and shuffle are read fresh from the element instead of from playStatus.
                updateRepeat(mAudioElement.getRepeat());
                updateShuffle(mAudioElement.getShuffle());
            }
            else {
                mRepeatButton.setVisibility(View.GONE);
                mShuffleButton.setVisibility(View.GONE);
            }
            // This runs last and overrides the play-state rule above. For any non-empty source
            // other than "googlecast" or "airplay" the share button ends up visible, and for those
            // two it ends up invisible.
            if(playStatus.get_source().equals("googlecast")||playStatus.get_source().equals("airplay"))
           {
                mStreamShareButton.setVisibility(View.INVISIBLE);
            }
            else{
                 mStreamShareButton.setVisibility(View.VISIBLE);
                }
        });

    }

    public void updateRepeat(RepeatMode repeatMode)
    {
        if(getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> {
            // Button states: 0 = no repeat, 1 = repeat all, 2 = repeat one
            switch (repeatMode) {
                case eRepeatAll:
                    mRepeatButton.setState(1);
                    break;
                case eRepeatNone:
                case eRepeatUndefined:
                    mRepeatButton.setState(0);
                    break;
                case eRepeatOne:
                    mRepeatButton.setState(2);
                    break;

            }
        });
    }

    /**
     * setChecked fires ShuffleClickListener when the checked state actually changes, so a state
     * pushed from the element is also sent back to it through setShuffle.
     */
    public void updateShuffle(RandomMode shuffle)
    {
        if(getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> {
            switch (shuffle) {
                case eRandomDisabled:
                    mShuffleButton.setChecked(false);
                    break;
                case eRandomEnabled:
                    mShuffleButton.setChecked(true);
                    break;
            }
        });
    }

    private class AudioButtonClickHandler implements View.OnClickListener {
        private StreamAction mAction;
        AudioButtonClickHandler(StreamAction action)
        {
            mAction = action;
        }

        @Override
        public void onClick(View v) {
            mAudioElement.sendAudioAction(mAction);
        }
    }

    /**
     * Fires on user taps and on programmatic setChecked calls from updateShuffle and from the
     * repeat-one case.
     */
    private class ShuffleClickListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mAudioElement.setShuffle(isChecked);
        }
    }

    /**
     * Maps the button's state at click time to a RepeatMode. Repeat-one also turns shuffle off on
     * the element and unchecks the box. If the box was checked, unchecking it fires
     * ShuffleClickListener, which sends setShuffle(false) a second time.
     */
    private class RepeatClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (mRepeatButton.getState()) {
                case NO_REPEAT:
                    mAudioElement.setRepeat(RepeatMode.eRepeatNone);
                    break;
                case REPEAT_ALL:
                    mAudioElement.setRepeat(RepeatMode.eRepeatAll);
                    break;
                case REPEAT_ONE:
                    mAudioElement.setRepeat(RepeatMode.eRepeatOne);
                    mAudioElement.setShuffle(false);
                    mShuffleButton.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Refreshes only the part named by the data type; other data types are ignored.
     */
    private class AudioUpdateHandler implements TioAudioController.AudioElementUpdateListener
    {

        @Override
        public void onUpdate(TioAudioController.AudioDataType dataType) {
            switch (dataType) {

                case PLAY_STATUS:
                    updateButtons(mAudioElement.getPlayStatus());
                    break;
                case REPEAT:
                    updateRepeat(mAudioElement.getRepeat());
                    break;
                case SHUFFLE:
                    updateShuffle(mAudioElement.getShuffle());
                    break;
            }
        }
    }

    /**
     * Hands the same element to the share dialog under the "element" key, the same key that
     * setArguments here reads.
     */
    private class StreamShareClickHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putParcelable("element", mAudioElement);
            StreamShareDialogFragment dialog = new StreamShareDialogFragment();
            dialog.setArguments(args);

            dialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Goes solo through the callback when one is set, and otherwise makes the slave element leave
     * stream share directly.
     */
    private class GoSoloHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if(mCallback!=null)
                mCallback.onGoSolo();
            else
                mSlaveElement.leaveStreamShare();
        }
    }
}
