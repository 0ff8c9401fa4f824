package com.cyverel.tiopro.tv.actions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Sequence;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.tiopro.R;

import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Dialog Fragment allows the user to create a series of commands that will be executed sequentially.
 */
public class CreateActionSequenceDialogFragment extends AppCompatDialogFragment
{
    /**
     * Logs under the simple class name.
     */
    private final static Logger LOG = LoggerFactory.getLogger(CreateActionSequenceDialogFragment.class.getSimpleName());

    /**
     * Save needs at least this many canvas items. The check counts the adapter's own items, not
     * the footer view added to the ListView.
     */
    private final static int MIN_ACTIONS = 1;

    private final static String ACTION_STRING = "Action";

    private final BASClient cli = new BASClient();
    private final ConnectIRElement mElement;
    private SequenceCreatedListener mCreatedListener;

    private View mCreateActionSequenceView;

    /**
     * Set by startSequenceMode before the fragment starts. It is read in onStart,
     * getCompatibleName and the Save handler.
     */
    private boolean isDefineStartSequenceMode = false;
    private String mSourceName;

    private ViewHolder holder;
    private ActionSequenceCanvasAdapter canvasAdapter;


    /**
     * The framework recreates fragments through this constructor. The element isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public CreateActionSequenceDialogFragment() {
        this(null);
    }

    public CreateActionSequenceDialogFragment(ConnectIRElement element) {
        super();
        mElement = element;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mElement == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCreateActionSequenceView = inflater.inflate(R.layout.dialog_create_action_sequence, container, false);

        holder = new ViewHolder(mCreateActionSequenceView);

        return mCreateActionSequenceView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Populate the Actions Expandable List View
        ActionListExpandableAdapter actionsAdapter = new ActionListExpandableAdapter(mElement.getDevices(), getActivity());
        holder.configureActions(actionsAdapter);

        // Populate the Canvas (List View below the Actions) with an empty sequence list
        if (canvasAdapter == null) {
            initCanvasAdapterWith(null);
        }
        // This runs on every onStart, but the canvas is only created empty the first time, so its
        // items survive a restart. configureCanvas guards its footer for the same reason.
        holder.configureCanvas(canvasAdapter);

        // Finally go into the requested mode, which can be either FavoriteMode (default) or StartupSequenceMode
        handleMode(isDefineStartSequenceMode);
    }

    public void setSequenceCreatedListener(SequenceCreatedListener listener) {
        mCreatedListener = listener;
    }

    /**
     * Specifies that we are working in StartupSequence Mode, not Favorites mode (the default).
     * Only a flag is set here; it controls what is done during onStart.
     *
     * @param name the source name used for the header title and the generated sequence name
     */
    public void startSequenceMode(String name) {
        isDefineStartSequenceMode = true;
        mSourceName = name;
    }

    /**
     * Start out in either (a) Favorites mode (the default) or (b) StartupSequence mode.
     */
    private void handleMode(boolean isStartSequenceMode) {

        // Favorites mode needs no changes to the layout
        if (!isStartSequenceMode) {
            return;
        }

        // We need to remove/hide the Name field from view and assign the source name
        // for the header title.

        // NOTE: It is important to avoid touching any view directly within a Fragment right after onCreateView,
        // so post the layout code steps and handle them immediately after that "loading" completes.
        mCreateActionSequenceView.post(new Runnable() {
            @Override
            public void run() {
                holder.setTitle(mSourceName);

                showExplanationPopup();
            }
        });

        // The name field is hidden at once, before the posted title and popup run. Only the
        // Favorites path of the Save handler reads it.
        holder.hideName();
    }

    private void initCanvasAdapterWith(ActionSequence seq) {

        // This will either initialize fresh list, or use the supplied list
        // depending on the seq being provided
        if (seq != null) {
            // Given a sequence, the canvas starts from its mSequences list. onStart only ever
            // passes null here.
            canvasAdapter = new ActionSequenceCanvasAdapter(getActivity(), mElement, seq.mSequences);
        } else {
            canvasAdapter = new ActionSequenceCanvasAdapter(getActivity(), mElement);
        }

        canvasAdapter.notifyDataSetChanged();
    }

    private Dialog buildProgressDialog() {

        Dialog dialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
        dialog.setContentView(R.layout.dialog_generic_download);

        TextView title = dialog.findViewById(R.id.download_text);

        dialog.setTitle(R.string.create_action_sequence_uploading_title);
        title.setText(R.string.create_action_sequence_uploading_message);

        return dialog;
    }

    /**
     * If we are saving it as the default Startup Sequence for this device, then make up our own
     * generic name based on the source name, since it will not be seen by the user.
     * If it's a regular Action Sequence, the name entered by the user is used.
     */
    private String getCompatibleName() {

        if (isDefineStartSequenceMode) {

            // generate a default name based on the source name

            String startupSeqName = String.format(getString(R.string.ir_action_sequence_default_suffix), mSourceName);
            // URLEncoder.encode(String) uses the platform default charset and turns spaces into
            // '+', e.g. "Living Room" becomes "Living+Room". The encoded form is what gets stored.
            return URLEncoder.encode(startupSeqName);

        } else {
            // The user's name gets the same encoding. In this mode the Save handler has already
            // rejected an empty name.
            return URLEncoder.encode(holder.getName());
        }
    }

    private void saveActionSequence() {

        Dialog uploadDialog = buildProgressDialog();
        SeekBar progressBar = uploadDialog.findViewById(R.id.download_seekbar);

        // The progress dialog is shown before the model changes. ConfigFileSentCallback dismisses
        // it on completion or on a failure that is not retried.
        uploadDialog.show();

        // We need to add to the model, then save it to the BAS.

        // Step 1 - Add this new sequence to the model
        ActionSequence newSequence = new ActionSequence(getCompatibleName(), canvasAdapter.getCleanSequenceList());

        List<ActionSequence> existingSequences = mElement.getFirstDevice().getActionSequenceList();

        // The sequence is appended to the model before the upload starts. ConfigFileSentCallback
        // removes it if the send fails without a retry.
        existingSequences.add(newSequence);
        mElement.getFirstDevice().setActionSequenceList(existingSequences);

        // Step 2 - Send the updated definition to the BAS
        cli.updateConnectElementDefinition(mElement, new ConfigFileSentCallback(uploadDialog, progressBar, newSequence));
    }

    /**
     * Think of this as the "onSaveComplete" callback for sending the updated Config file.
     */
    private class ConfigFileSentCallback implements FileTransferHandler.SendFileListener {

        private final SeekBar progressBar;
        private final Dialog d;

        private final ActionSequence seq;

        /**
         * Counts onFileSent calls for this one update. The second call is taken as completion.
         */
        private int filesSent = 0;

        /**
         * Counts onSendFailed calls for this one update. The handlers' own counts restart with
         * each retry, so they never reach 3.
         */
        private int failures = 0;

        public ConfigFileSentCallback(Dialog dialog, SeekBar progressBar, ActionSequence seq) {
            d = dialog;
            this.progressBar = progressBar;
            this.seq = seq;
        }

        @Override
        public void onFileSent() {

            filesSent++;

            // The first call moves the bar to 50. The second reloads, dismisses and notifies. Any
            // later call would repeat those completion steps.
            if (filesSent > 1) {

                progressBar.setProgress(100);

                // Refresh this cache now that we've saved a new item
                cli.reloadBASConnectElement(mElement);

                // Close the dialog, then call the listener's notify method
                d.dismiss();

                // The listener gets the sequence that was uploaded. A null argument is reserved
                // for cancel.
                if (mCreatedListener != null) {
                    mCreatedListener.onSequenceCreated(seq);
                }

            } else {
                // Update Progress Bar every 50%
                progressBar.setProgress(50);
            }
        }

        @Override
        public void onSendFailed(int responseCode) {

            LOG.warn("onSendFailed: {}", responseCode);

            // The first two failures trigger a retry. On the third the unsent sequence is taken
            // out of the model, the progress dialog is closed and the listener gets null.
            failures++;
            if (failures < 3) {
                cli.retryUpdateConnectElement();
            } else if (failures == 3) {
                List<ActionSequence> sequences = mElement.getFirstDevice().getActionSequenceList();
                sequences.remove(seq);
                mElement.getFirstDevice().setActionSequenceList(sequences);
                d.dismiss();
                if (mCreatedListener != null) {
                    mCreatedListener.onSequenceCreated(null);
                }
            }
        }
    }

    private void showFavoriteNeedsNamePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog);
        builder
        .setTitle(R.string.create_action_sequence_no_name_title)
        .setMessage(R.string.create_action_sequence_no_name_message)
        .setNeutralButton(R.string.streamshare_okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
   }

    private void showNeedMoreActionsPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog);
        builder
        .setTitle(R.string.create_action_sequences_no_actions_title)
        .setMessage(R.string.create_action_sequences_no_actions_message)
        .setNeutralButton(R.string.streamshare_okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    private void showExplanationPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog);
        builder
        .setTitle(String.format(getResources().getString(R.string.create_action_sequence_startup_message), mSourceName))
        .setMessage(R.string.create_action_sequence_startup_title)
        .setNeutralButton(R.string.streamshare_okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    private class ViewHolder {

        EditText nameText;
        TextView titleText;
        Button cancelButton;
        Button saveButton;
        ExpandableListView actionsList;
        ListView canvasList;

        public ViewHolder(View layout) {

            nameText = layout.findViewById(R.id.create_experience_name_field);
            titleText = layout.findViewById(R.id.create_sequence_header_title);

            cancelButton = layout.findViewById(R.id.btn_create_startup_sequence_cancel);
            cancelButton.setOnClickListener(cancelButton_onClick);

            saveButton = layout.findViewById(R.id.btn_create_startup_sequence_save);
            saveButton.setOnClickListener(saveButton_onClick);

            actionsList = layout.findViewById(R.id.create_experience_moods_listview);

            canvasList = layout.findViewById(R.id.create_experience_canvas_listview);
        }

        public void configureActions(ActionListExpandableAdapter adapter) {

            actionsList.setAdapter(adapter);
            actionsList.setOnItemLongClickListener(actionsList_onItemLongClick);
            actionsList.setOnDragListener(actionsList_onDrag);
        }

        public void configureCanvas(ActionSequenceCanvasAdapter adapter) {

            // Note that we add the "blank space" footer view here, but we can't do it until
            // a Context is available (onStart())
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View footerView = inflater.inflate(R.layout.create_action_sequence_canvas_footer, null);

            // This "can" be called multiple times. In this case every subsequent time
            // it would try to add the footer view again, which is "bad". If the footer view
            // is already set, do not try to add it again.
            if (canvasList.getFooterViewsCount() == 0) {
                canvasList.addFooterView(footerView);
            }

            // The adapter is set after the footer is added. On older platforms addFooterView must
            // come before setAdapter.
            canvasList.setAdapter(adapter);
            canvasList.setOnItemLongClickListener(canvasList_onItemLongClick);
            canvasList.setOnDragListener(canvasList_onDrag);
        }

        public String getName() {
            return nameText.getText().toString();
        }

        public void hideName() {
            nameText.setVisibility(View.GONE);
        }

        public void setTitle(String title) {
            // The header string is a format pattern that takes the source name.
            titleText.setText(String.format(getResources().getString(R.string.create_startup_sequence_header), title));
        }

        /**
         * The dialog is not dismissed here. Closing is left to the listener, which receives null.
         */
        private final View.OnClickListener cancelButton_onClick = new View.OnClickListener() {
            public void onClick(View v) {
                LOG.info("cancelButton: onClick");

                // We don't need to do anything else to cancel ourselves, just notify the listener
                if (mCreatedListener != null) {
                    // A null sequence indicates cancel
                    mCreatedListener.onSequenceCreated(null);
                }
            }
        };

        private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {
            public void onClick(View v) {

                // We may need to conditionally check for a Name if we are in Favorites mode,
                // but not in StartupSequence mode
                if (canvasAdapter.getCount() < MIN_ACTIONS) {
                    showNeedMoreActionsPopup();
                    return;
                }

                if (isDefineStartSequenceMode) {
                    saveActionSequence();

                } else {

                    // we are in Favorites mode and require a Name
                    if (!nameText.getText().toString().isEmpty()) {
                        saveActionSequence();
                    } else {
                        showFavoriteNeedsNamePopup();
                    }
                }
            }
        };

        private final AdapterView.OnItemLongClickListener actionsList_onItemLongClick = new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The tag under command_field is cast to Command, so rows of this list must carry
                // a Command under that key. Untagged rows return false and start no drag.
                Object data = view.getTag(R.id.command_field);

                // Only handle events on Child Items, not Groups
                if (data != null) {
                    // The clip carries only the action as text, and String.valueOf yields "null"
                    // for a null action. Both lists use this format, so each list's drop handler
                    // accepts drags from either list.
                    ClipData.Item item = new ClipData.Item(String.valueOf(((Command) data).action));
                    ClipData dragData = new ClipData(ACTION_STRING, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

                    // Instantiate the drag shadow builder.
                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

                    /* Start the drag. The "localState" has the view reference since it is not going to start an activity. */
                    view.startDrag(dragData, myShadow, view, 0);

                    // Indicate we have handled this event
                    return true;
                } else {
                    return false;
                }
            }
        };

        private final View.OnDragListener actionsList_onDrag = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    case DragEvent.ACTION_DROP:

                        // Retrieve the Action String from the dragged data
                        String actionString = event.getClipData().getItemAt(0).getText().toString();

                        // If it was found in the Canvas, remove this item from the Canvas items
                        int pos = canvasAdapter.getPositionOfItem(actionString);

                        LOG.info("listView_onDrop: actionString={}, pos={}", actionString, pos);

                        // Only a drag started on the canvas removes an item. At most one item is
                        // removed per drop, and -1 means no match.
                        Object source = event.getLocalState();
                        if (pos != -1 && source instanceof View && ((View) source).getParent() == canvasList) {
                            canvasAdapter.removeItem(pos);
                            canvasAdapter.notifyDataSetChanged();
                        }

                        break;

                    default:
                        break;
                }

                // Returning true for every event, ACTION_DRAG_STARTED included, is what lets this
                // view receive the later drop.
                return true;
            }
        };

        private final AdapterView.OnItemLongClickListener canvasList_onItemLongClick = new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Here the tag under command_field must be a Sequence, while the actions list tags
                // a Command.
                Object data = view.getTag(R.id.command_field);

                // Only handle events on items that carry a sequence
                if (data != null) {
                    ClipData.Item item = new ClipData.Item(String.valueOf(((Sequence) data).action));
                    ClipData dragData = new ClipData(ACTION_STRING, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

                    // Instantiate the drag shadow builder.
                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

                    /* Start the drag. The "localState" has the view reference. */
                    view.startDrag(dragData, myShadow, view, 0);

                    // Indicate we have handled this event
                    return true;
                } else {
                    return false;
                }
            }
        };

        private final View.OnDragListener canvasList_onDrag = new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;

                    case DragEvent.ACTION_DROP:

                        // Retrieve the Action String from the dragged data
                        String actionString = event.getClipData().getItemAt(0).getText().toString();

                        // A drop from the actions list appends a new item; a canvas item dropped
                        // back on the canvas stays in place. Each new item gets a delay of 500.
                        Object source = event.getLocalState();
                        if (!(source instanceof View && ((View) source).getParent() == canvasList)) {
                            Sequence seq = new Sequence();
                            seq.action = actionString;
                            seq.delay = 500;  // some default Favorites delay

                            // Append this String onto the "sequence data" List we used to initialize the Canvas
                            canvasAdapter.addItem(seq);
                            canvasAdapter.notifyDataSetChanged();
                        }

                    // There is no break above, so a drop falls through to here and
                    // notifyDataSetChanged runs a second time. A drag that ends elsewhere only
                    // refreshes.
                    case DragEvent.ACTION_DRAG_ENDED:

                        // Since we may have added/removed a Canvas item, made sure it's updated on the view
                        canvasAdapter.notifyDataSetChanged();

                        break;
                    default:
                        break;
                }

                // True for every event, so the canvas accepts any drag that carries text.
                return true;
            }
        };
    }

    /**
     * Called with the new sequence once the upload completes, or with null on cancel.
     */
    public interface SequenceCreatedListener
    {
        void onSequenceCreated(ActionSequence seq);
    }
}
