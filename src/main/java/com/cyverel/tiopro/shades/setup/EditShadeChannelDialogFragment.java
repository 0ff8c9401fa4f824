/*
 * Runs the dialog that adds a channel to a shade element, or edits one existing channel when it is
 * given a ShadeData other than NIL. onStart fills the number picker with the element's free
 * channels, plus the edited shade's own channel, and in edit mode fills in the name and channel.
 * Next checks the name and opens room selection. The chosen room produces a new ShadeData, which
 * is put into the element's collection before old entries are cleaned up. The room definition is
 * sent, then the element definition is uploaded behind a loading dialog: success reports to the
 * callback and closes the dialog, and failure restores the collection's previous entries.
 */
package com.cyverel.tiopro.shades.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.jbas.shades.ShadeDataCollection;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.utils.Convert;
import com.cyverel.jbas.utils.TextValidation;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.RoomSelectionDialogFragment;

import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditShadeChannelDialogFragment extends AppCompatDialogFragment {
    private final static Logger LOG = LoggerFactory.getLogger(EditShadeChannelDialogFragment.class.getSimpleName());
    private static final String TAG_ROOM_SELECTION_DIALOG = "Room Selection Dialog";

    /**
     * Each dialog has its own client; the validator is static and shared by all instances.
     */
    private final BASClient cli = new BASClient();
    private static final TextValidation val = new TextValidation();

    private EditCompleteCallback mCallback;

    private final ConnectShadeElement elem;
    private final ShadeData data;
    private ToastHelper toaster;
    private ViewHolder h;

    /**
     * The framework recreates fragments through this constructor. The shade element isn't kept, so
     * the restored dialog closes in onCreate.
     */
    public EditShadeChannelDialogFragment() {
        this(null, null);
    }

    public EditShadeChannelDialogFragment(ConnectShadeElement elem) {
        super();
        this.elem = elem;
        // NIL marks add mode and is compared by identity everywhere in this class.
        data = ShadeData.NIL;
    }

    public EditShadeChannelDialogFragment(ConnectShadeElement elem, ShadeData data) {
        super();
        this.elem = elem;
        this.data = data;
    }

    /**
     * Returns the element's free channels plus, in edit mode, the shade's current channel so it
     * can keep it; for example, free {3, 5} while editing channel 2 gives {2, 3, 5} as strings for
     * the picker.
     */
    private Set<String> getAvailableChannels() {
        Set<Integer> unocc = elem.getUnoccupiedChannels();
        if(data != ShadeData.NIL) {
            unocc.add(data.channel);
        }
        return Convert.toStrings(unocc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, so it is set here.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (elem == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().setContentView(R.layout.fragment_edit_shade);
        getDialog().setTitle(R.string.shades_edit_dialog_header);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        toaster = new ToastHelper(getActivity());

        h = new ViewHolder(getDialog());

        // The picker must be filled before configure, because setChannel searches the displayed
        // values.
        h.configureChannelPicker(getAvailableChannels());

        // In add mode the name starts empty and the picker stays on its first entry.
        if (data != ShadeData.NIL) {
            h.configure(data);
        }
    }

    public void setCallback(EditCompleteCallback cb) {
        mCallback = cb;
    }

    public interface EditCompleteCallback {
        void onEditComplete(ShadeData newData);
    }

    class ViewHolder {
        NumberPicker numberPicker;
        EditText nameText;
        Button nextButton, cancelButton;

        public ViewHolder(Dialog v) {
            numberPicker = v.findViewById(R.id.shade_channel_number_picker);
            nameText = (EditText)v.findViewById(R.id.shade_channel_name);
            nameText.requestFocus();

            nextButton = v.findViewById(R.id.shade_edit_next_button);
            nextButton.setOnClickListener(nextButton_onClick);

            cancelButton = v.findViewById(R.id.shade_edit_cancel_button);
            cancelButton.setOnClickListener(cancelButton_onClick);
        }

        public void configure(ShadeData data) {
            setName(data.displayName);
            setChannel(data.channel);
        }

        public void configureChannelPicker(Set<String> channels) {
            // An empty set is logged, the next button is disabled and the picker is left unconfigured.
            if (channels.size() == 0) {
                LOG.error("configureChannelPicker: got empty entries");
                nextButton.setEnabled(false);
                return;
            }

            // Picker values run from 1 to the number of channels and index the displayed strings;
            // with three channels, value 2 shows the second string.
            numberPicker.setMinValue(1);
            numberPicker.setMaxValue(channels.size());
            numberPicker.setWrapSelectorWheel(true);
            numberPicker.setDisplayedValues(channels.toArray(new String[channels.size()]));
        }

        public void setChannel(int channel) {
            // In edit mode the set always holds the shade's own channel, so the picker is filled.
            // If the channel is not found, the selection stays where it was.
            for(int i = 0; i < numberPicker.getDisplayedValues().length; i++) {
                if(Integer.parseInt(numberPicker.getDisplayedValues()[i]) == channel) {
                    numberPicker.setValue(i + 1);
                    return;
                }
            }
        }

        public int getChannel()
        {
            final String[] nums = numberPicker.getDisplayedValues();
            // For example, displayed values {"2", "3", "5"} and value 3 read nums[2], giving
            // channel 5.
            final String val = nums[numberPicker.getValue() - 1]; // 0-indexed array; 1-indexed NumberPicker
            final int chan = Integer.parseInt(val);
            return chan;
        }

        public void setName(String name) {
            nameText.setText(name);
        }

        public String getName() {
            return nameText.getText().toString();
        }

        /**
         * Any name the shared TextValidation rejects is refused; the toast shown for a refusal
         * refers to an empty name.
         */
        public boolean isValid() {
            final String s = nameText.getText().toString();
            return val.isSanitized(s);
        }

        /**
         * Does nothing in add mode. Moving channel 2 to channel 5 removes the entry at 2, where
         * the new entry at 5 was already put. Moving from room "Den" to "Kitchen" asks the client
         * to prune the old room.
         */
        private void housekeeping(ShadeData oldData, ShadeData newData, ShadeDataCollection allElements) {
            if (oldData == ShadeData.NIL) {
                return;
            } else if (oldData.channel != newData.channel) {
                allElements.remove(data.channel);
            }

            // Rooms are compared by name, not id, and Objects.equals treats two null names as the
            // same.
            if (Objects.equals(oldData.roomName, newData.roomName))
                return;

            cli.pruneUnusedVirtualRoom(oldData.roomId, oldData.roomName);
        }

        void onNextClicked(View v) {
            if(!isValid()) {
                toaster.toast(R.string.shade_validate_name_empty);
            } else {
                // The chosen room comes back through onRoomSelected.
                new RoomSelectionDialogFragment(roomSelectedCallback).show(getFragmentManager(), TAG_ROOM_SELECTION_DIALOG);
            }
        }

        private final RoomSelectionDialogFragment.RoomSelectedCallback roomSelectedCallback = this::onRoomSelected;

        void onRoomSelected(Room r) {
            // The channel and name are read from the views when the room is chosen, not when next
            // was clicked.
            final ShadeData newData = new ShadeData(getChannel(), getName(), r.getID(), r.getName(), elem.getId());
            final ShadeDataCollection allElements = elem.getData();
            // The collection changes in memory first; the upload below makes the change last, and
            // the failure branch undoes these in-memory changes.
            allElements.put(newData);
            housekeeping(data, newData, allElements);

            // This is sent before the element upload, and the failure branch does not undo it or
            // the room pruning done in housekeeping.
            cli.setSystemDefinition(r);

            // The loading dialog has no buttons; only the send listener below closes it.
            AlertDialog loading = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog).
                setTitle(R.string.saving_changes).
                create();
            loading.show();

            // The loading dialog, the callback and the dismiss all wait for a successful send. A
            // failure is logged, the in-memory change is undone and the loading dialog closes.
            cli.updateConnectElementDefinition(elem, new FileTransferHandler.SendFileListener() {
                @Override
                public void onFileSent() {
                    loading.dismiss();

                    if(mCallback != null) {
                        mCallback.onEditComplete(newData);
                    }

                    // Closing comes after the callback, so the caller has the new data before this
                    // dialog goes away.
                    dismiss();
                }

                @Override
                public void onSendFailed(int reason) {
                    LOG.error("onSendFailed: editing {} {} to {} {}", data.connectElementId, data, newData);
                    // If moving 2 to 5 fails, the entry at 5 is removed and the old entry at 2 is
                    // put back; in add mode only the new entry is removed. The edit dialog stays
                    // open, so the user can try again.
                    allElements.remove(newData.channel);
                    if (data != ShadeData.NIL) {
                        allElements.put(data);
                    }
                    loading.dismiss();
                }
            });
        }

        private final View.OnClickListener nextButton_onClick = this::onNextClicked;

        /**
         * Closes without changing the element or calling the callback.
         */
        void onCancelClicked(View v) {
            dismiss();
        }

        private final View.OnClickListener cancelButton_onClick = this::onCancelClicked;
    }
}
