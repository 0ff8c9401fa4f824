/*
 * Shows a dialog where the user names an element and assigns it to a room, then writes the result
 * through a BASClient. onCreate closes the dialog when no adapter was supplied. onStart sets the
 * content view, builds the ViewHolder that binds inputs and listeners, and ends beacon mode for
 * the element. Editing the room text shows or hides the save button through canSave. Saving
 * validates the name and room, takes one of several room-update branches, writes the element into
 * the caller's map and adapter, advances an optional beacon sequence and dismisses.
 */
package com.cyverel.tiopro.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.SplashActivity;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NameYourElementDialogFragment extends AppCompatDialogFragment {
    private static final Logger LOG = LoggerFactory.getLogger(NameYourElementDialogFragment.class.getSimpleName());

    private static final String RAMP_RATE = "Ramp Rate";

    /**
     * One client per fragment; every room and element lookup and write in this dialog goes through
     * it, and it also carries the product-info response listener.
     */
    private final BASClient cli = new BASClient();

    /**
     * Built in onStart after the content view is set, so it stays null until the dialog first
     * starts.
     */
    private ViewHolder viewHolder;

    /**
     * The element being edited; it is null only when a caller passes null, as the no-arg
     * constructor does.
     */
    private final Element element;

    private final ManageElementsAdapter mAdapter;

    /**
     * The caller's element map keyed by element id; a successful save puts the edited element back
     * under element.getId().
     */
    private final SparseArray<Element> source;

    /**
     * Optional; when set, each save either steps its beacon sequence to the next element or closes
     * it.
     */
    private final BeaconElementDialogFragment mBeaconDialog;

    /**
     * Created in onCreateView because it needs the activity; warn checks for null before using it.
     */
    private ToastHelper toast;

    /**
     * The framework recreates fragments through this constructor. The element and its list aren't
     * kept, so the restored dialog closes in onCreate.
     */
    public NameYourElementDialogFragment() {
        this(null, null, null, null);
    }

    /**
     * A null element is only logged here; onStart later reads it inside a block that catches
     * NullPointerException.
     */
    public NameYourElementDialogFragment(Element element, ManageElementsAdapter mAdapter, SparseArray<Element> source, BeaconElementDialogFragment dialog) {
        if (element == null)
            LOG.warn("ctor: received null element!");
        this.element = element;
        this.mAdapter = mAdapter;
        this.mBeaconDialog = dialog;
        this.source = source;
    }

    /**
     * Used outside a beacon sequence: with no beacon dialog, save just updates and dismisses.
     */
    public NameYourElementDialogFragment(Element element, ManageElementsAdapter mAdapter, SparseArray<Element> source) {
        this(element, mAdapter, source, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the framework builds the dialog.
        super.setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        // A retained instance keeps its final fields across configuration changes instead of being
        // rebuilt through the no-arg constructor.
        super.setRetainInstance(true);
        // Save needs the adapter, so an instance without one closes straight away.
        if (mAdapter == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // deliberately NOT including the parent view here
        View dialogLayout = inflater.inflate(R.layout.dialog_setup_edit_element, container, false);
        // Kept for warn, which shows the missing-name and missing-room messages.
        toast = new ToastHelper(getActivity());
        return dialogLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null) {
            return; // sometimes we get a null dialog -- weird framework race (?)
        }
        try {
            dialog.setCanceledOnTouchOutside(false);
            // The edit title is used when the element already has a name; otherwise the name title
            // is used.
            dialog.setTitle((element.getName() != null) ? R.string.name_element_edit : R.string.name_element_name);
            // TIO_CONNECT elements are closed right after the title is set, so no views are bound
            // and beacon mode is not ended for them.
            if (element.getProductType() == BASProductType.TIO_CONNECT) {
                dialog.dismiss();
                return;
            }

            // The content view must be in place before the ViewHolder, which finds every view by
            // id on the dialog.
            dialog.setContentView(R.layout.dialog_setup_edit_element);
            viewHolder = new ViewHolder(dialog);
            cli.endBeaconMode(element);
            dialog.show();

        } catch (NullPointerException npe) {
            LOG.warn("onStart: null pointer involving dialog={}; Android framework race?", dialog);
        }
    }

    /**
     * Only music-capable product types are cast to AudioElement and reset; others return
     * unchanged. Some save branches call this and others do not.
     */
    private void initSettings(Element element) { // apply factory default settings to element
        if ( !element.getProductType().isMusicCapable() ) return;
        ((AudioElement)element).factoryResetSettings();
    }

    /**
     * The listener fields below are initialized before this constructor body runs, so they are
     * non-null when they are registered.
     */
    class ViewHolder {
        EditText nameInput;
        SwitchCompat dimmerEnable;
        AutoCompleteTextView roomInput;
        Button cancelButton, saveButton, replaceButton;
        ImageButton infoButton;

        public ViewHolder(Dialog v) {
            nameInput = (EditText) v.findViewById(R.id.setup_dialog_edit_name);
            dimmerEnable = (SwitchCompat) v.findViewById(R.id.setup_dialog_dimmer_switch);
            roomInput = (AutoCompleteTextView) v.findViewById(R.id.setup_dialog_edit_room);
            roomInput.setOnEditorActionListener(roomText_onEditorAction);
            // The watcher is registered before the room text is filled in below, so that setText
            // already sets the save button's visibility.
            roomInput.addTextChangedListener(onSpaceChanged);

            // The suggestions are a snapshot of room names taken when the views are bound; rooms
            // added later don't appear until the dialog is rebuilt.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1,
                    getRoomSuggestions());
            roomInput.setAdapter(adapter);

            cancelButton = (Button) v.findViewById(R.id.name_element_dialog_cancel_btn);
            cancelButton.setOnClickListener(noChangesButton_onClick);

            saveButton = (Button) v.findViewById(R.id.name_element_dialog_save_btn);
            saveButton.setOnClickListener(saveButton_onClick);
            // Save starts hidden and is shown only by onSpaceChanged when canSave accepts the room
            // text. Name edits don't change it.
            saveButton.setVisibility(View.GONE);

            replaceButton = (Button) v.findViewById(R.id.setup_dialog_button_replace_element);
            replaceButton.setOnClickListener(replaceButton_onClick);
            replaceButton.setVisibility(SplashActivity.isDebugMode ? View.VISIBLE : View.GONE);

            infoButton = (ImageButton) v.findViewById(R.id.name_element_dialog_info_btn);
            infoButton.setOnClickListener(infoButton_onClick);

            // TL4G3 starts with the switch on and TL4G3S with it off; save maps the switch back to
            // one of these two types.
            if (isTL4Gen3(element)) {
                dimmerEnable.setVisibility(View.VISIBLE);
                if (element.getProductType() == BASProductType.TL4G3S)
                    dimmerEnable.setChecked(false);
                else
                    dimmerEnable.setChecked(true);
            } else dimmerEnable.setVisibility(View.GONE);

            ImageView elementImage = (ImageView) v.findViewById(R.id.setup_element_id_image);
            // Types without a case get resource id 0.
            elementImage.setImageResource(getDrawableResIdFor(element.getProductType()));

            if (element.getName() != null) {
                nameInput.setText(element.getName());
            }

            if (element.isConfigured()) {
                // For a configured element this fires onSpaceChanged, so save can show at once for
                // its current room.
                roomInput.setText(element.getRoomName());
            }

        }

        /**
         * Audio, thermostat and lighting types share one image per group; any other type falls out
         * of the switch and returns 0.
         */
        private int getDrawableResIdFor(BASProductType type) {
            switch (type) {
                case AZSS1:
                case AZTS7:
                    return R.drawable.ic_add_audio_lrg;
                case NEST:
                case HONEYWELL:
                    return R.drawable.ic_add_tstat_lrg;
                case TL4:
                case TL4S:
                case TL4G3:
                case TL4G3S:
                case MTL4:
                case MTL4S:
                case TLLMP:
                case TLLMPS:
                case MTLLMP:
                case MTLLMPS:
                    return R.drawable.ic_add_lighting_lrg;
            }
            return 0;
        }

        /**
         * Shows a placeholder dialog at once, then registers the listener before requesting the
         * info so the response can't arrive unhandled. The reply replaces the message on the UI
         * thread and is dropped if the fragment has lost its activity.
         */
        private final View.OnClickListener infoButton_onClick = v -> {
            final AlertDialog d = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                    .setTitle(R.string.product_info_title)
                    .setMessage(R.string.product_info_message)
                    .show();
            cli.setProductInfoResponseListener(response -> {
                Activity activity = getActivity();
                if (activity != null)
                    activity.runOnUiThread(() -> d.setMessage(response.toDisplayMessage()));
            });
            cli.getProductInfo(element);
        };

        private final TextWatcher onSpaceChanged = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton.setVisibility(canSave(s.toString()) ? View.VISIBLE : View.GONE);
            }
        };

        private final TextView.OnEditorActionListener roomText_onEditorAction = (v, actionId, event) -> {
            // IME actions that come without a key event return false here, except Done.
            if (event == null && actionId != EditorInfo.IME_ACTION_DONE) return false;
            // If triggered by an enter key, this is the event; otherwise, this is null.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                // Enter or Done on a room name that already exists returns false and doesn't save;
                // only a new room name triggers save from the keyboard.
                String room = getSpaceText();
                if (cli.isRoom(room))
                    return false;

                saveButton.performClick();
                return true;
            }
            return false;
        };

        /**
         * Scans all elements for one of the same product type whose trimmed name and room equal
         * the typed values, ignoring case, and calls replaceElement for each match. For example,
         * "Porch" in "Front" matches a stored " porch " in "FRONT". Entries missing a name or room
         * are skipped.
         */
        private final View.OnClickListener replaceButton_onClick = view -> {
            String name = getNameText();
            String space = getSpaceText();
            if (!validate(name) || !validate(space)) {
                return;
            }
            SparseArray<Element> sourceList = cli.getAllElements();
            for (int i = 0; i < sourceList.size(); i++) {
                Element source = sourceList.valueAt(i);
                BASProductType sType = source.getProductType();
                if (source.getName() == null || source.getRoomName() == null)
                    continue;
                String sName = source.getName().trim();
                String sSpace = source.getRoomName().trim();
                if (sType == element.getProductType() &&
                        sName.equalsIgnoreCase(name) &&
                        sSpace.equalsIgnoreCase(space)) {
                    // got the match
                    cli.replaceElement(element, source);
                }
            }
        };

        /**
         * Returns true for a room that doesn't exist yet or for a non-exclusive element. Otherwise
         * a music-capable element needs a room without audio elements and a thermostat needs one
         * without climate elements. For example, a thermostat typed into a room that already has a
         * climate element returns false, so save stays hidden.
         */
        private boolean canSave(String space) {
            if (!cli.isRoomSafely(space))
                return true;
            if (!element.isExclusiveType())
                return true;
            int rId = cli.getRoomByNameSafely(space).getID();
            if (element.isMusicCapable()) {
                if (!cli.hasAudioElements(rId))
                    return true;
            }
            if (element.isThermostat()) {
                if (!cli.hasClimateElements(rId))
                    return true;
            }
            return false;
        }

        private String getNameText() {
            return nameInput.getText().toString().trim();
        }

        private String getSpaceText() {
            return roomInput.getText().toString().trim();
        }

        private boolean validate(String s) {
            return !s.trim().isEmpty();
        }

        private final View.OnClickListener noChangesButton_onClick = view -> {
            tryDismiss();
        };

        /**
         * The name is checked before the room, so with both empty only the missing-name warning
         * shows.
         */
        private final View.OnClickListener saveButton_onClick = view -> {
            String elementName = getNameText();
            if (!validate(elementName)) {
                warn(R.string.name_element_dialog_name_missing);
                return;
            }
            String roomName = getSpaceText();
            if (!validate(roomName)) {
                warn(R.string.name_element_dialog_space_missing);
                return;
            }
            Log.w("Test", "The new Room name is  --------------------------------------" + roomName + "   and name is " + cli.getRoomById(element.getRoom()).getName());
            //TL4G3 and TL4G3S need to switch the product type from the UI
            if(isTL4Gen3(element)) {
                if (dimmerEnable.isChecked()) {
                    element.setProductType(BASProductType.TL4G3);
                } else {
                    element.setProductType(BASProductType.TL4G3S);
                }
            }
            // New room name, and the current room holds only this element and has no shades: the
            // room is renamed in place instead of moving the element.
            if(!cli.isRoom(roomName) && (element.getRoom() != 0 && cli.getRoomById(element.getRoom()).getNumberOfElements() == 1) && !(cli.hasShades(cli.getRoomById(element.getRoom())))){
                    Room room = cli.getRoomById(element.getRoom());
                    room.setRoomName(roomName);
                    cli.setSystemDefinition(room);
                    element.setName(elementName);
                    cli.updateElement(element);
                    initSettings(element);
            } else
                    if(cli.isRoom(roomName) && (element.getRoom() != 0 && (cli.getRoomById(element.getRoom()).getNumberOfElements() <= 1  && !(cli.getRoomByName(roomName).getName().equals(cli.getRoomById(element.getRoom()).getName()))) )) {
                            // Target room exists and has a different name, and the old room holds
                            // at most one element. The old room is deleted if isEmpty reports it,
                            // or gets a virtual id if it has no elements. The element joins the
                            // target and takes a new sequential id when the target is virtual.
                            LOG.info("saveButton_onClick: alpha");
                            Room oldRoom =cli.getRoomById(element.getRoom());
                            if ((cli.isEmpty(oldRoom))) {
                                cli.deleteSystem(oldRoom);
                            } else
                            if (oldRoom.hasNoElements()) {
                                oldRoom.setID(cli.nextVirtualId());
                            }

                        element.setName(elementName);
                      Room existingRoom = cli.getRoomByName(roomName);
                      existingRoom.addElement(element);
                      if(existingRoom.isVirtual()){
                          int newId = cli.nextSequentialRoomId();
                          element.setRoom(newId);
                      }else
                        element.setRoom(existingRoom.getID());
                      cli.setSystemDefinition(existingRoom);
                      cli.updateElement(element);
                    } else
                        if (element.getRoom() != 0 && cli.getRoomById(element.getRoom()).getName().equals(roomName) && !element.getName().equals(elementName) ) {
                            // Same room name with a changed element name: only the name is
                            // updated.
                            element.setName(elementName);
                            cli.updateElement(element);

                        } else
                            if (cli.isRoom(roomName) && (element.getRoom() != 0)){
                            // Existing room and an element already in a room: the element moves
                            // only if the room name differs, then the name is always updated. A
                            // virtual target is added as a new definition; otherwise it replaces
                            // the stored one.
                            LOG.info("saveButton_onClick: bravo");
                            if(!Objects.equals(roomName.toString(), cli.getRoomById(element.getRoom()).getName().toString())){

                            Room oldRoom = cli.getRoomById(element.getRoom());
                            oldRoom.removeElement(element);
                            cli.setSystemDefinition(oldRoom);
                                Room existRoom = cli.getRoomByNameSafely(roomName);
                                // An id of 0 is logged as no room found, and the move still
                                // continues with that room.
                                if (existRoom.getID() == 0) {
                                    LOG.error("saveButton_onClick: no room found with name={}", roomName);
                                    // TODO? come up with fallback behavior, or toss the exception, or announce dialog, ...
                                }
                                existRoom.addElement(element);
                                element.setRoom(existRoom.getID());
                                if (existRoom.isVirtual())
                                    cli.addSystemDefinition(existRoom);
                                else
                                    cli.setSystemDefinition(existRoom);
                            }
                            element.setName(elementName);
                            cli.updateElement(element);
                        } else  if (!cli.isRoom(roomName)){
                      // Any room name not yet known: the element leaves its current room, and a
                      // room left empty that isEmpty doesn't report gets a virtual id. A new Room
                      // with the typed name is added, and the element takes the next sequential
                      // room id.
                      LOG.info("saveButton_onClick: charlie");
                      Room existingRoom = cli.getRoomById(element.getRoom());
                      existingRoom.removeElement(element);


                      if( (!cli.isEmpty(existingRoom)) && (existingRoom.hasNoElements())){
                          existingRoom.setRoomID(cli.nextVirtualId());
                          cli.setSystemDefinition(existingRoom);
                      }
                      Room virtualRoom = new Room();
                      virtualRoom.setRoomName(roomName);
                      virtualRoom.addElement(element);
                      cli.addSystemDefinition(virtualRoom);
                      int newId = cli.nextSequentialRoomId();
                      element.setRoom(newId);
                      element.setName(elementName);
                      cli.updateElement(element);
                      initSettings(element);
                    } else {
                            // Reached only for an existing room while the element has room id 0,
                            // since the earlier branches take every other case; the room id is
                            // found by exact name.
                            LOG.info("saveButton_onClick: delta");
                            Room room = cli.getRoomById(getRoomIdByName(roomName));
                            room.addElement(element);
                            element.setName(elementName);
                            cli.updateElement(element);
                            initSettings(element);
                            cli.setSystemDefinition(room);
                        }
            // handle room appropriately
            element.setRoomName(roomName);
            // Every branch ends here: room name on the element, map entry, adapter refresh, and
            // the beacon step before the dismiss.
            source.put(element.getId(), element);
            mAdapter.update(element);
            tryContinueBeaconSequence();
            tryDismiss();
        };

        /**
         * Does nothing without a beacon dialog. When all elements are configured it closes that
         * dialog and toasts; otherwise it beacons the next element.
         */
        private void tryContinueBeaconSequence() { // if we are in a beacon sequence, go to next element
            if (mBeaconDialog == null) return;
            if (mBeaconDialog.allElementsConfigured()) {
                mBeaconDialog.dismiss();
                new ToastHelper(getActivity()).toast(R.string.all_elements_configured);
                return;
            }
            mBeaconDialog.beaconElement(BeaconElementDialogFragment.BeaconDirection.NEXT);
        }

        private void tryDismiss() {
            // getDialog can return null, as onStart also allows for.
            if (getDialog() != null)
                getDialog().dismiss();
        }
    }

    /**
     * Names come in the SparseArray's ascending key order, one entry per room.
     */
    private String[] getRoomSuggestions() {
        SparseArray<Room> rooms = cli.getRooms();
        String[] suggestions = new String[rooms.size()];
        for (int i = 0; i < rooms.size(); i++) {
            suggestions[i] = rooms.valueAt(i).getName();
        }
        return suggestions;
    }

    /**
     * Linear, case-sensitive scan in which the last match wins and 0 means none. For example, with
     * "Den" stored under id 3, "Den" gives 3 and "den" gives 0.
     */
    public int getRoomIdByName(String roomName) {
        int roomId = 0;
        SparseArray<Room> rooms = cli.getRooms();
        for (int i = 0; i < rooms.size(); i++) {
            Room r = rooms.valueAt(i);
            if (r.getName().equals(roomName)) {
                roomId = r.getID();
            }
        }
        return roomId;
    }

    /**
     * True only for TL4G3 and TL4G3S, the two types the dimmer switch toggles between.
     */
    private Boolean isTL4Gen3(Element element) {
        if (element.getProductType().equals(BASProductType.TL4G3))
            return true;
        else if (element.getProductType().equals(BASProductType.TL4G3S))
            return true;
        else
            return false;
    }

    /**
     * Messages before onCreateView are dropped because the toast helper doesn't exist yet.
     */
    private void warn(@StringRes int msg) {
        if (toast != null)
            toast.toast(msg);
    }
}
