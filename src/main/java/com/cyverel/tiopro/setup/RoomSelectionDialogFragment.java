/*
 * Lets the user pick an existing room from a spinner or create a new one, then hands the chosen
 * Room to a RoomSelectedCallback. onStart sets the content view and fills a ViewHolder's spinner
 * from a RoomAdapter over cli.getRoomsAsList(); save passes the spinner selection to allFinished.
 * The new-room button opens a second plain Dialog whose SelectRoomViewHolder creates a Room from
 * the typed name and cli.nextVirtualId(), adds it to the client's room map and also goes through
 * allFinished. Both paths therefore share one exit that notifies the callback and closes the
 * selection dialog, and allFinished does nothing for a null room.
 */
package com.cyverel.tiopro.setup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.RoomAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomSelectionDialogFragment extends AppCompatDialogFragment {

    // Logger for this class
    private final static Logger LOG = LoggerFactory
            .getLogger(RoomSelectionDialogFragment.class.getSimpleName());

    private final BASClient cli = new BASClient();
    /**
     * A dialog built without a callback dismisses itself in onCreate, so allFinished's null check
     * only matters for the one-argument constructor given null.
     */
    private RoomSelectedCallback mCallback;

    /**
     * The framework recreates fragments through this constructor. The callback isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public RoomSelectionDialogFragment() {
    }

    /* The callback may be null, in which case no one is notified of the selected room. */
    public RoomSelectionDialogFragment(RoomSelectedCallback callback) {
        mCallback = callback;
    }

    /**
     * Notifies the callback of the selected room and dismisses the dialog.
     */
    private void allFinished( Room room ) {
        // With an empty room list the spinner's selection is null, so save leaves the dialog open;
        // the user can then cancel or create a room.
        if( room == null ) {
            return;
        }

        if( mCallback != null ) {
            // The callback runs on the calling thread, before the dismiss is posted to the UI
            // thread.
            mCallback.onRoomSelected(room);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mCallback == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setContentView(R.layout.dialog_fragment_room_selection);
        getDialog().setTitle(R.string.select_room);
        // Not cancelable and ignoring outside taps, so the dialog closes only through cancel or a
        // completed selection.
        getDialog().setCancelable( false );
        getDialog().setCanceledOnTouchOutside( false );
        ViewHolder holder = new ViewHolder( getDialog());
        // The room list is read each time onStart runs, so rooms added to the client while the
        // dialog was stopped appear when it restarts.
        holder.configure(new RoomAdapter(getActivity(), cli.getRoomsAsList()));
    }

    public interface RoomSelectedCallback{
        void onRoomSelected( Room room );
    }
    private class ViewHolder {
        private Spinner spinner;
        private Button saveButton;
        private Button cancelButton;
        private ImageButton newRoomButton;


        private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFinished(getSelectedRoom());
            }
        };


        private final View.OnClickListener cancelButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomSelectionDialogFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialog().dismiss();
                    }
                });
            }
        };

        private final View.OnClickListener newRoomButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate plain Dialog with the same theme, stacked above the selection dialog;
                // it is made non-cancelable below, so only its two buttons close it.
                final Dialog d = new Dialog(getActivity(), R.style.TioTheme_Dialog);
                d.setContentView(R.layout.dialog_select_room);
                d.setTitle(R.string.name_your_room);
                // The holder is not stored; its listeners keep the dialog and itself reachable for
                // as long as the buttons exist.
                new SelectRoomViewHolder(d);
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.show();
            }
        };

        public ViewHolder(Dialog d) {
            newRoomButton = (ImageButton) d.findViewById(R.id.room_selection_new_room_button);
            newRoomButton.setOnClickListener(newRoomButton_onClick);
            cancelButton = (Button) d.findViewById(R.id.room_selection_cancel);
            cancelButton.setOnClickListener(cancelButton_onClick);
            saveButton = (Button) d.findViewById(R.id.room_selection_save);
            saveButton.setOnClickListener(saveButton_onClick);
            // Looked up through the fragment's dialog, which is the same dialog passed in as d
            // from onStart.
            spinner = (Spinner) RoomSelectionDialogFragment.this.getDialog().findViewById(R.id.room_selection_spinner);
        }

        public void configure(RoomAdapter adapter) {
            spinner.setAdapter(adapter);
            // Selecting the first entry makes getSelectedRoom return a room whenever the list has
            // one; for an empty list the selection stays null.
            if (spinner.getCount() > 0) {
                spinner.setSelection(0);
            }
        }

        public Room getSelectedRoom() {
            return (Room)spinner.getSelectedItem();
        }
    }

    private class SelectRoomViewHolder {

        private Dialog d;

        private EditText nameText;
        private Button negativeButton;
        private Button positiveButton;

        private View.OnClickListener negativeButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        d.dismiss();
                    }
                });
            }
        };

        private View.OnClickListener positiveButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String roomName = nameText.getText().toString();

                // An empty name shows a short toast and keeps the naming dialog open; spaces count
                // as a name.
                if( roomName.isEmpty() ) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText( getActivity(), R.string.room_name_required, Toast.LENGTH_SHORT).show();
                        }
                    });

                    return;
                }

                // The id comes from the client's nextVirtualId, and the room is added to the
                // client's map under that id before the callback hears of it.
                final Room r = new Room( roomName, cli.nextVirtualId());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cli.getRooms().put( r.getID(), r );
                        allFinished( r );
                        // allFinished has already posted the selection dialog's dismiss, so a
                        // created room closes both dialogs.
                        d.dismiss();
                    }
                });
            }
        };

        public SelectRoomViewHolder(Dialog d) {
            this.d = d;
            nameText = (EditText)d.findViewById( R.id.editText );
            negativeButton = (Button)d.findViewById(R.id.negative_button);
            negativeButton.setOnClickListener(negativeButton_onClick);
            positiveButton = (Button)d.findViewById(R.id.positive_button);
            positiveButton.setOnClickListener(positiveButton_onClick);
        }
    }
}
