/*
 * Lets the user define a custom Connect element (a name, room, connect type, transport, transport
 * and protocol settings, configuration pairs and commands or events) and sends it to the system
 * through a BASClient. onStart binds the views and adapters. The transport spinner's listener
 * fills the two settings lists with defaults for the chosen interface. Save chains the steps in
 * order: saveCustomElement builds a ConnectElement with a SupportedDevice, makeAnElement writes
 * its XML and an MD5 file, a progress dialog opens, the XML is sent, then the MD5 file. Only after
 * the MD5 file arrives is the element registered with the client by connect type and reloaded.
 */
package com.cyverel.tiopro.setup.tioConnect;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.supported.SupportedDeviceList;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.tioConnect.adapters.CustomConnectCommandListAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.CustomConnectConfigurationListAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.CustomConnectRoomAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.CustomConnectSettingsAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.CustomConnectTransportAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.CustomConnectTypeAdapter;
import com.cyverel.tiopro.setup.tioConnect.objects.CustomConnectCommand;
import com.cyverel.tiopro.setup.tioConnect.objects.CustomConnectConfig;
import com.cyverel.tiopro.setup.tioConnect.objects.CustomConnectSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment that contains all editable content for generating a customized Connect Element
 *
 */
public class CustomConnectElementDialogFragment extends AppCompatDialogFragment
{
    /**
     * Used only by updateConnectElement to warn about connect types it has no case for.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CustomConnectElementDialogFragment.class.getName());

    /** UI member variables **/
    private Spinner mConnectTypeSpinner;
    private Spinner mTransportSpinner;
    private Spinner mRoomSpinner;
    private Button mCancelButton;
    private Button mSaveButton;
    private Button mAddCommandButton;
    private Button mAddConfigurationButton;
    private EditText mModelNameField;
    private ListView mTransportSettingsListView;
    private ListView mProtocolSettings;
    //table data members
    private ListView mConfigurationListView;
    private ListView mCommandListView;
    //transport settings
    private View mTransportSettingsHolder;
    private View mProtocolSettingsHolder;
    /** Member Variables **/
    private final BASClient mClient = new BASClient();
    private CustomConnectTypeAdapter mTypeAdapter;
    /**
     * Two instances of the same settings adapter class, one for transport and one for protocol;
     * the transport spinner's listener refills both, and saveCustomElement reads both.
     */
    private CustomConnectSettingsAdapter mTransportSettingsAdapter;
    private CustomConnectSettingsAdapter mProtocolSettingsAdapter;
    private CustomConnectTransportAdapter mTransportAdapter;
    /**
     * Created only on the first onStart of a fragment instance, so configurations and commands the
     * user added survive a stop and restart, while the other adapters are rebuilt empty.
     */
    private CustomConnectConfigurationListAdapter mConfigAdapter;
    private CustomConnectCommandListAdapter mCommandAdapter;
    private CustomConnectRoomAdapter mRoomAdapter;
    /**
     * Kept from onCreateView because onStart finds every view through it.
     */
    private View rootView;
    //sending files dialog
    private Dialog sendingConfigFilesDialog;
    private TextView sendingFilesDialogMessage;
    private Button sendingFilesDialogButton;
    private ProgressBar sendingFilesSpinner;

    int numberOfRetries=1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The style is set in onCreate, before the dialog is built, so the app's no-title dialog
        // theme applies to it.
        super.onCreate(savedInstanceState);
        // use theme set by app
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.dialog_fragment_custom_element, container, false);
        return rootView;
    }

    @Override
    public void onStart()
    {
        // Views and adapters are bound here rather than in onCreateView, so they are rebuilt each
        // time the fragment starts, except the configuration and command adapters, which keep
        // their entries. rootView from onCreateView must already be set.
        super.onStart();

        //assign ui member variables
        mTransportSpinner = (Spinner) this.rootView.findViewById(R.id.custom_transport_spinner);
        mConnectTypeSpinner = (Spinner) this.rootView.findViewById(R.id.custom_type_spinner);
        mRoomSpinner = (Spinner) this.rootView.findViewById(R.id.custom_room_spinner);
        mModelNameField = (EditText) this.rootView.findViewById(R.id.custom_element_name_field);
        mConfigurationListView = (ListView) this.rootView.findViewById(R.id.custom_element_configuration_list);
        mCommandListView = (ListView) this.rootView.findViewById(R.id.custom_element_command_list);
        mTransportSettingsListView = (ListView) this.rootView.findViewById(R.id.custom_transport_settings_listview);
        mProtocolSettings = (ListView) this.rootView.findViewById(R.id.custom_protocol_settings_listview);
        mAddCommandButton = (Button) this.rootView.findViewById(R.id.custom_add_command_button);
        mAddConfigurationButton = (Button) this.rootView.findViewById(R.id.custom_add_configuration_button);
        mCancelButton = (Button) this.rootView.findViewById(R.id.custom_cancel_button);
        mSaveButton = (Button) this.rootView.findViewById(R.id.custom_save_button);

        //setup transport and protocol settings adapters and list
        mTransportSettingsAdapter = new CustomConnectSettingsAdapter(this.getActivity());
        mTransportSettingsListView.setAdapter(mTransportSettingsAdapter);
        mProtocolSettingsAdapter = new CustomConnectSettingsAdapter(this.getActivity());
        mProtocolSettings.setAdapter(mProtocolSettingsAdapter);

        //assign holders
        mTransportSettingsHolder = this.rootView.findViewById(R.id.transport_settings_holder);
        mProtocolSettingsHolder = this.rootView.findViewById(R.id.custom_protocol_settings_holder);

        //setup transport spinner
        mTransportAdapter = new CustomConnectTransportAdapter(this.getActivity());
        mTransportSpinner.setAdapter(mTransportAdapter);
        // Choosing a transport replaces the contents of both settings lists, so any edits to those
        // settings are lost when the selection changes.
        mTransportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // New lists are built on every selection and handed to the adapters, so neither
                // adapter shares a list with an earlier selection.
                List<CustomConnectSetting> settings = new ArrayList<>();
                List<CustomConnectSetting> protocolSettings = new ArrayList<>();

                //enable transport and protocol settings for serial and raw connect
                switch((BASConnectInterfaceType)mTransportAdapter.getItem(position))
                {
                    // A relay sensor shows the transport section with an empty list and hides the
                    // protocol section.
                    case RELAY_SENSOR:
                        mTransportSettingsHolder.setVisibility(View.VISIBLE);
                        mProtocolSettingsHolder.setVisibility(View.GONE);
                        //clear
                        mTransportSettingsAdapter.setSettings(settings);
                        mTransportSettingsAdapter.notifyDataSetChanged();
                        // The list height is recomputed after the adapter is notified, so the
                        // measured height matches the new row count (zero rows here).
                        BASUtils.setListViewHeightBasedOnChildren(mTransportSettingsListView);
                        //clear
                        mProtocolSettingsAdapter.setSettings(protocolSettings);
                        mProtocolSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mProtocolSettings);
                        break;

                    // Serial gets five transport defaults (mac, baudrate, flowcontrol, parity,
                    // element_id) and the same five protocol defaults as raw connect.
                    case SERIAL:
                        mTransportSettingsHolder.setVisibility(View.VISIBLE);
                        mProtocolSettingsHolder.setVisibility(View.VISIBLE);
                        settings.add( new CustomConnectSetting("mac", ""));
                        settings.add( new CustomConnectSetting("baudrate", "19200"));
                        settings.add( new CustomConnectSetting("flowcontrol", "no"));
                        settings.add(new CustomConnectSetting("parity", "none"));
                        // saveCustomElement parses this value as the element id; "1234567890" fits
                        // in an int (the maximum is 2147483647), so a serial element is saved with
                        // id 1234567890.
                        settings.add(new CustomConnectSetting("element_id", "1234567890"));
                        mTransportSettingsAdapter.setSettings(settings);
                        mTransportSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mTransportSettingsListView);

                        // In Java source this literal holds the text of backslashes followed by r
                        // and n, not actual carriage-return or line-feed characters.
                        protocolSettings.add( new CustomConnectSetting("command_delimeter", "\\\\r\\\\n" ));
                        protocolSettings.add( new CustomConnectSetting("mode", "ascii" ));
                        protocolSettings.add( new CustomConnectSetting("timeout", "5" ));
                        protocolSettings.add( new CustomConnectSetting("idle_timeout", "300"));
                        protocolSettings.add( new CustomConnectSetting("mute_action_during_events", "false"));
                        mProtocolSettingsAdapter.setSettings(protocolSettings);
                        mProtocolSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mProtocolSettings);
                        break;

                    // Raw connect gets three transport defaults (ip, port, element_id); its
                    // element_id of "123456789" matches the fallback id in saveCustomElement.
                    case RAW_CONNECT:
                        mTransportSettingsHolder.setVisibility(View.VISIBLE);
                        mProtocolSettingsHolder.setVisibility(View.VISIBLE);
                        settings.add( new CustomConnectSetting("ip", "10.20.30.100"));
                        settings.add( new CustomConnectSetting("port", "4090"));
                        settings.add(new CustomConnectSetting("element_id", "123456789"));
                        mTransportSettingsAdapter.setSettings(settings);
                        mTransportSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mTransportSettingsListView);

                        protocolSettings.add( new CustomConnectSetting("command_delimeter", "\\\\r\\\\n" ));
                        protocolSettings.add( new CustomConnectSetting("mode", "ascii" ));
                        protocolSettings.add( new CustomConnectSetting("timeout", "5" ));
                        protocolSettings.add( new CustomConnectSetting("idle_timeout", "300"));
                        protocolSettings.add( new CustomConnectSetting("mute_action_during_events", "false"));
                        mProtocolSettingsAdapter.setSettings(protocolSettings);
                        mProtocolSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mProtocolSettings);
                        break;

                    // Any other interface hides both sections and clears both lists, so
                    // saveCustomElement finds no element_id and keeps the fallback id.
                    default:
                        mTransportSettingsHolder.setVisibility(View.GONE);
                        mProtocolSettingsHolder.setVisibility(View.GONE);

                        //clear
                        ArrayList<CustomConnectSetting> tSettings = new ArrayList<>();
                        ArrayList<CustomConnectSetting> pSettings = new ArrayList<>();
                        mTransportSettingsAdapter.setSettings(tSettings);
                        mTransportSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mTransportSettingsListView);
                        //clear
                        mProtocolSettingsAdapter.setSettings(pSettings);
                        mProtocolSettingsAdapter.notifyDataSetChanged();
                        BASUtils.setListViewHeightBasedOnChildren(mProtocolSettings);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The add buttons open separate dialogs that append to the command and configuration
        // adapters.
        this.mAddCommandButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddCommandDialog();
            }
        });

        this.mAddConfigurationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddConfigurationDialog();
            }
        });

        //setup connect type spinner
        mTypeAdapter = new CustomConnectTypeAdapter(this.getActivity());
        // Only the adapter is attached here; the selected BASConnectType is read when saving.
        mConnectTypeSpinner.setAdapter(this.mTypeAdapter);

        //room setup
        mRoomAdapter = new CustomConnectRoomAdapter(this.getActivity());
        mRoomSpinner.setAdapter(mRoomAdapter);

        //configuration setup
        if (mConfigAdapter == null)
        {
            mConfigAdapter = new CustomConnectConfigurationListAdapter (this.getActivity());
        }
        // The kept adapter is attached again to the list view looked up on this start.
        mConfigurationListView.setAdapter( mConfigAdapter );

        // The flag is remembered so the sample commands are added only when the command adapter
        // has just been created, once per fragment instance, not on every restart.
        boolean newCommandAdapter = mCommandAdapter == null;
        if (newCommandAdapter)
        {
            mCommandAdapter = new CustomConnectCommandListAdapter( this.getActivity());
        }
        mCommandListView.setAdapter( mCommandAdapter );

        //cancel button close
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // getDialog() returns null when the fragment isn't shown as a dialog; the
                    // resulting NullPointerException is caught and logged instead of crashing.
                    CustomConnectElementDialogFragment.this.getDialog().dismiss();
                }
                catch (NullPointerException e)
                {
                    Log.e("CustomElementDialog", "Dialog not yet created");
                }
            }
        });

        //save button
        mSaveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts the save and transfer chain; the fragment stays open so the progress
                // dialog can report the result.
                saveCustomElement();
            }
        });

        //debug data
        if (newCommandAdapter)
        {
            prepDebug();
        }
    }

    /**
     * Developer debug function to prep data
     */
    private void prepDebug()
    {
        // Seeds the command list with two plain commands (TOGGLE and TOGGLE-OFF) and one polled
        // event that sends getstate,1:1 with poll rate "30", response pattern and match value.
        CustomConnectCommand testCommand = new CustomConnectCommand();
        testCommand.setCommandType(CustomConnectCommand.ConnectCommandType.COMMAND);
        testCommand.setAction("TOGGLE");
        testCommand.setCommand("setstate,1:1,1");
        mCommandAdapter.addCommand(testCommand);

        CustomConnectCommand testCommand2 = new CustomConnectCommand();
        testCommand2.setCommandType(CustomConnectCommand.ConnectCommandType.COMMAND);
        testCommand2.setAction("TOGGLE-OFF");
        testCommand2.setCommand("setstate,1:1,0");
        mCommandAdapter.addCommand(testCommand2);


        CustomConnectCommand testCommand3 = new CustomConnectCommand();
        testCommand3.setCommandType(CustomConnectCommand.ConnectCommandType.POLLED_EVENT);
        testCommand3.setPollRate("30");
        testCommand3.setAction("DOOR-OPEN");
        testCommand3.setCommand("getstate,1:1");
        testCommand3.setResponse("state=(\\\\d)");
        testCommand3.setMatch("0");
        mCommandAdapter.addCommand(testCommand3);
        // One notify after all three additions refreshes the list once.
        mCommandAdapter.notifyDataSetChanged();

    }

    private void saveCustomElement()
    {
        // The element is built only from current widget values; nothing is saved locally apart
        // from the files written in makeAnElement.
        final ConnectElement newElement = new ConnectElement();
        newElement.setName(mModelNameField.getText().toString());
        // The room spinner's selected item is cast to Room, and its ID is stored on the element.
        Room myRoom = (Room)mRoomSpinner.getSelectedItem();
        newElement.setRoom(myRoom.getID());

        // Fallback id, used when the transport settings hold no element_id or its value doesn't
        // parse as an int.
        int element_id = 123456789;

        newElement.setId(element_id);

        // The loop treats the settings array as keys each followed by its value: when an entry
        // equals "element_id", the next entry is parsed. For example "abc" throws
        // NumberFormatException and keeps the fallback 123456789, while "42" sets the id to 42.
        for (int count = 0; count < mTransportSettingsAdapter.getSettings().length; count++)
        {
            if (mTransportSettingsAdapter.getSettings()[count].equals("element_id"))
            {
                try
                {
                    element_id = Integer.parseInt(mTransportSettingsAdapter.getSettings()[count + 1]);
                    newElement.setId(element_id);
                }
                catch (NumberFormatException e)
                {
                    //keep the default element id
                }
            }
        }

        //gather the data
        SupportedDevice myDevice = new SupportedDevice();
        // The casts rely on the transport and type adapters returning BASConnectInterfaceType and
        // BASConnectType items respectively.
        myDevice.setInterface((BASConnectInterfaceType) mTransportSpinner.getSelectedItem());
        myDevice.setConnectType((BASConnectType) mConnectTypeSpinner.getSelectedItem());
        myDevice.setBrand(SupportedDeviceList.Brand.HOME_BREW);
        myDevice.setModel(SupportedDeviceList.Model.CUSTOM);
        // The command adapter splits its single list into commands, events and polled events by
        // their command type.
        myDevice.setConfigurationSettings(mConfigAdapter.getConfigurationTable());
        myDevice.setCommandList(mCommandAdapter.getCommandList());
        myDevice.setEventList(mCommandAdapter.getEventList());
        myDevice.setPolledEventList(mCommandAdapter.getPolledEventList());

        // Both settings arrays go to the device unchanged, including the element_id entry read
        // above.
        myDevice.setProtocolSettings(mProtocolSettingsAdapter.getSettings());
        myDevice.setTransportSettings(mTransportSettingsAdapter.getSettings());

        //put in object
        newElement.setDevice(myDevice);

        //make an element
        makeAnElement(newElement);
    }

    private void makeAnElement(ConnectElement customElement)
    {
        // The XML file is named after the element id, e.g. id 123456789 gives "123456789.xml" in
        // the app's private files directory. The MD5 file is built from that XML file with the
        // same id, in the same directory.
        BASConnectXMLGenerator myXMLGenerator = new BASConnectXMLGenerator();
        String path = this.getActivity().getFilesDir().getAbsolutePath();
        String customXMLXMLString = myXMLGenerator.createXMLConfigurationString(customElement);
        String fileName = String.valueOf(customElement.getId()) + ".xml";

        File xmlFile = FileHelper.create(customXMLXMLString, path, fileName);
        File md5 = FileTransferHandler.getMD5Sum(xmlFile, String.valueOf(customElement.getId()), path);

        // The progress dialog is shown before the transfer starts because the transfer callbacks
        // write to the dialog views this call assigns.
        displaySendingFileDialog();
        sendElementConfiguration(xmlFile, md5, customElement);
    }

    private void displaySendingFileDialog ()
    {
        //make a dialog
        sendingConfigFilesDialog = new Dialog( CustomConnectElementDialogFragment.this.getActivity(), R.style.TioTheme_Dialog);
        sendingConfigFilesDialog.setTitle(R.string.add_connect_element_title);
        sendingConfigFilesDialog.setContentView(R.layout.dialog_tioconnect_setup);
        // Touching outside does not close it; only its button, once the callbacks make it visible,
        // dismisses it.
        sendingConfigFilesDialog.setCanceledOnTouchOutside( false );

        //default settings
        sendingFilesDialogMessage = (TextView) sendingConfigFilesDialog.findViewById(R.id.send_file_dialog);
        sendingFilesDialogMessage.setText( this.getResources().getString(R.string.add_connect_element_sending_file));
        sendingFilesDialogButton = (Button) sendingConfigFilesDialog.findViewById(R.id.tio_connect_setup_ok_button);
        sendingFilesSpinner = (ProgressBar) sendingConfigFilesDialog.findViewById(R.id.tio_connect_setup_spinner);

        //show it
        sendingConfigFilesDialog.show();

        sendingFilesDialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing only closes the progress dialog; the transfer callbacks are not
                // cancelled by this.
                sendingConfigFilesDialog.dismiss();
            }
        });
    }

    /**
     * Sends the XML first; the MD5 file is sent only from onFileSent, so the two files always
     * arrive in that order.
     */
    private void sendElementConfiguration (final File xmlFile, final File md5File, final ConnectElement element)
    {
        final FileTransferHandler xmlFileHandler = new FileTransferHandler();
        this.mClient.sendFile(xmlFile, xmlFileHandler, new FileTransferHandler.SendFileListener()
        {
            @Override
            public void onFileSent()
            {
                sendMD5File(md5File, element);
            }

            @Override
            public void onSendFailed(int code)
            {
                // Codes 0 and 1 resend with the same handler and the same listener (this), so a
                // later failure comes back to this method; code 2 or higher ends the attempt and
                // reports failure.
                if(code<2)
                {
                    //resend, file failed
                    mClient.sendFile(xmlFile, xmlFileHandler, this);
                }
                else
                {
                    // The views are changed inside a runnable posted to the UI thread, whatever
                    // thread delivers the callback.
                    getActivity().runOnUiThread( new Runnable()
                    {
                        public void run()
                        {
                            sendingFilesDialogMessage.setText(CustomConnectElementDialogFragment.this.getResources().getString(R.string.add_connect_element_sending_failed));
                            sendingFilesDialogButton.setVisibility(View.VISIBLE);
                            sendingFilesSpinner.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Second transfer step; registering the element with the client happens only after this file
     * succeeds.
     */
    private void sendMD5File(final File md5File, final ConnectElement element)
    {
        final FileTransferHandler md5FileHandler = new FileTransferHandler();
        this.mClient.sendFile(md5File, md5FileHandler, new FileTransferHandler.SendFileListener()
        {
            @Override
            public void onFileSent()
            {
                numberOfRetries=0;

                // Registration and the success message run together on the UI thread, with the
                // element registered before the message is shown.
                getActivity().runOnUiThread( new Runnable()
                {
                    public void run()
                    {
                        // Adds the element to the client by its connect type and reloads it.
                        updateConnectElement(element);

                        sendingFilesDialogMessage.setText( CustomConnectElementDialogFragment.this.getResources().getString(R.string.add_connect_element_file_sent));
                        sendingFilesDialogButton.setVisibility(View.VISIBLE);
                        sendingFilesSpinner.setVisibility(View.INVISIBLE);
                    }
                });
                // Called on the callback's own thread right after posting, so it may run before
                // the posted UI work.
                mClient.reloadConnectActionGroups();
            }

            @Override
            public void onSendFailed(int code)
            {
                // Same rule as the XML transfer: codes below 2 resend with this listener, other
                // codes show the failure message.
                if(code<2)
                {
                    //resend, file failed
                    mClient.sendFile(md5File, md5FileHandler, this);
                    getActivity().runOnUiThread( new Runnable()
                    {
                        public void run()
                        {
                            //nothing
                        }
                    });
                }
                else
                {
                    getActivity().runOnUiThread( new Runnable()
                    {
                        public void run()
                        {
                            // Failure leaves the element unregistered even though the XML file may
                            // already have been sent.
                            sendingFilesDialogMessage.setText( CustomConnectElementDialogFragment.this.getResources().getString(R.string.add_connect_element_sending_failed));
                            sendingFilesSpinner.setVisibility(View.INVISIBLE);
                            sendingFilesDialogButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps the element in a type-specific class for security, garage and IR types and adds it to
     * the client; every type, handled or not, is then reloaded.
     */
    private void updateConnectElement (ConnectElement image)
    {
        switch(image.getConnectType())
        {
            case SECURITY:
                ConnectSecurityElement securityElement = new ConnectSecurityElement(image);
                this.mClient.addSecurityElement(securityElement);
                break;

            case GARAGE:
                ConnectGarageElement garageElement = new ConnectGarageElement(image);
                this.mClient.addGarageElement(garageElement);
                break;

            case IR:
                ConnectIRElement irElement = new ConnectIRElement(image);
                this.mClient.addIRElement(irElement);
                break;

            // Camera, shades and unknown types get no type-specific registration but still reach
            // the reload below.
            case CAMERA:
                break;

            case SHADES:
                break;

            case UNKNOWN:
                break;

            // Only connect types without a case here reach this warning.
            default:
                LOG.warn("updateConnectElement: unhandled case {}", image.getConnectType());
                break;
        }

        // Runs after the switch for every type, including the ones skipped above.
        mClient.reloadBASConnectElement(image);
    }

    /**
     * Shows a dialog in which a command, event or polled event can be added to the command list
     */
    public void showAddCommandDialog()
    {
        // A separate dialog in the app theme; a new command reaches the list through
        // mCommandAdapter and the dialog is dismissed only on success.
        final Dialog dialog = new Dialog(this.getActivity(), R.style.TioTheme_Dialog);
        dialog.setContentView(R.layout.dialog_add_connect_command);
        Button btnClose = (Button) dialog.findViewById(R.id.btn_cancel);
        //command fields
        final EditText commandActionField = (EditText) dialog.findViewById(R.id.command_action_field);
        final EditText commandField = (EditText) dialog.findViewById(R.id.command_field);
        final EditText commandCustomButtonLabelField = (EditText) dialog.findViewById(R.id.command_custom_button_label_field);
        final CheckBox customUICheckBox = (CheckBox) dialog.findViewById(R.id.command_custom_ui_checkbox);

        //command stuff
        final Spinner commandTypeSpinner = (Spinner) dialog.findViewById(R.id.command_type_spinner);
        final View customCommandHolder = dialog.findViewById(R.id.custom_command_holder);
        final View customEventHolder = dialog.findViewById(R.id.custom_event_holder);
        final View customEventPollHolder = dialog.findViewById(R.id.event_poll_field_holder);
        final View customEventCommandHolder = dialog.findViewById(R.id.event_command_field_holder);

        //event stuff
        final EditText pollRateField = (EditText) dialog.findViewById(R.id.event_poll_field);
        final EditText eventActionField = (EditText) dialog.findViewById(R.id.event_action_field);
        final EditText commandCommandfield = (EditText) dialog.findViewById(R.id.event_command_field);
        final EditText commandResponseField = (EditText) dialog.findViewById(R.id.event_rsp_field);
        final EditText commandMatchField = (EditText) dialog.findViewById(R.id.event_match_field);

        // The spinner position picks which fields show: 0 shows the command fields; 1 shows the
        // event fields without the poll and command rows; 2 shows the event fields with both rows.
        commandTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                //handle hiding and showing where appropriate
                switch(position)
                {
                    case 0:
                        customEventHolder.setVisibility(View.GONE);
                        customCommandHolder.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        customCommandHolder.setVisibility(View.GONE);
                        customEventHolder.setVisibility(View.VISIBLE);
                        customEventPollHolder.setVisibility(View.GONE);
                        customEventCommandHolder.setVisibility(View.GONE);
                        break;

                    case 2:
                        customCommandHolder.setVisibility(View.GONE);
                        customEventHolder.setVisibility(View.VISIBLE);
                        customEventPollHolder.setVisibility(View.VISIBLE);
                        customEventCommandHolder.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        Button btnAdd = (Button) dialog.findViewById(R.id.add_button);
        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The command's type is set from the spinner position, then the fields required
                // for that type are checked before it is added.
                CustomConnectCommand newCommand = new CustomConnectCommand();

                //command or event?
                switch(commandTypeSpinner.getSelectedItemPosition())
                {
                    case 0: //command
                        newCommand.setCommandType(CustomConnectCommand.ConnectCommandType.COMMAND);
                        // Action and command are both required. If the custom UI box is checked
                        // and a label is present, custom UI and the label are stored too. If the
                        // box is checked but the label is empty, the command is still added,
                        // without custom UI.
                        if (commandActionField.getText().toString().length() >= 1 && commandField.getText().toString().length() >= 1)
                        {
                            //valid?
                            if (customUICheckBox.isChecked() && commandCustomButtonLabelField.getText().toString().length() > 0)
                            {
                                newCommand.setAction(commandActionField.getText().toString());
                                newCommand.setCommand(commandField.getText().toString());
                                newCommand.setCustomUI(customUICheckBox.isChecked());
                                if (customUICheckBox.isChecked())
                                {
                                    newCommand.setCustomButtonLabel(commandCustomButtonLabelField.getText().toString());
                                }
                                mCommandAdapter.addCommand(newCommand);
                                dialog.dismiss();
                            }
                            else if(commandActionField.getText().toString().length() > 0 && commandField.getText().toString().length() > 0)
                            {
                                newCommand.setAction(commandActionField.getText().toString());
                                newCommand.setCommand(commandField.getText().toString());
                                mCommandAdapter.addCommand(newCommand);
                                dialog.dismiss();
                            }
                            else
                            {
                                // Returning here skips the list resize at the end, since nothing
                                // was added.
                                Toast.makeText( CustomConnectElementDialogFragment.this.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        else
                        {
                            Toast.makeText( CustomConnectElementDialogFragment.this.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;

                    // An event needs action, response and match; it carries no command string.
                    case 1: //event
                        newCommand.setCommandType(CustomConnectCommand.ConnectCommandType.EVENT);
                        if(eventActionField.getText().toString().length() >= 1 && commandResponseField.getText().toString().length() >= 1 && commandMatchField.getText().toString().length() >= 1)
                        {
                            newCommand.setCommandType(CustomConnectCommand.ConnectCommandType.EVENT);
                            newCommand.setAction(eventActionField.getText().toString());
                            newCommand.setResponse(commandResponseField.getText().toString());
                            newCommand.setMatch(commandMatchField.getText().toString());
                            mCommandAdapter.addCommand(newCommand);
                            dialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText( CustomConnectElementDialogFragment.this.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // A polled event needs everything an event needs, plus a poll rate and the
                    // command that is sent when polling.
                    case 2: //polled event
                        newCommand.setCommandType(CustomConnectCommand.ConnectCommandType.POLLED_EVENT);
                        if(eventActionField.getText().toString().length() >= 1 && commandResponseField.getText().toString().length() >= 1 && commandMatchField.getText().toString().length() >= 1)
                        {
                            if (pollRateField.getText().toString().length() >= 1 && commandCommandfield.getText().toString().length() >= 1)
                            {
                                newCommand.setCommandType(CustomConnectCommand.ConnectCommandType.POLLED_EVENT);
                                newCommand.setAction(eventActionField.getText().toString());
                                newCommand.setResponse(commandResponseField.getText().toString());
                                newCommand.setMatch(commandMatchField.getText().toString());
                                newCommand.setPollRate(pollRateField.getText().toString());
                                newCommand.setCommand(commandCommandfield.getText().toString());
                                mCommandAdapter.addCommand(newCommand);
                                dialog.dismiss();
                            }
                            else
                            {
                                // Missing poll rate or command leaves the dialog open with the
                                // entered values kept.
                                Toast.makeText(CustomConnectElementDialogFragment.this.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText( CustomConnectElementDialogFragment.this.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

                // Runs after every event or polled event attempt, even when validation failed; for
                // plain commands it runs only after a successful add.
                BASUtils.setListViewHeightBasedOnChildren(mCommandListView);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a dialog in which editable configurable items can be added to the config list
     */
    public void showAddConfigurationDialog()
    {
        // Collects one command and response pair; both fields are required before the pair reaches
        // mConfigAdapter.
        final Dialog dialog = new Dialog(this.getActivity(), R.style.TioTheme_Dialog);
        dialog.setContentView(R.layout.dialog_add_connect_configuration);
        Button btnClose = (Button) dialog.findViewById(R.id.btn_cancel);
        final EditText commandField = (EditText) dialog.findViewById(R.id.command_field);
        final EditText responseField = (EditText) dialog.findViewById(R.id.response_field);
        Button btnAdd = (Button) dialog.findViewById(R.id.add_button);
        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A length of at least 1 is the only check; whitespace-only input passes.
                if( responseField.getText().toString().length() >= 1 && commandField.getText().toString().length() >= 1 )
                {
                    CustomConnectConfig config = new CustomConnectConfig();
                    config.setCommand(commandField.getText().toString());
                    config.setResponse(responseField.getText().toString());
                    mConfigAdapter.addConfig(config);
                    dialog.dismiss();
                    // The list is resized after the new pair is added, so its height includes the
                    // new row.
                    BASUtils.setListViewHeightBasedOnChildren(mConfigurationListView);
                }
                else
                {
                    Toast.makeText( CustomConnectElementDialogFragment.this.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The dialog is shown last, after both button listeners are attached.
        dialog.show();
    }


}
