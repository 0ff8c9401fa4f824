/*
 * A fragment that walks the user through setting up an IR source for the room's first IR element.
 * Step zero asks for a unique name. Step one opens a child fragment to record the initial action
 * sequence. Steps two to five each pick, from the element's device list, the device that handles
 * navigation, transport, audio and then channel controls. A summary dialog then offers Start Over
 * or Save. The steps share mData (the source being filled in), mElement (loaded in onStart) and
 * mSelectedID (the clicked row). Each step re-binds the Next button to its own handler, so that
 * button drives the flow. Saving uploads the whole element definition and reports the result to an
 * OnSourceCreatedListener.
 */
package com.cyverel.tiopro.tv.sources;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.android.iface.BackPressedListener;
import com.cyverel.android.widgets.UncancelableDialog;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.tv.actions.CreateActionSequenceDialogFragment;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateIRSourceWizard extends Fragment implements BackPressedListener {

  private static final Logger LOG = LoggerFactory.getLogger(CreateIRSourceWizard.class
      .getSimpleName());

  /**
   * Tag handed to UncancelableDialog for the step-zero name dialog.
   */
  private static final String TAG_STEP0 = "CreateIRSource.ChooseNamePopup";
  
  /**
   * Entry step used by onStart: 0 asks for a name, 1 starts with the action sequence, 2 goes
   * straight to the device choices; any other value stops the wizard.
   */
  private final int mBeginAtStep;
  /**
   * The source being built; each step writes one of its fields and saveSource uploads it, so the
   * steps and the summary need it non-null.
   */
  private final IRSource mData;
  private final IRSourceAdapter mAdapter;

  /**
   * Counts upload completions reported to the save listener; the save counts as finished once this
   * exceeds one.
   */
  private int mFilesSent = 0;

  private final BASClient cli = new BASClient();
  /**
   * Loaded in onStart from the current room; both the device lists and the uploaded definition
   * come from it.
   */
  private ConnectIRElement mElement;
  /**
   * Lets the anonymous sequence listener remove this fragment, since "this" inside it would be the
   * listener.
   */
  private final Fragment mSelf = this;
  /**
   * Position of the clicked row in the current step's device list, or -1 after resetListAdapter
   * until a row is clicked.
   */
  private int mSelectedID;
  private OnSourceCreatedListener sourceCreatedListener;

  private CreateActionSequenceDialogFragment mCreateStartSequenceFrag;

  private TextView mTipsText;
  private ImageView mImage;
  private ListView mListView;
  private Button mNextButton;

  // View groups
  private View mNavigationButtons;
  private View mTransportButtons;
  private View mVolumeButtons;
  private View mChannelButtons;

  /**
   * Receives the result of the step-one sequence fragment. It always removes that fragment. It
   * ends the wizard on a null sequence; otherwise it records the sequence name and moves on to
   * step two.
   */
  private final CreateActionSequenceDialogFragment.SequenceCreatedListener frag_sequenceCreatedListener = new CreateActionSequenceDialogFragment.SequenceCreatedListener() {

    @Override
    public void onSequenceCreated(ActionSequence value) {
      
      LOG.info("onSequenceCreated: fm={}, activity={}, fragment={}", getFragmentManager(), getActivity(), mCreateStartSequenceFrag);
      
      // No fragment manager means this fragment is no longer attached, so there is nothing left to
      // remove or continue.
      if (getFragmentManager() == null) return;
      
      getFragmentManager().beginTransaction().remove(mCreateStartSequenceFrag).commit();
      
      // no sequence was created, so close the wizard
      if (value == null) {
        getFragmentManager().beginTransaction().remove(mSelf).commit();
        if (sourceCreatedListener != null) {
          sourceCreatedListener.onSourceCreated(null);
        }
      }
      
      if (mData != null && value != null) {
        LOG.info("onSequenceCreated: newSource={}, value={}", mData, value);
        mData.InitialSequence = value.name;
        
        // Posted to the UI thread because stepTwo rebuilds list adapters and click listeners on
        // views.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            stepTwo();
          }          
        });
      }
    }
  };
  
  /**
   * The framework recreates fragments through this constructor. The source list isn't kept, so the
   * restored fragment removes itself in onCreate.
   */
  public CreateIRSourceWizard() {
    this(0, null, null);
  }

  public CreateIRSourceWizard(int stepNumber, IRSource source, IRSourceAdapter mAdapter) {
    this.mBeginAtStep = stepNumber;
    this.mData = source;
    this.mAdapter = mAdapter;
  }

  /**
   * Guards every Next click from step two on; the toast tells the user why the wizard did not
   * advance.
   */
  private boolean assertSelectionMade() {

    if (mSelectedID < 0) {
      makeToast(R.string.ir_source_setup_select_device_warning);
      return false;
    }

    return true;
  }

  private EditText buildEditText(Dialog step0_dialog) {

    EditText text = (EditText) step0_dialog.findViewById(R.id.editText);

    text.setSingleLine(true);
    // Single-line input that capitalises each word of the source name.
    text.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);

    return text;
  }

  /**
   * Progress dialog shown during saveSource; its seek bar serves as the progress display and is
   * moved to 50 and then 100.
   */
  private Dialog buildSaveSourceDialog() {

    Dialog progress = new Dialog(getActivity(), R.style.TioTheme_Dialog);
    progress.setContentView(R.layout.dialog_generic_download);

    TextView txt = (TextView)progress.findViewById(R.id.download_text);
    
    progress.setTitle(R.string.create_action_sequence_uploading_title);
    txt.setText(R.string.create_action_sequence_uploading_message);
    
    return progress;
  }

  private Dialog buildStep0Dialog() {

    Dialog dialog = new UncancelableDialog(getActivity(), CreateIRSourceWizard.TAG_STEP0);
    dialog.setContentView(R.layout.dialog_generic_edit_text);

    dialog.setTitle(R.string.ir_create_source_step_zero_title);

    return dialog;
  }

  /**
   * Summary shown after step five. Each stored ID is a list position from getDevices, and
   * getDeviceAt turns it back into a model name, so all four IDs must already be set. Start Over
   * returns to step one and keeps the name; Save uploads the source.
   */
  private AlertDialog buildStep5Dialog() {

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog);

    builder.setTitle(R.string.ir_source_create_source_done_header);
    builder.setMessage("Initial Action Sequence: " + mData.InitialSequence + "\n"
        + "Navigation Controls: "
        + mElement.getDeviceAt(mData.NavigationApplianceID).getModelName() + "\n"
        + "Transport Controls: "
        + mElement.getDeviceAt(mData.TransportApplianceID).getModelName() + "\n" 
        + "Audio Controls: "
        + mElement.getDeviceAt(mData.AudioApplianceID).getModelName() + "\n"
        + "Channel Controls: "
        + mElement.getDeviceAt(mData.ChannelApplianceID).getModelName());

    builder.setNegativeButton("Start Over", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface arg0, int arg1) {
        stepOne();
      };
    });

    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface arg0, int arg1) {
        saveSource();
      }
    });

    return builder.create();
  }

  /**
   * Keeps the order of element.getDevices(), so a row's position in the list doubles as the device
   * ID stored on the source.
   */
  private String[] getDeviceModelNames(ConnectIRElement element) {

    List<SupportedDevice> devs = element.getDevices();
    String[] items = new String[devs.size()];

    for (int i = 0; i < devs.size(); i++) {
      items[i] = devs.get(i).getModelName();
    }

    return items;
  }

  private void hide(int viewID) {
    viewFor(viewID).setVisibility(View.GONE);
  }

  private void hideNegButton(Dialog dialog) {
    dialog.findViewById(R.id.negative_button).setVisibility(View.GONE);
  }

  /**
   * Each step hides all four remote-control groups, then shows only the group its choice applies
   * to.
   */
  private void hideRemoteControls() {

    mNavigationButtons.setVisibility(View.GONE);
    mTransportButtons.setVisibility(View.GONE);
    mVolumeButtons.setVisibility(View.GONE);
    mChannelButtons.setVisibility(View.GONE);
  }

  /**
   * Posted to the UI thread so it can also be called from upload callbacks.
   */
  private void makeToast(final int messageID) {

    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(getActivity(), messageID, Toast.LENGTH_SHORT).show();        
      }
    });
  }

  /**
   * Shared setup for steps two to five: clears the selection to -1, shows the step's tip and fills
   * the list with a fresh adapter of model names.
   */
  private void resetListAdapter(ConnectIRElement irDevice, int tipsResourceID) {

    int defaultSelection = -1;

    mSelectedID = defaultSelection;
    mTipsText.setText(tipsResourceID);

    String[] deviceModels = getDeviceModelNames(irDevice);
    final AvailableDevicesAdapter adapter = new AvailableDevicesAdapter(deviceModels, getActivity());
    mListView.setAdapter(adapter);
    mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Marking the row selected and then refreshing makes AvailableDevicesAdapter repaint it in
        // the highlight colour.
        view.setSelected(true);
        mSelectedID = position;
        
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            adapter.notifyDataSetChanged();
          }
        });
      }
    });
  }

  /**
   * Uploads the element definition behind a progress dialog, retries after failures and tells the
   * listener once the upload completes.
   */
  private void saveSource() {
    
    final Dialog d = buildSaveSourceDialog();
    
    final SeekBar downloadProgress = (SeekBar)d.findViewById(R.id.download_seekbar);
    d.show();
    
    // A new source is added to the element before the upload, because the whole element definition
    // is what gets sent. An edited source is already on the element.
    if (!mElement.getIRSources().contains(mData)) {
      mElement.addIRSource(mData);
    }
    
    cli.updateConnectElementDefinition(mElement, new FileTransferHandler.SendFileListener() {

      // The handlers' own counts restart with each retry, so failures are counted here.
      private int failures = 0;

      @Override
      public void onFileSent() {

        CreateIRSourceWizard.this.mFilesSent++;
        
        // The first completion moves progress to halfway. The second finishes the save: it reloads
        // the element through the client, closes the dialog and reports the saved source.
        if (mFilesSent > 1) {
          
          downloadProgress.setProgress(100);
          
          cli.reloadBASConnectElement(mElement);
          d.dismiss();
          
          if (sourceCreatedListener != null) {
            sourceCreatedListener.onSourceCreated(mData);
          }
          
        }
        else {
          
          downloadProgress.setProgress(50);
          
        }
        
      }

      @Override
      public void onSendFailed(int retryCount) {

        failures++;
        LOG.warn("onSendFailed: retrying {} (of 3)", failures);

        // Retries after the first and second failures. The third closes the progress dialog and
        // tells the user.
        if (failures < 3) {
          cli.retryUpdateConnectElement();
        } else if (failures == 3) {
          d.dismiss();
          makeToast(R.string.add_connect_element_sending_failed);
        }
      }
    });
  }

  /**
   * Done button of the name dialog. It rejects an empty name and any name already used by a source
   * in mAdapter, compared case-insensitively, so "den tv" is refused when "Den TV" exists.
   * Otherwise it stores the name, shows it in the source_name view and starts step one.
   */
  private void setupPosButton(final Dialog dialog, final EditText sourceName) {

    Button positive = (Button) dialog.findViewById(R.id.positive_button);

    positive.setText(getResources().getString(R.string.as_done));
    positive.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View input) {

        String name = sourceName.getText().toString();

        if (name.length() == 0) {
          makeToast(R.string.ir_create_source_no_name_warning);
          return;
        }

        if (mAdapter.any(name)) {
          makeToast(R.string.ir_create_source_unique_name_warning);
          return;
        }

        dialog.dismiss();

        mData.SourceName = name;

        final TextView sourceNameText = (TextView) getActivity().findViewById(R.id.source_name);
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            sourceNameText.setText(mData.SourceName);
          }          
        });
        
        stepOne();
      }
    });
  }

  /**
   * Looks the views up on the activity, so the wizard layout must already be attached, and it must
   * run before any step because every step uses these fields. Cancel and Previous are hidden, so
   * the wizard only moves forward or starts over.
   */
  private void setupUi() {
    
    mTipsText = (TextView) getActivity().findViewById(R.id.helpful_tips);
    mImage = (ImageView) getActivity().findViewById(R.id.visual_aid);
    mListView = (ListView) getActivity().findViewById(R.id.create_source_listview);
    mNextButton = (Button) getActivity().findViewById(R.id.btn_step_next);
    mNavigationButtons = getActivity().findViewById(R.id.ir_source_nav_button_holder);
    mTransportButtons = getActivity().findViewById(R.id.ir_source_transport_button_holder);
    mVolumeButtons = getActivity().findViewById(R.id.ir_source_volume_button_holder);
    mChannelButtons = getActivity().findViewById(R.id.ir_source_channel_button_holder);

    hide(R.id.btn_cancel);
    hide(R.id.btn_step_prev);
  }

  /**
   * Last device choice: stores the channel device and opens the summary instead of another step.
   */
  private void stepFive() {

    resetListAdapter(mElement, R.string.ir_source_create_step_five_help);

    mNextButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (!assertSelectionMade()) {
          return;
        }
        mData.ChannelApplianceID = mSelectedID;
        buildStep5Dialog().show();
      }
    });

    hideRemoteControls();
    mChannelButtons.setVisibility(View.VISIBLE);
  }
  
  /**
   * Stores the audio device, then moves to step five.
   */
  private void stepFour() {

    resetListAdapter(mElement, R.string.ir_source_create_step_four_help);

    mNextButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (!assertSelectionMade()) {
          return;
        }
        mData.AudioApplianceID = mSelectedID;
        stepFive();
      }
    });

    hideRemoteControls();
    mVolumeButtons.setVisibility(View.VISIBLE);
  }

  /**
   * Opens the action sequence fragment over the whole activity content, with a back-stack entry,
   * and starts it in sequence mode under the source name. Its result arrives in
   * frag_sequenceCreatedListener.
   */
  private void stepOne() {

    mCreateStartSequenceFrag = new CreateActionSequenceDialogFragment(mElement);
    getFragmentManager().beginTransaction().add(android.R.id.content, mCreateStartSequenceFrag, "CreateActionSequence").addToBackStack(null).commit();
    mCreateStartSequenceFrag.setSequenceCreatedListener(frag_sequenceCreatedListener );
    
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mCreateStartSequenceFrag.startSequenceMode(mData.SourceName);
      }
    });

    mTipsText.setText(R.string.ir_source_create_step_one_help);
    mImage.setVisibility(View.GONE);
    hideRemoteControls();
  }

  /**
   * Stores the transport device, then moves to step four.
   */
  private void stepThree() {

    resetListAdapter(mElement, R.string.ir_source_create_step_three_help);

    mNextButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {

        if (!assertSelectionMade()) {
          return;
        }
        mData.TransportApplianceID = mSelectedID;
        stepFour();
      }
    });

    hideRemoteControls();
    mTransportButtons.setVisibility(View.VISIBLE);
  }
  
  /**
   * First device choice, reached after a sequence is created or directly when the wizard begins at
   * step 2. Stores the navigation device, then moves to step three.
   */
  private void stepTwo() {

    resetListAdapter(mElement, R.string.ir_source_create_step_two_help);

    mNextButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {

        if (!assertSelectionMade()) {
          return;
        }
        mData.NavigationApplianceID = mSelectedID;
        stepThree();
      }
    });

    hideRemoteControls();
    mNavigationButtons.setVisibility(View.VISIBLE);
  }

  /**
   * Asks for the source name in a dialog that can't be cancelled and has no negative button, so
   * Done is the only way forward.
   */
  private void stepZero() {

    Dialog dialog = buildStep0Dialog();
    EditText text = buildEditText(dialog);
    hideNegButton(dialog);
    setupPosButton(dialog, text);

    dialog.show();

    hideRemoteControls();
  }

  private View viewFor(int viewID) {
    return getActivity().findViewById(viewID);
  }
  
  /**
   * Null until onStart has run.
   */
  public ConnectIRElement getElement() {
    return this.mElement;
  }

  /**
   * Only logs, so a back press neither leaves the wizard nor steps back through this method.
   */
  @Override
  public void onBackPressed() {
    LOG.warn("onBackPressed: default behavior is DISABLED during this process; see MainActivity#onBackPressed!");
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mAdapter == null) {
      getFragmentManager().beginTransaction().remove(this).commit();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    return inflater.inflate(R.layout.fragment_create_ir_source, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Fetched again on every start, so the device lists reflect the current room at that moment.
    mElement = cli.getFirstIRElement(SpacesNavFragment.CurrentRoom);

    setupUi();

    // Only steps 0 to 2 are entry points; steps three to five are reached through Next clicks.
    switch (mBeginAtStep) {
    case 0:
      stepZero();
      break;
    case 1:
      stepOne();
      break;
    case 2:
      stepTwo();
      break;
    default:
      LOG.warn("onStart: unhandled stepNumber={}, will not proceed", mBeginAtStep);
    }
  }
  
  public void setSourceCreatedListener(OnSourceCreatedListener listener) {
    this.sourceCreatedListener = listener;
  }

  /**
   * Called with the saved source after a completed upload, or with null when the user abandons the
   * sequence step.
   */
  public interface OnSourceCreatedListener {
    public void onSourceCreated(IRSource source);
  }

}
