/*
 * Runs a multi-step setup dialog that builds a Connect element and then writes its configuration
 * to disk. The Next button picks its step from whichever panel is visible: the interface radio
 * group, the type/brand/model lists, or the IR appliance screen. Each path ends in makeAnElement,
 * which writes "<id>.xml" and an MD5 sum to the app's files directory, reports both to the
 * SetupDoneListener and closes the dialog. All steps share and replace mElement. Views are bound
 * in onStart, so every handler depends on onStart having run first.
 */
package com.cyverel.tiopro.setup.tioConnect;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.enums.IRMode;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.supported.SupportedDeviceList;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.types.BASSystemType;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.tioConnect.adapters.ConnectBrandAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.ConnectModelAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.ConnectTypeAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.IRAppliancesAdapter;
import com.cyverel.tiopro.setup.tioConnect.ir.DriverSelectionDialogFragment;
import com.cyverel.tiopro.setup.tioConnect.ir.IRPortDialogFragment;
import com.cyverel.tiopro.shades.setup.AddShadeDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectSetupDialogFragment extends AppCompatDialogFragment
{
    /**
     * Tagged with the simple class name rather than the fully qualified one.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConnectSetupDialogFragment.class.getSimpleName());

    private ConnectTypeAdapter   mTypeAdapter;
    private ConnectBrandAdapter  mBrandAdapter;
    private ConnectModelAdapter  mModelAdapter;
    private SupportedDeviceList  mDeviceList;
    private ListView             mBrandListView;
    private ListView             mModelListView;
    private ListView             mTypeListView;
    private Button               mCancelButton;
    private Button               mNextButton;
    private TextView             mHeaderMessage;
    private View                 mMasterLVHolder;
    private View                 mIRHolder;
    /**
     * Each of these holds the row last highlighted in its list, so the next click can paint it
     * back to the unselected colour.
     */
    private View                 previousTypeView;
    private View                 previousBrandView;
    private View                 previousModelView;
    /**
     * When true, makeAnElement and handleMasterVisible replace the element id and transport
     * settings with the three debug strings below.
     */
    private boolean              mDebug;
    private String               mDebugIP;
    private String               mDebugElementID;
    private String               mDebugPort;
    private SetupDoneListener    mSetupDoneListener;
    private RadioGroup           mDeviceTypeGroup;
    private RadioGroup           mIRModeGroup;
    /**
     * The model picked in the model list. handleMasterVisible reads it and does nothing while it
     * is null.
     */
    private SupportedDevice      mLastSelectedDevice;
    /**
     * Holds a copy of the element's device list while the IR screen is shown. Handlers write its
     * items back into mElement with setDevices or setDeviceList.
     */
    private IRAppliancesAdapter  irAppliancesAdapter;
    private ListView             mAppliancesList;
    /**
     * Current IR mode. It drives how assignDefaultIRPorts and addIRDevice treat new devices.
     */
    private IRMode               mIRMode = IRMode.DEFAULT;
    
    private ToastHelper toastHelper;
    
    /*
     * reference data for newly setup Element,
     * and cli for data allocation
     */
    private ConnectElement mElement;
    /**
     * Same reference as the constructor's element. Cancel restores it when mElement has been
     * replaced by a different object, such as a new ConnectIRElement from downcast. Changes made
     * to that same object are not undone.
     */
    private final ConnectElement mOriginalData;
    private final BASClient cli;
    

    
    /**
     * The framework recreates fragments through this constructor. The element isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public ConnectSetupDialogFragment()
    {
        this(new BASClient(), null);
    }

    /**
     * The client is used to register shades and rooms and to look up room names. newElement may be
     * null, and onCreate then dismisses the dialog.
     */
    public ConnectSetupDialogFragment(BASClient cli, ConnectElement newElement)
    {
        super();
        this.cli = cli;
        mElement = newElement;
        mOriginalData = mElement;
    }
    
    
    /**
     * Notifies the listener before dismissing, so the caller learns of the cancel while the dialog
     * still exists.
     */
    private final View.OnClickListener cancelButton_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // replace local data instance with original if it has been overwritten
            mElement = mOriginalData;
                    
            if(mSetupDoneListener != null)
            {
                mSetupDoneListener.onSetupCancelled();
            }
            getDialog().dismiss();
        }
    };
    
    
    /**
     * The checks run in a fixed order, and the first visible panel wins. showList hides the radio
     * group but not the IR holder, so the list check has to come before the IR check.
     */
    private final View.OnClickListener nextButton_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            //TODO this logic needs to be smarter so each handle event can exit by just calling a method
            if(mMasterLVHolder.getVisibility() == View.VISIBLE)
            {
                handleMasterVisible();
            }
            else if(mDeviceTypeGroup.getVisibility() == View.VISIBLE)
            {
                handleConnectTypeVisible();
            }
            else if(mIRHolder.getVisibility() == View.VISIBLE)
            {
                handleIrVisible();
            }
            else
            {
                // none of the known UI states is visible
                LOG.error("nextButton_onClick: the UI has a new unhandled state; we need to clean up this logic now");
            }
        }
    };


    /**
     * Changing the mode drops every appliance already added, because port assignments from one
     * mode do not carry over to another. Unknown ids fall back to BLASTER.
     */
    private final RadioGroup.OnCheckedChangeListener irModeGroup_onCheckedChange = new RadioGroup.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Runs before the mode is changed, so the adapter never shows old devices under the
            // new mode.
            irAppliancesAdapter.clear();

            switch(checkedId)
            {
                case R.id.ir_mode_blaster:
                    mIRMode = IRMode.BLASTER;
                    break;
                case R.id.ir_mode_single:
                    mIRMode = IRMode.SINGLE_EMITTER;
                    break;
                case R.id.ir_mode_triport:
                    mIRMode = IRMode.TRIPORT;
                    break;
                default:
                    LOG.error("switchToIR: unhandled case {}", checkedId);
                    mIRMode = IRMode.BLASTER;
            }

            // just in case the connect type got assigned without using our downcaster (don't.)
            mElement = downcast(mElement);
            
            ((ConnectIRElement)mElement).setIRMode(mIRMode);
            
            // verify that it worked
            LOG.info("onCheckedChanged: {} {}", mIRMode, ((ConnectIRElement)mElement).getIRMode());

            ((ConnectIRElement)mElement).getIRSources().clear();
            // Refreshes the list after the IR sources are cleared, then tells the adapter the new
            // mode so rows for later devices are drawn for it.
            irAppliancesAdapter.notifyDataSetChanged();
            irAppliancesAdapter.setIRMode(mIRMode);
        }
        
    };


    /**
     * Builds the brand list for the clicked type. The brand click handler in turn builds the model
     * list, and the model click sets mLastSelectedDevice. Each level swaps the highlight from the
     * previous row to the clicked row.
     */
    private final AdapterView.OnItemClickListener typeList_onItemClick = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            if(previousTypeView != null)
            {
                previousTypeView.setBackgroundColor(getResources().getColor(R.color.DarkSlateGray));
            }

            view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
            previousTypeView = view;

            // The item is found by the row id cast to int rather than by position. This relies on
            // the adapter returning ids that are valid indices.
            BASConnectType basConnectType = mTypeAdapter.getItem((int) id);

            // Clears the stale model list from a previous type, since models belong to a brand of
            // the old type.
            if(mModelAdapter != null)
            {
                mModelAdapter.clearList();
            }

            mBrandAdapter = new ConnectBrandAdapter(mDeviceList.getBrandsByType(basConnectType), getActivity());
            mBrandListView.setAdapter(mBrandAdapter);
            mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    if(previousBrandView != null)
                    {
                        previousBrandView.setBackgroundColor(getResources().getColor(R.color.DarkSlateGray));
                    }

                    view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    previousBrandView = view;

                    SupportedDeviceList.Brand brand = mBrandAdapter.getItem((int) id);
                    mModelAdapter = new ConnectModelAdapter(mDeviceList.getDevicesByBrand(brand), getActivity());
                    mModelListView.setAdapter(mModelAdapter);
                    mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            if(previousModelView != null)
                            {
                                previousModelView.setBackgroundColor(getResources().getColor(R.color.DarkSlateGray));
                            }

                            view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                            previousModelView = view;

                            // This is the only place the device used by the master-list Next step
                            // is chosen.
                            mLastSelectedDevice = mModelAdapter.getItem((int) id);
                        }
                    });
                }
            });
        }
    };


    /**
     * The footer row of the appliances list opens driver selection as a child fragment. A picked
     * driver comes back through driverSelectionFragment_onDriverSelected to addIRDevice.
     */
    private final View.OnClickListener footer_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DriverSelectionDialogFragment dsdf = new DriverSelectionDialogFragment(mElement, irAppliancesAdapter, driverSelectionFragment_onDriverSelected);

            getChildFragmentManager().beginTransaction()
                    .add(dsdf, "Driver Selection")
                    .commit();
        }
    };



    /**
     * The three selection listeners react to keyboard or focus selection rather than touch clicks.
     * They only highlight the row and redraw the list.
     */
    private final AdapterView.OnItemSelectedListener modelList_onItemSelected = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
            mModelAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }

    };


    private final AdapterView.OnItemSelectedListener brandList_onItemSelected = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
            mBrandAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    private final AdapterView.OnItemSelectedListener typeList_onItemSelected = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            view.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
            mTypeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Each time the appliance list changes, the single-port modes set every device of mElement
     * back to port 1.
     */
    private final IRAppliancesAdapter.OnDataSetChangedListener appliances_onDataSetChanged = new IRAppliancesAdapter.OnDataSetChangedListener()
    {
        @Override
        public void onDataSetChanged()
        {
            assignDefaultIRPorts();
        }
    };

    private final DriverSelectionDialogFragment.DriverSelectedListener driverSelectionFragment_onDriverSelected = new DriverSelectionDialogFragment.DriverSelectedListener()
    {
        @Override
        public void onDriverSelected(SupportedDevice newDevice)
        {
            addIRDevice(newDevice);
        }
    };


    /**
     * Make sure the element has all its commands associated with ONLY the ir source it is programmed to receive from
     */
    private void cleanIRCommands(ConnectElement connectElement)
    {
        // Only IR elements carry per-source command associations, so other types are left
        // untouched.
        if(connectElement.getConnectType() != BASConnectType.IR)
            return;
        // Each command is bound to the index of the device that owns it. For example, with three
        // devices, every command of the device at index 2 ends up associated with 2, whether or
        // not it had an association before.
        for(int deviceIndex = 0; deviceIndex < connectElement.getDevices().size(); ++deviceIndex)
        {
            for(Command command : connectElement.getDevices().get(deviceIndex).getCommandList())
            {
                if(command.hasAssociatedAppliance())
                {
                    command.replaceAssociationWith(deviceIndex);
                }
                else
                {
                    command.associateWith(deviceIndex);
                }
            }
        }
    }


    /**
     * Hides the three step panels and the header. Callers then show the single panel they need.
     */
    private void hideAll()
    {
        mDeviceTypeGroup.setVisibility(View.GONE);
        mHeaderMessage.setVisibility(View.GONE);
        mMasterLVHolder.setVisibility(View.GONE);
        mIRHolder.setVisibility(View.GONE);
    }


    /**
     * Leaves mIRHolder as it is. Callers reach this from the radio group or from onStart, where
     * the IR holder is already hidden.
     */
    private void showList()
    {
        mDeviceTypeGroup.setVisibility(View.GONE);
        mHeaderMessage.setVisibility(View.GONE);
        mMasterLVHolder.setVisibility(View.VISIBLE);
    }


    private void showRadioGroup()
    {
        hideAll();
        mDeviceTypeGroup.setVisibility(View.VISIBLE);
        mHeaderMessage.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the IR screen from the element's current devices. It must run after onStart has bound
     * the dialog views.
     */
    private void switchToIR()
    {
        hideAll();
        mIRHolder.setVisibility(View.VISIBLE);
        // The adapter gets a new ArrayList, so adding to it does not change the element's list
        // until the items are written back.
        irAppliancesAdapter = new IRAppliancesAdapter(new ArrayList<>(mElement.getDevices()), getActivity(), appliances_onDataSetChanged);

        mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_ir_setup_add_device, null);
        mFooter.setOnClickListener(footer_onClick);

        mAppliancesList = (ListView) getDialog().findViewById(R.id.controlled_appliances_list);
        // The footer is added before setAdapter, because older ListView versions only accept
        // footers before an adapter is set.
        mAppliancesList.addFooterView(mFooter);
        mAppliancesList.setAdapter(irAppliancesAdapter);

        // Runs after the adapter exists, because the mode selector calls setIRMode on it and may
        // call downcast, which reads its items.
        initIRModeSelector();
    }

    /**
     * Helper to translate a high-level ConnectElement into a ConnectIRElement that will also carry information about
     * the IR mode in which it should be operated. If the parameter is actually already a ConnectIRElement,
     * it is simply returned unmodified.
     *
     * @param element
     *          a ConnectElement that may or may not actually be a ConnectIRElement
     * @return a ConnectIRElement, which may be the same returned object as the element parameter.
     */
    private ConnectIRElement downcast(ConnectElement element)
    {
        // No copy is made when the element is already an IR element, so the caller keeps working
        // on the same object.
        if(element instanceof ConnectIRElement)
        {
            return (ConnectIRElement) element;
        }
        else
        {
            LOG.warn("downcast: element name={}, type={} is NOT a ConnectIRElement! This may need investigating. Using ctor...", element.getName(), element.getConnectType());
            // The new element takes its devices from the appliance adapter, not from the source
            // element, and the current mode. irAppliancesAdapter must therefore exist before this
            // branch runs.
            ConnectIRElement newIrElement = new ConnectIRElement(element);
            newIrElement.setDevices(irAppliancesAdapter.getItems());
            newIrElement.setIRMode(mIRMode);
            return newIrElement;
        }
    }

    /**
     * An element counts as configured only with a non-empty name and a non-zero room. For example,
     * name "Den" with room 0 is not configured, so handleIrVisible asks for a name and room.
     */
    private boolean isConfigured(Element e)
    {
        return(
                e.getName() != null
                && !e.getName().isEmpty()
                && e.getRoom() != 0
        );
    }

    /**
     * Sets the IR Mode selection group if a prior IR setup is detected. Otherwise, it sets the default (BLASTER).
     */
    private void initIRModeSelector()
    {
        mIRModeGroup = (RadioGroup) getDialog().findViewById(R.id.ir_mode_holder);
        // A non-IR or absent element gets the default mode and is replaced with an IR element. An
        // IR element keeps its stored mode.
        if(mElement == null || !(mElement instanceof ConnectIRElement))
        {
            assignDefaultIRMode(mIRModeGroup);
            // The listener is attached only after the radio button is checked in code. Otherwise
            // that check would fire onCheckedChanged and clear the appliance list.
            mIRModeGroup.setOnCheckedChangeListener(irModeGroup_onCheckedChange);
        }
        else
        {
            // The adapter learns the stored mode before the button is checked, so existing rows
            // are drawn for that mode.
            mIRMode = ((ConnectIRElement)mElement).getIRMode();
            irAppliancesAdapter.setIRMode(mIRMode);
            switch(mIRMode)
            {
                case TRIPORT:
                    mIRModeGroup.check(R.id.ir_mode_triport);
                    break;
                case BLASTER:
                    mIRModeGroup.check(R.id.ir_mode_blaster);
                    break;
                case SINGLE_EMITTER:
                    mIRModeGroup.check(R.id.ir_mode_single);
                    break;
                default:
                    LOG.error("initIRModeSelector: unhandled case {}", mIRMode);
            }
            // Attached after check() for the same reason as in the other branch.
            mIRModeGroup.setOnCheckedChangeListener(irModeGroup_onCheckedChange);
        }
    }

    /**
     * Sets the IR Mode to BLASTER by default.
     */
    private void assignDefaultIRMode(RadioGroup irModeGroup)
    {
        LOG.warn("assignDefaultIRMode: element is null; defaulting to BLASTER configuration");
        // The radio group shows the blaster button while mIRMode is set to IRMode.DEFAULT. If
        // DEFAULT is ever mapped to another mode, the two will disagree.
        irModeGroup.check(R.id.ir_mode_blaster);
        mIRMode = IRMode.DEFAULT;
        // Replaces mElement when it is not already an IR element, so later casts to
        // ConnectIRElement in this class succeed.
        mElement = downcast(mElement);
        irAppliancesAdapter.setIRMode(mIRMode);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // make toast helper
        super.onActivityCreated(savedInstanceState);
        // Created here because it needs the activity. The toasts in the IR, garage and naming
        // steps use it.
        toastHelper = new ToastHelper(getActivity());
    }


    @Override
    public void onCreate(Bundle aBundle)
    {
        super.onCreate(aBundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        // Covers the restored-instance case, where the no-argument constructor left the element
        // null.
        if (mElement == null)
        {
            dismiss();
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // No view is returned from a layout here. onStart sets the dialog's content view directly
        // instead.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    
    @Override
    public void onStart()
    {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        // The layout is applied on every start, so all view references below are looked up again
        // each time.
        getDialog().setContentView(R.layout.dialog_fragment_tio_connect);
        getDialog().setTitle(R.string.tc_setup_title);
        
        mDeviceList = new SupportedDeviceList();
        mMasterLVHolder = getDialog().findViewById(R.id.expandable_lv_holder);
        mIRHolder = getDialog().findViewById(R.id.ir_holder);
        mDeviceTypeGroup = (RadioGroup) getDialog().findViewById(R.id.tc_setup_radio_holder);
        mHeaderMessage = (TextView) getDialog().findViewById(R.id.tc_setup_text_holder);
        
        // New elements always start at the interface choice. The checks below may skip ahead.
        showRadioGroup();
        
        mTypeAdapter = new ConnectTypeAdapter(mDeviceList.getAllTypes(), getActivity());
        mTypeListView = (ListView) getDialog().findViewById(R.id.tio_connect_type_lv);
        // Single choice keeps one highlighted row per list. The click handlers still manage the
        // highlight colours themselves.
        mTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mTypeListView.setOnItemSelectedListener(typeList_onItemSelected);
        mTypeListView.setAdapter(mTypeAdapter);
        mTypeListView.setOnItemClickListener(typeList_onItemClick);
        
        mBrandListView = (ListView) getDialog().findViewById(R.id.tio_connect_brand_lv);
        mBrandListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBrandListView.setOnItemSelectedListener(brandList_onItemSelected);
        
        mModelListView = (ListView) getDialog().findViewById(R.id.tio_connect_model_lv);
        mModelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mModelListView.setOnItemSelectedListener(modelList_onItemSelected);
        
        mCancelButton = (Button) getDialog().findViewById(R.id.tio_connect_cancel_button);
        mCancelButton.setOnClickListener(cancelButton_onClick);
        
        mNextButton = (Button) getDialog().findViewById(R.id.tio_connect_next_button);
        mNextButton.setOnClickListener(nextButton_onClick);

        // Uses the element's own isConfigured, not the private isConfigured(Element) below. An
        // element that is not configured stays on the interface choice.
        if(! mElement.isConfigured())
            return;
        
        if(mElement.getConnectType() == BASConnectType.IR)
        {
            switchToIR();
        }
        else
        {
            // An element that is already configured skips the interface question, and the type
            // list is filtered to its existing interface.
            mTypeAdapter.updateList(mDeviceList.getTypesByInterface(mElement.getInterfaceType()));
            showList();
        }
    }


    /**
     * Handle visible UI changes (if any) due to selection of a Connect Type. Extracted as a method
     * to declutter the onClick for next.
     * <p>
     * Does not handle the incoming IR devices.
     */
    private void handleConnectTypeVisible()
    {
        // When no button is checked, the default branch logs the id and the dialog stays on this
        // step.
        int id = mDeviceTypeGroup.getCheckedRadioButtonId();
        switch(id)
        {
            case R.id.connect_serial:
                mElement.setInterfaceType(BASConnectInterfaceType.SERIAL);
                showList();
                // showList runs before the adapter is updated. Both happen in the same click, so
                // the list is filled before it is drawn.
                mTypeAdapter.updateList(mDeviceList.getTypesByInterface(BASConnectInterfaceType.SERIAL));
                break;
            case R.id.connect_relay:
                mElement.setInterfaceType(BASConnectInterfaceType.RELAY_SENSOR);
                showList();
                mTypeAdapter.updateList(mDeviceList.getTypesByInterface(BASConnectInterfaceType.RELAY_SENSOR));
                break;
            default:
                LOG.error("handleConnectTypeVisible: unhandled case {}", id);
        }
    }




    /**
     * Handle visible UI changes (if any) for the IR type selection
     * <p>
     * Does not handle existing IR commands or add new devices.
     */
    private void handleIrVisible()
    {
        // in IR mode, we need to add all the devices we have into the element now

        if(irAppliancesAdapter.getCount() < 1)
        {
            // The element is never built with an empty device list. The user stays on this screen
            // until a driver has been added.
            toastHelper.toast(R.string.ir_setup_no_devices_warning);
            return;
        }

        // Copies the adapter's items into the element, because the adapter worked on a separate
        // list.
        mElement.setDeviceList(irAppliancesAdapter.getItems());


        // A named element with a room is finished straight away. Otherwise the user names it and
        // picks a room first, and completeIrSetup then finishes it.
        if(isConfigured(mElement))
        {
            makeAnElement(mElement);
        }
        else
        {

            // The cast holds because initIRModeSelector either found a ConnectIRElement or
            // replaced mElement with one.
            LOG.info("handleIrVisible: irMode={}", ((ConnectIRElement)mElement).getIRMode());

            // ask for a name and room before the element is made
            askForName(new ConnectSetupDialogFragment.NamingCompleteListener()
            {
                @Override
                public void onNamingComplete(String elementName, Room elementRoom)
                {
                    completeIrSetup(elementName, elementRoom);
                }
            });
        }
    }

    /**
     *
     * Handle visible UI changes (if any) done due to selection of the Device Model. Extracted as a method
     * to declutter the onClick for next.
     *
     * Currently, this is just the Connect types not IR. Displays additional options if
     * relevant.
     */
    private void handleMasterVisible()
    {
        // Next does nothing until a model has been clicked.
        if(mLastSelectedDevice == null)
        {
            LOG.warn("nextButton_onClick: lastSelected device null; aborting");
            return;
        }

        // use a clone so the selected SupportedDevice itself is left unchanged
        mElement.setDevice(mLastSelectedDevice.clone());

        // Debug overrides run here as well as in makeAnElement, so the debug id is set before the
        // subclass copies below are made.
        if(mDebug)
        {
            try
            {
                mElement.setId(Integer.parseInt(mDebugElementID));
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
                // Used when mDebugElementID is null or not a number, since parseInt throws
                // NumberFormatException in both cases.
                mElement.setId(123456);
            }

            mElement.getFirstDevice().setInterface(BASConnectInterfaceType.RAW_CONNECT);
            mElement.setInterfaceType(BASConnectInterfaceType.RAW_CONNECT);
            // Transport settings are a flat array of key/value pairs: ip, port and element_id,
            // each followed by its debug value.
            mElement.getFirstDevice().setTransportSettings(new String[]{
                    "ip", mDebugIP,
                    "port", mDebugPort,
                    "element_id", mDebugElementID
            });
        }

        // make sure element name and device model name are synced
        mElement.setName(mElement.getFirstDevice().getModelName());

        // Garage, shades and security each open a further step before makeAnElement. For any other
        // type, Next takes no further action and the dialog stays open.
        switch(mElement.getConnectType())
        {
            case GARAGE:
                makeGarageDialog(new ConnectGarageElement(mElement));
                break;
            case SHADES:
                addShadesFragment(ConnectShadeElement.cast(mElement));
                break;
            case SECURITY:
                addSecurityFragment(new ConnectSecurityElement(mElement));
                break;
            default:
                break;
        }
    }

    /**
     * DSC panels get fixed "away" and "stay" labels and finish at once. Other brands let the user
     * name the functions first, and the element is finished when that dialog closes.
     */
    private void addSecurityFragment(ConnectSecurityElement securityElement)
    {
        SecurityFunctionDialogFragment securityDialog = new SecurityFunctionDialogFragment(securityElement);
        if(securityElement.getFirstDevice().getBrand() != SupportedDeviceList.Brand.DSC)
        {
            // The transaction commits asynchronously, so the dismiss listener set just after it is
            // in place before the dialog can close.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(securityDialog, "Function Names")
                    .commit();
            securityDialog.setOnDismissListener
            (
                new SecurityFunctionDialogFragment.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        finishSecurityElement(securityElement);
                    }
                }
            );
        }
        else
        {
            securityElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION1, getActivity().getResources().getString(R.string.security_function_away));
            securityElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION2, getResources().getString(R.string.security_function_stay));
            // The third and fourth functions get empty labels, leaving only the two labelled
            // actions named.
            securityElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION3, "");
            securityElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION4, "");
            makeAnElement(securityElement);
        }
    }

    void finishSecurityElement(ConnectSecurityElement securityElement)
    {
        makeAnElement(securityElement);
    }

    private void addShadesFragment(ConnectShadeElement urtsi)
    {
        // The shade is registered with the client before its dialog opens, so the element is in
        // the client even if that dialog is never finished.
        cli.putShade(urtsi);

        AddShadeDialogFragment shadeFragment = new AddShadeDialogFragment(urtsi);
        shadeFragment.setFinishedCallback(new AddShadeDialogFragment.FinishedCallback()
        {
            @Override
            public void onFinished(ConnectElement element)
            {
                finishElement(element);
            }
        });
        // Shown through the parent fragment manager rather than this fragment's child manager.
        shadeFragment.show(getFragmentManager(), "ShadeDialog");
    }

    void finishElement(ConnectElement connectElement)
    {
        makeAnElement(connectElement);
    }


    /**
     * Asks for a garage name in a plain Dialog. Save with an empty field only shows a toast.
     * Cancel closes just this dialog and leaves the setup dialog open.
     */
    private void makeGarageDialog(final ConnectGarageElement garageElement)
    {
        final Dialog garageDialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
        garageDialog.setContentView(R.layout.dialog_generic_edit_text);
        garageDialog.setTitle(R.string.tc_name_garage_title);

        final EditText nameField = (EditText) garageDialog.findViewById(R.id.editText);
        final Button cancelButton = (Button) garageDialog.findViewById(R.id.negative_button);
        final Button saveButton = (Button) garageDialog.findViewById(R.id.positive_button);

        cancelButton.setText(R.string.as_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                garageDialog.dismiss();
            }
        });
        saveButton.setText(R.string.as_save);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(nameField.getText().toString().length() > 0)
                {
                    garageElement.setName(nameField.getText().toString());
                    // The element is written and the setup dialog dismissed before this naming
                    // dialog closes.
                    makeAnElement(garageElement);
                    garageDialog.dismiss();
                }
                else
                {
                    toastHelper.toast(R.string.tc_no_name_toast);
                }
                
            }
        });
        garageDialog.show();
    }
    /**
     * Final step on every path. It adopts the element, applies debug overrides, binds IR commands,
     * writes "<id>.xml" to the files directory, computes its MD5 sum, then reports and dismisses.
     * For example, id 42 gives "42.xml" and "42.md5".
     */
    public void makeAnElement(ConnectElement element)
    {
        BASConnectXMLGenerator xmlGen = new BASConnectXMLGenerator();

        // Later getters such as getXMLFile take the id from mElement, so the finished element must
        // be stored first.
        mElement = element;

        if(mDebug)
        {
            try
            {
                mElement.setId(Integer.parseInt(mDebugElementID));
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
                mElement.setId(123456);
            }

            mElement.getFirstDevice().setInterface(BASConnectInterfaceType.RAW_CONNECT);
            mElement.setInterfaceType(BASConnectInterfaceType.RAW_CONNECT);
            mElement.getFirstDevice().setTransportSettings(new String[]{
                    "ip", mDebugIP,
                    "port", mDebugPort,
                    "element_id", mDebugElementID
            });
        }

        // associate each IR command with the IR source it belongs to
        if(mElement.getConnectType() == BASConnectType.IR)
            cleanIRCommands(mElement);

        
        // The id is read only after the debug override, so the file names match the id that is
        // sent on.
        String xmlString = xmlGen.createXMLConfigurationString(mElement);
        String fileLocation = getActivity().getFilesDir().getAbsolutePath();
        String name = String.valueOf(mElement.getId()) + ".xml";
        
        File xmlFile = FileHelper.create(xmlString, fileLocation, name);
        String id = String.valueOf(mElement.getId());
        // Given the id and directory so the checksum file sits next to the XML file, where
        // getMd5File looks for it.
        FileTransferHandler.getMD5Sum(xmlFile, id, fileLocation);

        if(mSetupDoneListener != null)
        {
            // The files are looked up again by name from the element id rather than passing
            // xmlFile, so both reflect the same id.
            mSetupDoneListener.onSetupDone(getXMLFile(), getMd5File(), mElement);
        }
        getDialog().dismiss();
    }
    
    
    /**
     * Returns a useful file only after makeAnElement has written it for the current element id.
     */
    public File getXMLFile()
    {
        String xmlName = getElementId() + ".xml";
        return FileHelper.fromFileName(getActivity(), xmlName);
    }
    
    
    public File getMd5File()
    {
        String md5Name = getElementId() + ".md5";
        return FileHelper.fromFileName(getActivity(), md5Name);
        
    }
    
    
    private String getElementId()
    {
        return String.valueOf(mElement.getId());
    }


    /**
     * Must be set before Next or save is pressed to affect the built element.
     */
    public void setDebug(boolean debugging)
    {
        mDebug = debugging;
    }


    /**
     * All three are kept as strings. Only the element id is parsed, and ip and port go straight
     * into the transport settings.
     */
    public void setDebugArgs(String ip, String port, String elementID)
    {
        mDebugIP = ip;
        mDebugPort = port;
        mDebugElementID = elementID;
    }


    public void setDoneListener(SetupDoneListener listener)
    {
        mSetupDoneListener = listener;
    }


    /**
     * The cast throws ClassCastException if mElement is not a ConnectShadeElement.
     */
    public void selectUrtsiShades()
    {
        addShadesFragment((ConnectShadeElement) mElement);
    }

    /**
     * In single-emitter and blaster modes, every device of mElement gets port 1. For example,
     * three devices in blaster mode all end up with IRPort 1. Triport and any other mode leave
     * ports alone, since triport asks for each port.
     */
    void assignDefaultIRPorts()
    {
        /*
         * Sets the irPort member of every device to 1
         * when the mode is single emitter or blaster.
         */
        if(mIRMode == IRMode.TRIPORT)
            return;

        if(mIRMode != IRMode.SINGLE_EMITTER && mIRMode != IRMode.BLASTER)
        {
            return;
        }

        // Works on the element's list, not the adapter's copy. Devices only in the adapter are
        // covered once they are written back.
        final List<SupportedDevice> devices = mElement.getDevices();
        for(int p = 0; p < devices.size(); p++)
        {
            devices.get(p).IRPort = 1;
        }
    }

    /**
     * Footer row of the appliances list, inflated in switchToIR. Tapping it opens driver
     * selection.
     */
    private View mFooter;


    /**
     * Triport needs a port per device, so the device is added only after the port dialog answers.
     * Other modes add it at once and store a fresh copy of the list in the element.
     */
    void addIRDevice(SupportedDevice newDevice)
    {
        if(mIRMode == IRMode.TRIPORT)
        {
            // starts up a dialog listing the ports and waiting for an option to be selected
            IRPortDialogFragment portSelect = new IRPortDialogFragment(bind(newDevice));
            getChildFragmentManager().beginTransaction()
                    .add(portSelect, "Port Selection")
                    .commit();
        }
        else
        {
            // for non-triport, we never need to ask which port we need to address
            // we can just add the driver
            irAppliancesAdapter.addItem(newDevice);
            mElement.setDevices(new ArrayList<>(irAppliancesAdapter.getItems()));
        }
        // Posted to the UI thread because this can be reached from a dialog callback. In triport
        // mode it only redraws, since the device is added later.
        getActivity().runOnUiThread(new ConnectSetupDialogFragment.AdapterRefreshRunnable(irAppliancesAdapter));
    }
    
    
    
    /*
     * Returns a port selection callback bound to the given device.
     */
    private IRPortDialogFragment.PortSelectedListener bind( final SupportedDevice device)
    {
        // Captures the device so that the port dialog, which only reports a port number, can be
        // matched to the driver it is for.
        return new IRPortDialogFragment.PortSelectedListener()
        {
            @Override
            public void onPortSelected(final int portSelection)
            {
                selectIRPort(device, portSelection);
            }
        };
    }

    /**
     * Called when an IR port is selected for a device (invoked by callback defined via bind)
     * @param newDevice
     *      the driver being added.
     *
     * @param portSelection
     *      the port that was selected
     *
     */
    void selectIRPort(SupportedDevice newDevice, int portSelection)
    {
        // The port is stored on the device before it reaches the adapter, so its row is first
        // drawn with the chosen port.
        newDevice.IRPort = portSelection;
        getActivity().runOnUiThread(new ConnectSetupDialogFragment.PortSelectedRunnable(portSelection, this, newDevice));
    }

    void onIRPortSelected(SupportedDevice newDevice, int portSelection)
    {
        // Notifies before adding. Any redraw of the new row then depends on addItem or the refresh
        // from addIRDevice.
        irAppliancesAdapter.notifyDataSetChanged();
        irAppliancesAdapter.addItem(newDevice);

        LOG.debug("onPortSelected: d.irPort={}, selected port={}", newDevice.IRPort, portSelection);

        // A new list is stored so the element and the adapter do not share one list object.
        mElement.setDevices(new ArrayList<>(irAppliancesAdapter.getItems()));
    }

    /**
     * Static, so the queued runnable holds only the adapter and not the whole fragment.
     */
    static private class AdapterRefreshRunnable implements Runnable
    {

        private final IRAppliancesAdapter adapter;

        AdapterRefreshRunnable(IRAppliancesAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void run()
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the chosen port and device on to onIRPortSelected.
     */
    static private class PortSelectedRunnable implements  Runnable
    {

        private final int chosenPort;
        private final ConnectSetupDialogFragment parent;
        private final SupportedDevice newDevice;

        public PortSelectedRunnable(int port, ConnectSetupDialogFragment parent, SupportedDevice refDevice)
        {
            super();
            this.chosenPort = port;
            this.parent = parent;
            this.newDevice = refDevice;
        }

        @Override
        public void run()
        {
            parent.onIRPortSelected(newDevice, chosenPort);
        }
    }


    /**
     * Reports the typed name and the resolved or newly created room from askForName.
     */
    interface NamingCompleteListener
    {
        void onNamingComplete(String elementName, Room room);
    }


    /**
     * Sets the name, room id, room name and IR type on mElement, then builds it. The cast in the
     * log line relies on mElement already being a ConnectIRElement from the IR screen setup.
     */
    void completeIrSetup(final String name, final Room room)
    {
        mElement.setName(name);
        mElement.setRoom(room.getID());
        mElement.setRoomName(room.getName());
        mElement.setConnectType(BASConnectType.IR);

        LOG.info("onNamingComplete: irMode={}", ((ConnectIRElement)mElement).getIRMode());
        makeAnElement(mElement);
    }


    /**
     * Both fields must be filled, and the room must not already hold IR elements. A room name that
     * matches no room creates and registers a new room. The listener is called only after all
     * checks pass.
     */
    private void askForName(final NamingCompleteListener listener)
    {
        final Dialog nameAndRoomDialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
        nameAndRoomDialog.setTitle(R.string.ir_setup_name_controller_title);
        nameAndRoomDialog.setContentView(R.layout.dialog_generic_edit_text);

        TextView nameFieldLabel = (TextView) nameAndRoomDialog.findViewById(R.id.textView);
        nameFieldLabel.setVisibility(View.VISIBLE);
        nameFieldLabel.setText(R.string.driver_setup_name_title);
        final EditText nameField = (EditText) nameAndRoomDialog.findViewById(R.id.editText);
        nameField.setSingleLine(true);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        TextView roomFieldLabel = (TextView) nameAndRoomDialog.findViewById(R.id.textView2);
        roomFieldLabel.setVisibility(View.VISIBLE);
        roomFieldLabel.setText(R.string.driver_setup_space_title);
        final AutoCompleteTextView roomField = (AutoCompleteTextView) nameAndRoomDialog.findViewById(R.id.autoCompleteEditText);
        roomField.setVisibility(View.VISIBLE);
        roomField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        roomField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Suggestions come from the client's current room names, so an existing room can be picked
        // by name.
        roomField.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, cli.getRoomNames()));

        final Button cancelButton = (Button) nameAndRoomDialog.findViewById(R.id.negative_button);
        cancelButton.setText(getResources().getString(R.string.as_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nameAndRoomDialog.dismiss();
            }
        });

        final Button saveButton = (Button) nameAndRoomDialog.findViewById(R.id.positive_button);
        saveButton.setText(getResources().getString(R.string.as_save));
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(nameField.getText().toString().length() < 1)
                {
                    toastHelper.toast(R.string.driver_setup_name_warning);
                    return;
                }

                if(roomField.getText().toString().length() < 1)
                {
                    toastHelper.toast(R.string.driver_setup_space_warning);
                    return;
                }

                // a room that already holds IR elements cannot be used again
                Room room = cli.getRoomByName(roomField.getText().toString());
                if(cli.hasIRElements(room))
                {
                    toastHelper.toast(R.string.driver_setup_space_occupied);
                    return;
                }

                // no room with that name exists yet, so create it
                if(room == null)
                {
                    room = new Room();
                    room.setRoomName(roomField.getText().toString());
                    // The new room starts out containing only this element's id.
                    room.setElementIds(new int[]{mElement.getId()});
                    room.setSystemType(BASSystemType.ROOM);

                    try
                    {
                        room.setID(cli.nextSequentialRoomId());
                    }
                    catch(NullPointerException | ArrayIndexOutOfBoundsException e)
                    {
                        // Falls back to room id 1 when the client cannot supply the next id.
                        room.setID(1);
                        LOG.error("saveButton_onClick: error setting room id! {}", e.getMessage());
                    }

                    mElement.setRoom(room.getID());
                    // The room is registered with the client before the listener runs, so later
                    // lookups by name find it.
                    cli.addSystemDefinition(room);
                }

                if(mSetupDoneListener != null)
                {
                    try
                    {
                        // The setup dialog is closed here only when a listener is set.
                        // makeAnElement, reached through the callback, calls dismiss again.
                        getDialog().dismiss();
                    }
                    catch(NullPointerException e)
                    {
                        LOG.error("saveButton_onClick: {}", e.getMessage());
                    }
                }
                // Set for both existing and new rooms. completeIrSetup sets it again from the same
                // room.
                mElement.setRoom(room.getID());

                listener.onNamingComplete(nameField.getText().toString(), room);
                nameAndRoomDialog.dismiss();
            }
        });

        nameAndRoomDialog.show();
    }


    /**
     * onSetupDone follows a successful makeAnElement with the written XML file, the checksum file
     * and the final element. onSetupCancelled follows the Cancel button.
     */
    public interface SetupDoneListener
    {
        void onSetupDone(File xmlFile, File md5File, ConnectElement element);
        void onSetupCancelled();
    }

    

}
