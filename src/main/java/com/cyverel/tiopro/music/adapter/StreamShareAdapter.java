/*
 * Backs a list of rooms that can join or leave a StreamShare led by one master audio element. The
 * constructor keeps, per room, the first element that follows no master or follows this master,
 * leaving out the master itself. getView binds each row's volume slider, mute toggle and room
 * button to that element. Tapping the room name adds or removes the element as a follower, is
 * refused at the follower limit or when the element leads another share, and shows a spinner
 * dialog for a fixed time. The shared needsDebounce flag stops element volume updates from moving
 * a slider while the user is dragging one.
 */
package com.cyverel.tiopro.music.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.StreamShareDialogFragment;
import com.cyverel.tiopro.music.helpers.TioAudioController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StreamShareAdapter extends BaseAdapter {

    /**
     * Caches the row's views in the row's tag, plus the element last bound to the row and its
     * update listener, so a recycled row can unregister that listener.
     */
    public static class ViewHolder{
        CheckBox roomCheck;
        SeekBar volume;
        Button roomName;
        ToggleButton mute;
        TextView  sharedText;
        AudioElement element;
        TioAudioController.AudioElementUpdateListener updateListener;
    }

    private static final String TAG = "StreamShareAdapter";
    /**
     * Counts followers only: adding is blocked once the master has 5, so the warning reports 6
     * elements with the master included.
     */
    private final int STREAMSHARE_MAX_SIZE = 5;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private BASClient mClient;
    private AudioElement mMasterAudioElement;
    private List<AudioElement> mMasterElements = new ArrayList<>();
    /**
     * Shared by all rows: it is set when any slider is touched and cleared 250 ms after release.
     * While it is set, volume updates from elements do not move any slider.
     */
    private boolean needsDebounce = false;
    private int debounceTime = 250;
    private Handler mHandler = new Handler();
    /**
     * Starts null, so the first isShowing call throws and the catch absorbs it.
     */
    private Dialog mDialog;

    /**
     * The fragment must already be attached, since its activity is the context for every dialog
     * and the source of the inflater.
     */
    public StreamShareAdapter(AudioElement mMasterAudioElement, StreamShareDialogFragment fragment){
        mActivity = fragment.getActivity();
        this.mMasterAudioElement = mMasterAudioElement;
        mInflater = fragment.getActivity().getLayoutInflater();
        mClient = new BASClient();
        extractMasterElements();
    }

    private void buildLimitWarning(){
        AlertDialog limitWarning = new AlertDialog.Builder(mActivity)
                .setTitle("Maximum Number of Followers")
                .setMessage("You are not allowed to have more than "+(STREAMSHARE_MAX_SIZE + 1)+" elements in a StreamShare.\nPlease remove some other followers before adding this one.")
                .setPositiveButton("Okay", null)
                .create();
        mActivity.runOnUiThread(limitWarning::show);
    }

    private void buildIsMasterWarning(String elementName){
        AlertDialog isMasterWarning = new AlertDialog.Builder(mActivity)
                .setTitle(elementName+" is in Use")
                .setMessage(String.format(Locale.ENGLISH, "%s is already the leader in another StreamShare. " +
                        "Please remove all of %s's followers before adding it to a new StreamShare", elementName, elementName))
                .setPositiveButton("Okay", null)
                .create();
        mActivity.runOnUiThread(isMasterWarning::show);
    }

    /**
     * Replaces any open spinner and asks the element to follow the master. The dismiss runs after
     * 3 s without waiting on the join, and it reads mDialog at that moment, so it closes whichever
     * spinner is current.
     */
    private void addRoomToShare(AudioElement audioElement){
        try {
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
        mDialog = new Dialog(mActivity, R.style.TioTheme_Dialog);
        mDialog.setContentView(R.layout.dialog_spinner);
        mDialog.setTitle(R.string.streamshare_adding);
        mDialog.show();
        audioElement.joinStreamShareMaster(mMasterAudioElement);
        mHandler.postDelayed(()->mDialog.dismiss(), 3000);
    }

    /**
     * Does the same as adding but with a 1 s spinner. Here an exception from the old dialog is
     * swallowed without logging.
     */
    private void removeRoomFromStreamshare(AudioElement audioElement) {
        try {
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        } catch (Exception e){
        }
        mDialog = new Dialog(mActivity, R.style.TioTheme_Dialog);
        mDialog.setContentView(R.layout.dialog_spinner);
        mDialog.setTitle(R.string.streamshare_removing);
        mDialog.show();
        audioElement.leaveStreamShare();
        mHandler.postDelayed(() -> mDialog.dismiss(), 1000);
    }

    /**
     * Rebuilds the row list from scratch. It keeps one candidate per room, skips rooms with none,
     * and leaves out a room whose candidate is the master itself. It refreshes each kept element's
     * settings.
     */
    private void extractMasterElements(){
        mMasterElements = new ArrayList<>();
        List<Room> roomsAsList = mClient.getRoomsAsList();
        for(Room room : roomsAsList){
            AudioElement audioElement = getMasterAudioElement(room);
            if(audioElement != null && !audioElement.equals(mMasterAudioElement)){
                audioElement.refreshSettings();
                mMasterElements.add(audioElement);
            }
        }
    }

    /**
     * Scans all elements in the client's order, so when a room has several qualifying elements the
     * earliest one wins. It returns null when none qualifies.
     */
    private AudioElement getMasterAudioElement(Room room){
        for(AudioElement audioElement : mClient.getAllAudioElementsList()){
            if(audioElement.getRoom() == room.getID() && (audioElement.getStreamShareMaster() == null || audioElement.getStreamShareMaster().equals(mMasterAudioElement))){
                return audioElement;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mMasterElements.size();
    }

    @Override
    public AudioElement getItem(int i) {
        return mMasterElements.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AudioElement aE = getItem(position);
        final Room r = mClient.getRoomById(aE.getRoom());
        final ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_streamshare_room, parent, false);
            holder.roomName = (Button) view.findViewById(R.id.streamshare_room_toggle_text);
            holder.volume = (SeekBar) view.findViewById(R.id.streamshare_volume_slider);
            holder.mute = (ToggleButton) view.findViewById(R.id.streamshare_muteTB);
            holder.roomCheck = (CheckBox) view.findViewById(R.id.streamshare_room_checkbox);
            holder.sharedText = (TextView) view.findViewById(R.id.streamshare_room_text);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // The slider shows the magnitude of the volume, so a reading of -20 appears as 20.
        mActivity.runOnUiThread(()-> holder.volume.setProgress(Math.abs(aE.getVolume())));
        holder.volume.setOnSeekBarChangeListener(new VolumeHandler(aE));
        // Detaches the old listener first, so that loading the element's current mute state does
        // not call setMute back on it.
        holder.mute.setOnCheckedChangeListener(null);
        holder.mute.setChecked(aE.isMuted());
        holder.mute.setOnCheckedChangeListener(new MuteButtonHandler(aE));
        holder.roomName.setText(r.getName());
        holder.roomName.setTag(aE);
        holder.roomName.setOnClickListener((v)->{
            // The limit applies only to adding. With 5 followers an unchecked row shows the
            // warning, while a checked row can still be removed.
            if(!holder.roomCheck.isChecked() && mMasterAudioElement.getStreamShareFollowers().size() >= STREAMSHARE_MAX_SIZE){
                buildLimitWarning();
                return;
            }
            AudioElement audioEl = (AudioElement)v.getTag();
            if(holder.roomCheck.isChecked()){
                removeRoomFromStreamshare(audioEl);
                holder.roomCheck.setChecked(false);
                holder.sharedText.setVisibility(View.GONE);
            }else{
                // An element that has followers of its own leads another share, so it cannot join
                // this one.
                if(audioEl.getStreamShareFollowers().size() > 0){
                    buildIsMasterWarning(audioEl.getRoomName());
                    return;
                }
                addRoomToShare(audioEl);
                holder.roomCheck.setChecked(true);
                holder.sharedText.setVisibility(View.VISIBLE);
            }
        });
        // Recomputes the check from the master's followers on every bind, so a recycled row does
        // not keep its previous state. A follower counts only when its ID matches and its master
        // is non-null.
        holder.roomCheck.setChecked(false);
        holder.sharedText.setVisibility(View.GONE);
        for(AudioElement el : mMasterAudioElement.getStreamShareFollowers()){
            if(el != null && el.getId() == aE.getId() && el.getStreamShareMaster() != null){
                holder.roomCheck.setChecked(true);
                holder.sharedText.setVisibility(View.VISIBLE);
            }
        }
        // A recycled row drops the listener of the element it showed before.
        if(holder.updateListener != null){
            holder.element.unregisterUpdateListener(holder.updateListener);
        }
        holder.element = aE;
        // Ignores all data types except VOLUME, and skips moving the slider during a drag so the
        // thumb does not jump under the finger.
        holder.updateListener = audioDataType -> {
            if(audioDataType == TioAudioController.AudioDataType.VOLUME && !needsDebounce){
                holder.volume.setProgress(aE.getVolume());
            }
        };
        aE.registerUpdateListener(holder.updateListener);

        return view;
    }


    /**
     * A new handler is attached on each bind, and it sends changes to the element bound at that
     * time.
     */
    class VolumeHandler implements SeekBar.OnSeekBarChangeListener{

        AudioElement aE;
        VolumeHandler(AudioElement element){
            aE = element;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // only user changes to even values are sent
            if(b && aE.getVolume() != i && (i%2 != 1)){
                // Values equal to the current volume are skipped too. Dragging from 40 to 41 sends
                // nothing, and reaching 42 sends 42.
                aE.setVolume(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            needsDebounce = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends the final position on release even when it is odd, so the element ends at the
            // exact slider value.
            aE.setVolume(seekBar.getProgress());
            Handler h = new Handler();
            try{Looper.prepare();}catch(Exception e){Log.e(TAG, e.getMessage());}
            // Keeps the debounce for 250 ms after release, so updates that arrive right after the
            // drag cannot pull the slider back.
            h.postDelayed(()->needsDebounce = false, debounceTime);
        }
    }
    /**
     * Sends each toggle change to the element. Because it is attached only after the bound state
     * is set, only later changes reach the element.
     */
    private class MuteButtonHandler implements CompoundButton.OnCheckedChangeListener{
        AudioElement aE;
        MuteButtonHandler(AudioElement element){
            aE = element;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            aE.setMute(b);
        }
    }
}
