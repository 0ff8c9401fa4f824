/*
 * Runs a dialog that captures an IR code for each IRAction from a connected element and saves the
 * codes as a driver file. The client is put into learning mode for the chosen action. Its code
 * callback is posted to the UI thread, and each received string is checked with GlobalCacheIRCode
 * before it is stored in the CodeListAdapter and the next action is offered. onActivityCreated
 * must create the adapter before onStart builds the ViewHolder that attaches it to the list, and
 * the code listener is registered only between onStart and onStop. Saving needs a power code, then
 * a naming dialog fills the learned device; closing that dialog writes the file and closes this
 * one, and onDestroy then notifies the listener.
 */
package com.cyverel.tiopro.setup.tioConnect.learning;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.Events;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.enums.IRAction;
import com.cyverel.jbas.connect.connectElement.enums.IRType;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.adapters.IconSpinnerAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LearnIRDialogFragment extends AppCompatDialogFragment {

  private static final Logger LOG = LoggerFactory.getLogger(LearnIRDialogFragment.class.getSimpleName());
  /**
   * SaveDialog fills in brand, model and type here; dialog_onDismiss calls hasCustomBrand on it to
   * decide whether to write the file.
   */
  private final SupportedDevice mLearnedDevice = new SupportedDevice();
  private final DriverSavedListener driverSavedListener;
  private final ConnectElement mElement;
  private final BASClient cli;
  /**
   * Set by setupLearnCode; processLearnedCode uses it as the key for the next received code.
   */
  private IRAction mLastAction;
  private CodeListAdapter adapter;
  /**
   * Row index being learned; -1 means no row has been chosen yet, and in that case goToNextAction
   * does nothing.
   */
  private int mLastPosition = -1;
  /**
   * Set only after writeDriverFile returns in dialog_onDismiss, and checked in onDestroy before
   * the listener is called.
   */
  private boolean mDriverSaved;
  private ToastHelper toastHelper;
  private ViewHolder viewHolder;
  private final Events.IRCommandListener cli_onIrCommand = new Events.IRCommandListener() {

    @Override
    public void onCodeReceived(final String irCommand) {
      // The client decides which thread runs this callback; posting to the UI thread keeps adapter
      // and view updates on the main thread.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          processLearnedCode(irCommand);
        }
      });
    }

  };

  /**
   * The framework recreates fragments through this constructor. The element isn't kept, so the
   * restored dialog closes in onCreate.
   */
  public LearnIRDialogFragment() {
    this(null, null, null);
  }

  public LearnIRDialogFragment(BASClient cli, ConnectElement element, DriverSavedListener listener) {
    this.cli = cli;
    this.mElement = element;
    this.driverSavedListener = listener;
  }

  /**
   * Fills each command from IRAction.toCommands with the adapter's code for its action, so actions
   * never learned carry the adapter's empty string.
   */
  private List<Command> buildCommands() {
    List<Command> commands = IRAction.toCommands();
    for (Command command : commands) {
      IRAction action = IRAction.fromString(command.action);

      command.command = adapter.getLearnedCodeFor(action);
    }
    return commands;
  }

  /**
   * Puts the element into learning mode, records which action and row the next code belongs to,
   * and updates the prompt. Both a tapped row and automatic advancing call this.
   */
  private void setupLearnCode(int position) {
    cli.enterIRLearningMode(mElement);

    mLastAction = adapter.getItem(position);
    mLastPosition = position;
    viewHolder.setText(mLastAction.getDisplayText());
  }

  /**
   * The file name is the new element's name with each "/" replaced by "-" and ".tcd" appended, so
   * "Brand/Model" becomes "Brand-Model.tcd".
   */
  private void writeDriverFile() {
    SupportedDevice driverToSave = new SupportedDevice(mLearnedDevice, buildCommands());
    ConnectElement elementToSave = new ConnectElement(driverToSave, BASConnectType.IR, BASConnectInterfaceType.IR);
    String xml = new BASConnectXMLGenerator().createXMLConfigurationString(elementToSave);

    FileHelper.create(getActivity(), xml, elementToSave.getName().replaceAll("/", "-") + ".tcd");

  }

  /**
   * An invalid code shows the error screen and leaves the adapter and position unchanged, so Back
   * returns to the list. A valid code is stored as the raw string, not the parsed form, and
   * learning moves on to the next row.
   */
  void processLearnedCode(String irCommand) {
    GlobalCacheIRCode gcCode = new GlobalCacheIRCode(irCommand);
    if (!gcCode.isValid()) {
      viewHolder.switchToError();
      return;
    }

    adapter.updateCode(mLastAction, irCommand);
    viewHolder.goToNextAction();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Created here because onStart, which runs later, builds the ViewHolder that attaches this
    // adapter to the list.
    adapter = new CodeListAdapter(getActivity());
    toastHelper = new ToastHelper(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    if (mElement == null) {
      dismiss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_ir_learning, container, false);
  }

  @Override
  public void onDestroy() {
    // This fires only when dialog_onDismiss has written a driver file.
    if (driverSavedListener != null && mDriverSaved) {
      driverSavedListener.onDriverSaved();
    }
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The title format string receives the element's MAC address.
    getDialog().setTitle(String.format(getString(R.string.ir_driver_learn_title), mElement.getMacAddress()));
    // Stops taps outside the dialog from dismissing it while codes are being learned.
    getDialog().setCanceledOnTouchOutside(false);

    // Rebuilt on every start, which sets the click listeners on the dialog's views again.
    viewHolder = new ViewHolder(getDialog());
    cli.setIRCodeListener(cli_onIrCommand);
  }

  @Override
  public void onStop() {
    // Cleared before stopping so that codes arriving while the fragment is stopped do not reach
    // its views.
    cli.setIRCodeListener(null);
    super.onStop();
  }

  public interface DriverSavedListener {
    void onDriverSaved();
  }

  private class SaveDialog extends Dialog {

    private final View.OnClickListener cancelButton_onClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses without touching mLearnedDevice. The dismiss listener still runs and calls
        // hasCustomBrand to decide whether to save.
        dismiss();
      }
    };
    private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Brand and model are both required; a toast names the missing one and the dialog stays
        // open.
        String brand = brandField.getText().toString();
        if (brand.isEmpty()) {
          toastHelper.toast(R.string.ir_driver_learn_codes_needs_brand);
          return;
        }
        String model = modelField.getText().toString();
        if (model.isEmpty()) {
          toastHelper.toast(R.string.ir_driver_learn_codes_needs_model);
          return;
        }

        mLearnedDevice.customModel = model;
        mLearnedDevice.customBrand = brand;
        // Spinner positions match IRType.values() because the constructor builds the list in that
        // same order.
        IRType learnedType = IRType.values()[typeSpinner.getSelectedItemPosition()];
        mLearnedDevice.customType = learnedType.getText();

        // The fields are copied into mLearnedDevice before this dismiss, so dialog_onDismiss sees
        // them.
        dismiss();
      }
    };
    EditText brandField;
    EditText modelField;
    Spinner typeSpinner;
    IconSpinnerAdapter spinnerAdapter;
    Button saveButton;
    Button cancelButton;

    /**
     * The dismiss listener passed in runs for both Save and Cancel, because both paths end in
     * dismiss.
     */
    public SaveDialog(DialogInterface.OnDismissListener onDismissListener) {
      super(LearnIRDialogFragment.this.getActivity(), R.style.TioTheme_Dialog);
      super.setOnDismissListener(onDismissListener);
      super.setTitle(R.string.ir_learn_please_name_title);
      super.setContentView(R.layout.dialog_ir_learning_name);
      brandField = (EditText) super.findViewById(R.id.ir_learning_brand_field);
      modelField = (EditText) super.findViewById(R.id.ir_learning_model_field);
      typeSpinner = (Spinner) super.findViewById(R.id.ir_learning_type_spinner);

      final String[] list = new String[IRType.values().length];
      for (int i = 0; i < IRType.values().length; i++) {
        list[i] = IRType.values()[i].getText();
      }
      spinnerAdapter = new IconSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
      spinnerAdapter.setNoIcons(true);
      typeSpinner.setAdapter(spinnerAdapter);

      saveButton = (Button) super.findViewById(R.id.ir_learning_name_save_button);
      saveButton.setOnClickListener(saveButton_onClick);
      cancelButton = (Button) super.findViewById(R.id.ir_learning_name_cancel_button);
      cancelButton.setOnClickListener(cancelButton_onClick);
    }
  }

  private class ViewHolder {

    private final View.OnClickListener backButton_onClick = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Takes the element out of learning mode and returns to the list. This button shows on
        // both the ready screen and the error screen.
        cli.exitIRLearningMode(mElement);

        switchToCodeList();

      }

    };
    private final View.OnClickListener cancelButton_onClick = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        getDialog().dismiss();
      }
    };
    private final AdapterView.OnItemClickListener codeList_onItemClick = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setupLearnCode(position);
        switchToReadyToLearn();
      }
    };
    private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A POWER_ON or POWER_TOGGLE code must exist before naming; without one a toast explains
        // why and no dialog opens.
        if (!adapter.anyPowerOnCode()) {
          toastHelper.toast(R.string.ir_driver_learn_codes_needs_power);
          return;
        }

        SaveDialog saveDialog = new SaveDialog(dialog_onDismiss);
        saveDialog.show();
      }
    };
    private final DialogInterface.OnDismissListener dialog_onDismiss = new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // The main dialog closes only after the file is written and mDriverSaved is set, so
        // onDestroy can report the save.
        if (mLearnedDevice.hasCustomBrand()) {
          writeDriverFile();
          mDriverSaved = true;
          getDialog().dismiss();
        }
      }
    };
    private final View.OnClickListener skipButton_onClick = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Advances without storing a code; setupLearnCode then puts the element back in learning
        // mode for the next action.
        goToNextAction();
      }
    };
    View readyToLearnHolder;
    TextView readyToLearnText;
    View errorHolder;
    View saveCancelButtonHolder;
    View backButtonHolder;

    ListView codeList;

    public ViewHolder(Dialog dialog) {
      readyToLearnHolder = dialog.findViewById(R.id.ready_holder);
      readyToLearnText = (TextView) dialog.findViewById(R.id.ready_to_learn_text);

      errorHolder = dialog.findViewById(R.id.error_holder);
      saveCancelButtonHolder = dialog.findViewById(R.id.ir_save_cancel_button_holder);
      backButtonHolder = dialog.findViewById(R.id.ir_back_skip_button_holder);

      codeList = (ListView) dialog.findViewById(R.id.choose_code_listview);
      codeList.setAdapter(adapter);
      codeList.setOnItemClickListener(codeList_onItemClick);

      Button button = (Button) getDialog().findViewById(R.id.ir_learning_cancel_button);
      button.setOnClickListener(cancelButton_onClick);

      button = (Button) getDialog().findViewById(R.id.ir_learning_save_button);
      button.setOnClickListener(saveButton_onClick);

      button = (Button) getDialog().findViewById(R.id.ir_learning_back_button);
      button.setOnClickListener(backButton_onClick);

      button = (Button) getDialog().findViewById(R.id.ir_learning_skip_button);
      button.setOnClickListener(skipButton_onClick);
    }

    /**
     * Each switchTo method starts from this, so only the views that screen names end up visible.
     */
    private void hideAll() {
      readyToLearnHolder.setVisibility(View.GONE);
      errorHolder.setVisibility(View.GONE);
      codeList.setVisibility(View.GONE);
      backButtonHolder.setVisibility(View.GONE);
      saveCancelButtonHolder.setVisibility(View.GONE);
    }

    private void switchToCodeList() {
      hideAll();
      codeList.setVisibility(View.VISIBLE);
      saveCancelButtonHolder.setVisibility(View.VISIBLE);

    }

    private void switchToReadyToLearn() {
      hideAll();
      readyToLearnHolder.setVisibility(View.VISIBLE);
      backButtonHolder.setVisibility(View.VISIBLE);
      readyToLearnHolder.invalidate();
    }

    public void goToNextAction() {
      // With 5 rows and mLastPosition 4, nextPosition 5 reaches the count and the list is shown
      // again. With mLastPosition 1, learning starts on row 2.
      if (mLastPosition <= -1) return;

      int nextPosition = mLastPosition + 1;
      if (nextPosition >= codeList.getCount()) {
        switchToCodeList();
        return;
      }

      setupLearnCode(nextPosition);
      switchToReadyToLearn();
    }

    public void setText(String text) {
      // Puts the action's display text into the ready-prompt format string.
      readyToLearnText.setText(String.format(getResources().getString( R.string.ir_learning_ready_text),
        text));
    }

    public void switchToError() {
      hideAll();
      errorHolder.setVisibility(View.VISIBLE);
      backButtonHolder.setVisibility(View.VISIBLE);

    }
  }


}
