/*
 * Dialog that lets the user assign commands to up to four wall-switch buttons of one light element
 * by dragging moods, experiences or functions from lists onto the button views. setArguments loads
 * the element, the button count and the current assignments, so it must run before onCreateView.
 * onStart binds the views, fills the lists and wires the long-click drag sources and the
 * per-button drop targets. A drop builds a command from the clip text, then opens an add/replace
 * dialog that either overwrites the button's slot in mButtonFunctions or grows an ActionGroup,
 * sometimes via ActionGroupDialogFragment, whose callback writes the group back. Groups changed in
 * place are snapshotted first so Cancel can restore them, and both Save and Cancel report through
 * UserDoneInterface before dismissing.
 */
package com.cyverel.tiopro.lighting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.buttons.CommandType;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.experiences.MoodListExpandableAdapter;
import com.cyverel.tiopro.lighting.adapters.ButtonExperienceAdapter;
import com.cyverel.tiopro.lighting.adapters.ButtonFunctionAdapter;
import com.cyverel.tiopro.lighting.adapters.ButtonRoomAdapter;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LightSettingsButtonFragment extends AppCompatDialogFragment {

    /**
     * Source of the moods, rooms and experiences shown in the lists; each list in onStart is built
     * from it.
     */
    private final BASClient cli = new BASClient();
    private static final String TAG = LightSettingsButtonFragment.class.getSimpleName();
    private final static Logger LOG = LoggerFactory.getLogger(TAG);

    private View mMainView;
    private Button mCancelButton, mSaveButton;

    /**
     * Four drop-target slots, filled in onStart. prepareDragDrop attaches a listener to every
     * slot, not just the visible ones, so all four ids must resolve in whichever layout was
     * inflated.
     */
    private View[] mButtonViews = new View[4];
    /**
     * Label for each button, indexed like mButtonViews and mButtonFunctions, so a drop or dialog
     * callback for index i updates mLabels[i].
     */
    private final TextView[] mLabels = new TextView[4];
    /**
     * Taken from the "buttons" argument; limits how many button views are made visible and
     * clickable in onStart.
     */
    private int mNumberOfButtons;
    /**
     * Current assignment per button index, either a plain ButtonAssignment or an ActionGroup;
     * setArguments replaces the whole array, and getButtonFunction reads it back.
     */
    private ButtonAssignment[] mButtonFunctions = new ButtonAssignment[4];
    private MoodListExpandableAdapter mMoodAdapter;
    private ButtonExperienceAdapter mExperienceAdapter;
    private ButtonFunctionAdapter mFunctionAdapter;
    private ButtonRoomAdapter mRoomAdapter;
    private LightElement mElement;
    private ExpandableListView mMoodList, mLightList, mFunctionList;
    private View mMoodWarning, mRoomWarning, mExperienceWarning;
    private ListView mExperienceList, mRoomList;
    private RadioButton mMoodRB, mExperienceRB, mFunctionRB, mOtherRoomRB;
    private RadioGroup mRadioGroup;
    private UserDoneInterface mInterface;
    private TextView mSwitchHeader;
    /**
     * Save is ignored while this is true.
     */
    private boolean mWaiting = false;
    /**
     * Snapshot copy of a group, made the first time a command is added to the existing group at
     * that index. A non-null entry marks the slot as edited in place, and onCancelClicked restores
     * it.
     */
    private ActionGroup[] mEditedGroups = new ActionGroup[4];
    /**
     * Per-button group object that was edited in place, paired with the snapshot in mEditedGroups.
     */
    private final ActionGroup[] mOriginalGroups = new ActionGroup[4];
    /**
     * The second holder is only shown for metric elements, whose layout places the buttons in two
     * rows.
     */
    private View mButtonHolder1;
    private View mButtonHolder2;

    @Override
    public void setArguments(Bundle args) {
        // Values are read here rather than in onCreate because onCreateView needs mElement; the
        // keys are "element", "buttons" and "assignment".
        mElement = args.getParcelable("element");
        mNumberOfButtons = args.getInt("buttons");
        mButtonFunctions = LightSettingsPageFragment.toAssignments(args.getParcelableArray("assignment"));
        super.setArguments(args);
    }

    /**
     * Called with save true from the Save button and false from Cancel, just before the dialog
     * dismisses itself.
     */
    public interface UserDoneInterface {
        void userFinished(LightSettingsButtonFragment fragment, boolean save);
    }

    /**
     * Add path for a button that holds a plain assignment: the assignment is wrapped in a new
     * ActionGroup, the dropped command is appended, and the group is shown in
     * ActionGroupDialogFragment. The slot only changes when that dialog's callback reaches
     * onGroupCreated. A conflict shows the conflict dialog and leaves the slot unchanged.
     */
    void onAddCommandAsNewGroup(ButtonAssignment assignment, final AssignableCommand command, int index, TextView label,
                                        DialogInterface dialogInterface, int i) {
        ActionGroup group = new ActionGroup(assignment);
        // A group built from a single local toggle has that toggle replaced by this element's
        // switch command, so later conflict checks compare against the same "S - id" form that
        // tryConvertLocalToggleToSwitchCommand stores.
        if ((group.getCommands().size() == 1) &&
                (group.getCommands().get(0).getType() == CommandType.TOGGLE_LOCAL)) {
            List<AssignableCommand> localCommand = new ArrayList<>();
            localCommand.add(buildSwitchCommand(mElement));
            group.setCommands(localCommand);
        }

        // Both checks are needed: a local toggle is compared in its switch form, and every other
        // command is compared as dropped.
        if (hasConflictWithSwitchCommand(command, group)) {
            createConflictDialog();
            return;
        }

        if (group.hasConflictWithAction(command)) {
            createConflictDialog();
            return;
        }

        group.addCommand(tryConvertLocalToggleToSwitchCommand(command));
        ActionGroupDialogFragment newFragment = new ActionGroupDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ActionGroup", group);
        newFragment.setArguments(args);
        newFragment.show(getChildFragmentManager(), "ACTION_DIALOG");
        // The callback is set after show; the group becomes the button's function only when the
        // callback fires.
        newFragment.setCallback(group1 -> onGroupCreated(index, label, group1));
    }

    /**
     * Replace chosen from the upgrade dialog: the slot is overwritten with a single assignment.
     * Only the upper bound is checked; indexes come from MyDragListener, which uses 0 to 3.
     */
    void onReplaceWithCommandFromDialog(AssignableCommand command, int index, TextView label,
                                                DialogInterface dialogInterface, int i) {
        ButtonAssignment assignment = getAssignmentFor(command);

        if (index >= mButtonFunctions.length) {
            LOG.error("AlertDialog#negativeButton: array index out of bounds, aborting! idx={}, {} functions",
                    index, mButtonFunctions.length);
            return;
        }
        mButtonFunctions[index] = assignment;
        label.setText(assignment.getName());
    }

    /**
     * Replace chosen from the add/replace dialog for an existing group; the whole group is
     * discarded from the slot in favor of the single assignment.
     */
    void onReplaceWithCommand(AssignableCommand command, int index, TextView label,
                                      DialogInterface dialogInterface, int i) {
        ButtonAssignment assignment = getAssignmentFor(command);

        if (index >= mButtonFunctions.length) {
            LOG.error("AlertDialog#negativeButton: array index out of bounds, aborting! idx={}, {} functions",
                    index, mButtonFunctions.length);
            return;
        }
        mButtonFunctions[index] = assignment;
        label.setText(assignment.getName());
    }

    /**
     * Appends to the group already stored in mButtonFunctions[index], so the slot itself is not
     * reassigned. The snapshot is taken only once per index, so Cancel restores the state from
     * before the first edit rather than the state before the latest one.
     */
    void onAddCommandToGroup(AssignableCommand command, final ActionGroup group, int index, TextView label,
                                     DialogInterface dialogInterface, int i) {

        if (hasConflictWithSwitchCommand(command, group)) {
            createConflictDialog();
            return;
        }

        if (group.hasConflictWithAction(command)) {
            createConflictDialog();
            return;
        }

        if (mEditedGroups[index] == null) {
            mEditedGroups[index] = new ActionGroup(group);
            mOriginalGroups[index] = group;
        }
        group.addCommand(tryConvertLocalToggleToSwitchCommand(command));
        label.setText(group.getDisplayName());
    }

    /**
     * Replace chosen from the too-many dialog. The assignment is stored before the label bound is
     * checked, so a bad label index still leaves the new assignment in the slot.
     */
    void onReplaceFunctionWithCommand(int index, AssignableCommand command, ActionGroup group,
                                              DialogInterface dialogInterface, int i) {
        if (index >= mButtonFunctions.length) {
            LOG.error("AlertDialog#negativeButton: array index out of bounds, aborting! idx={}, {} functions",
                    index, mButtonFunctions.length);
            return;
        }
        ButtonAssignment assignment = getAssignmentFor(command);
        mButtonFunctions[index] = assignment;
        if (index >= mLabels.length) {
            LOG.error("AlertDialog#negativeButton: array index out of bounds, aborting! idx={}, {} labels ",
                    index, mLabels.length);
            return;
        }
        mLabels[index].setText(assignment.getName());
    }

    static void setLabelFromGroup(TextView label, ActionGroup group) {
        label.setText(group.getDisplayName());
    }

    /**
     * Runs on the UI thread via onButtonGroupSelected so the label can be touched.
     */
    void updateLabelFromGroup(int index, ActionGroup group) {
        if (index >= mLabels.length) {
            LOG.error("ActionGroupDialogFragment#callback: array index out of bounds, aborting! idx={}",
                    index);
            return;
        }
        mLabels[index].setText(group.getDisplayName());
    }

    /**
     * Callback from editing an existing group: the returned group replaces the slot. The label
     * update goes through runOnUiThread, which runs at once if already on the UI thread.
     */
    void onButtonGroupSelected(int index, ActionGroup group) {
        if (index >= mButtonFunctions.length) {
            LOG.error("ActionGroupDialogFragment#callback: array index out of bounds, aborting! idx={}",
                    index);
            return;
        }
        mButtonFunctions[index] = group;
        getActivity().runOnUiThread(() -> updateLabelFromGroup(index, group));
    }

    /**
     * Shown when the drop target holds a plain assignment: Add builds a new group from the old
     * assignment plus the command, and Replace overwrites the slot.
     */
    private AlertDialog.Builder buildUpgradeToActionGroupDialog(int index, AssignableCommand command,
                                                                ButtonAssignment assignment, TextView label) {
        return new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.action_group_add_replace_title)
                .setMessage(R.string.action_group_add_replace_message_1)
                .setPositiveButton(R.string.action_group_add,
                        (dialogInterface, i) -> onAddCommandAsNewGroup(assignment, command, index, label, dialogInterface, i))
                .setNegativeButton(R.string.action_group_replace,
                        (dialogInterface, i) -> onReplaceWithCommandFromDialog(command, index, label, dialogInterface, i));
    }

    /**
     * Shown when the command, or its switch form, is already in the group; it has no buttons and
     * changes nothing.
     */
    private void createConflictDialog() {
        new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.action_group_already_added_title)
                .setMessage(R.string.action_group_already_added_message)
                .create().show();
    }

    /**
     * Shown when the target is a group with room left: Add appends in place, and Replace drops the
     * group for a single assignment.
     */
    private AlertDialog.Builder buildAddReplaceActionGroupDialog(int index, AssignableCommand command,
                                                                 ActionGroup group, TextView label) {
        return new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.action_group_add_replace_title)
                .setMessage(R.string.action_group_add_replace_message_1)
                .setPositiveButton(R.string.action_group_add,
                        (dialogInterface, i) -> onAddCommandToGroup(command, group, index, label, dialogInterface, i))
                .setNegativeButton(R.string.action_group_replace,
                        (dialogInterface, i) -> onReplaceWithCommand(command, index, label, dialogInterface, i));
    }

    static void ignoreDialogClick(DialogInterface dialogInterface, int i) {
        // nothing to do, the dialog just closes
    }

    /**
     * Shown when the group already holds 12 or more commands: Cancel only closes the dialog, and
     * Replace overwrites the slot.
     */
    private AlertDialog.Builder buildTooManyLightsDialog(int index, AssignableCommand command,
                                                         ActionGroup group) {
        return new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.action_group_too_many_title)
                .setMessage(R.string.action_group_too_many_message)
                .setPositiveButton(R.string.as_cancel,
                        (dialogInterface, i) -> ignoreDialogClick(dialogInterface, i))
                .setNegativeButton(R.string.action_group_replace,
                        (dialogInterface, i) -> onReplaceFunctionWithCommand(index, command, group,
                                dialogInterface, i));
    }

    /**
     * Switch command for the element, e.g. element id 7 gives "S - 7".
     */
    private AssignableCommand buildSwitchCommand(LightElement element) {
        return new AssignableCommand("S - " + String.valueOf(element.getId()));
    }

    /**
     * True only for a local toggle whose switch form is already in the group; any other command
     * yields false here and is checked separately by the caller.
     */
    private boolean hasConflictWithSwitchCommand(AssignableCommand command, ActionGroup group) {
        if (command.getType() == CommandType.TOGGLE_LOCAL) {
            AssignableCommand switchCommand = buildSwitchCommand(mElement);
            return group.hasConflictWithAction(switchCommand);
        }
        // this is the generic, non-switch command
        return false;
    }

    @NonNull
    private ButtonAssignment getAssignmentFor(AssignableCommand command) {
        if (command instanceof ConnectCommand) {
            return new ActionGroup((ConnectCommand) command);
        }

        if (command.getType() == CommandType.TOGGLE_LOCAL) {
            return new ButtonAssignment(AssignableCommand.factory());
        }

        return new ButtonAssignment(command);
    }

    /**
     * Inside groups a local toggle is stored in its switch form for this element, matching what
     * hasConflictWithSwitchCommand looks for.
     */
    private AssignableCommand tryConvertLocalToggleToSwitchCommand(AssignableCommand command) {
        // replace local toggle commands by the global switch command
        if (command.getType() == CommandType.TOGGLE_LOCAL) {
            return buildSwitchCommand(mElement);
        }
        // this is the generic, non-switch command
        return command;
    }

    /**
     * Clicking a button only opens the editor for ActionGroup slots; plain assignments have
     * nothing to edit, so the click is ignored.
     */
    void onButtonViewClicked(int index, View view) {
        if (index >= mButtonFunctions.length) {
            LOG.error("buttonView#onClick: array index out of bounds, aborting! idx={}", index);
            return;
        }
        if (!(mButtonFunctions[index] instanceof ActionGroup)) {
            return;
        }
        ActionGroup group = (ActionGroup) mButtonFunctions[index];
        ActionGroupDialogFragment newFragment = new ActionGroupDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ActionGroup", group);
        newFragment.setArguments(args);
        newFragment.show(getChildFragmentManager(), "ACTION_DIALOG");
        newFragment.setCallback(group1 -> onButtonGroupSelected(index, group1));
    }

    /**
     * Callback from the new-group dialog: stores the group at the index and updates the label
     * captured when the drop happened.
     */
    void onGroupCreated(int index, TextView label, ActionGroup group) {
        if (index >= mButtonFunctions.length) {
            LOG.error("ActionGroupDialogFragment#callback: array index out of bounds, aborting! idx={}, {} functions",
                    index, mButtonFunctions.length);
            return;
        } else {
            mButtonFunctions[index] = group;
            getActivity().runOnUiThread(() -> setLabelFromGroup(label, group));
        }

    }

    /**
     * One listener per button index. It highlights the view on enter and restores the color on
     * exit and drop. It returns true for every event, which Android requires at
     * ACTION_DRAG_STARTED for the view to get the later events.
     */
    private class MyDragListener implements View.OnDragListener {

        MyDragListener(int index) {
            this.index = index;
        }

        private final int index;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            AssignableCommand command;
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundColor(getResources().getColor(R.color.DeepSkyBlue));
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundColor(getResources().getColor(R.color.LightSlateGray));
                    break;
                case DragEvent.ACTION_DROP:
                    v.setBackgroundColor(getResources().getColor(R.color.LightSlateGray));
                    // The clip text comes from the long-click sources below, e.g. "M - 5" for mood
                    // 5. Text containing "%" is parsed as a ConnectCommand, anything else as an
                    // AssignableCommand.
                    String toConvert = event.getClipData().getItemAt(0).getText().toString();
                    if (toConvert.contains("%")) {
                        command = new ConnectCommand(toConvert);
                    } else {
                        command = new AssignableCommand(toConvert);
                    }
                    if ((index >= mButtonFunctions.length)
                            || (index >= mLabels.length)) {
                        LOG.warn("onDrag: index out of bounds, aborting! {} functions, {} labels",
                                mButtonFunctions.length, mLabels.length);
                    } else {
                        ButtonAssignment button = mButtonFunctions[index];
                        final TextView label = mLabels[index];
                        // Picks the dialog: a plain assignment offers an upgrade to a group, a
                        // group at the 12-command limit offers only replace, and any other group
                        // offers add or replace.
                        if (!(button instanceof ActionGroup)) {
                            buildUpgradeToActionGroupDialog(index, command, button, label).show();
                        } else {
                            ActionGroup group = (ActionGroup) button;
                            if (group.getCommands().size() >= 12) {
                                buildTooManyLightsDialog(index, command, group).show();
                            } else {
                                buildAddReplaceActionGroupDialog(index, command, group, label).show();
                            }
                        }
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Drag source for moods: the Mood is read from the row's plain tag, e.g. mood id 5 becomes "M
     * - 5". Rows without a tag return false, so no drag starts and the long click counts as
     * unhandled.
     */
    static boolean onMoodLongClick(AdapterView<?> parent,
                                   View view, int position, long id) {
        Mood mood = ((Mood) view.getTag());

        if (mood == null) return false;
        ClipData data = ClipData.newPlainText("Button", "M - " + Integer.toString(mood.getMoodID()));
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        view.startDrag(data, shadowBuilder, view, 0);
        return true;
    }

    /**
     * Drag source for experiences: the Experience is read from the tag keyed R.id.experiences,
     * e.g. id 3 becomes "E - 3".
     */
    static boolean onExperienceLongClick(AdapterView<?> parent,
                                         View view,
                                         int position, long id) {
        Experience experience = (Experience) view.getTag(R.id.experiences);
        if (experience == null) return false;
        ClipData data = ClipData.newPlainText("Button", "E - " + Integer.toString(experience.getID()));
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        view.startDrag(data, shadowBuilder, view, 0);
        return true;
    }

    /**
     * Drag source for functions: rows carry an AssignableCommand under the R.string.light_setting
     * tag, including the two header rows added in onStart, and its raw string is sent unchanged.
     */
    static boolean onFunctionLongClick(AdapterView<?> parent,
                                       View view,
                                       int position, long id) {
        if (view.getTag(R.string.light_setting) == null) return false;
        ClipData data = ClipData.newPlainText("Button", ((AssignableCommand) view.getTag(R.string.light_setting)).getRawString());
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        view.startDrag(data, shadowBuilder, view, 0);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, for the no-title style to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog newDialog = super.onCreateDialog(savedInstanceState);
        return newDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout choice depends on mElement, so setArguments must already have run; the metric
        // layout has the second button holder.
        mMainView = mElement.isMetric() ?
                inflater.inflate(R.layout.mtl4_buttons, container, false) :
                inflater.inflate(R.layout.dialog_fragment_edit_button, container, false);
        return mMainView;
    }

    /**
     * Needs the list and button views that onStart looks up, so it is called only after those
     * lookups.
     */
    private void prepareDragDrop() {
        mMoodList.setOnItemLongClickListener((parent, v, pos, id) -> onMoodLongClick(parent, v, pos, id));

        mExperienceList.setOnItemLongClickListener((parent, v, pos, id) -> onExperienceLongClick(parent, v, pos, id));

        mFunctionList.setOnItemLongClickListener((parent, view, pos, id) -> onFunctionLongClick(parent, view, pos, id));

        for (int i = 0; i < mButtonViews.length; i++) {
            mButtonViews[i].setOnDragListener(new MyDragListener(i));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every view is looked up again on each start, since onStart can run several times for the
        // same view.
        mMoodList = (ExpandableListView) (mMainView.findViewById(R.id.moods_list));

        mLightList = mMainView.findViewById(R.id.lights_list);
        mExperienceList = mMainView.findViewById(R.id.experience_list);
        mFunctionList = mMainView.findViewById(R.id.function_list);
        mRoomList = mMainView.findViewById(R.id.rooms_list);

        mRadioGroup = mMainView.findViewById(R.id.edit_buttons_radio_group);
        mMoodRB = mMainView.findViewById(R.id.moods_rb);
        mExperienceRB = mMainView.findViewById(R.id.experiences_rb);
        mFunctionRB = mMainView.findViewById(R.id.functions_rb);
        mOtherRoomRB = mMainView.findViewById(R.id.other_room_rb);

        mSwitchHeader = mMainView.findViewById(R.id.button_simulator_tv);

        mSaveButton = mMainView.findViewById(R.id.edit_button_save);
        mCancelButton = mMainView.findViewById(R.id.edit_button_cancel);

        mButtonViews[0] = mMainView.findViewById(R.id.button_1);
        mButtonViews[1] = mMainView.findViewById(R.id.button_2);
        mButtonViews[2] = mMainView.findViewById(R.id.button_3);
        mButtonViews[3] = mMainView.findViewById(R.id.button_4);

        mLabels[0] = mButtonViews[0].findViewById(R.id.climate_inside_temp);
        mLabels[1] = mButtonViews[1].findViewById(R.id.textView2);
        mLabels[2] = mButtonViews[2].findViewById(R.id.textView3);
        mLabels[3] = mButtonViews[3].findViewById(R.id.textView4);

        mMoodWarning = mMainView.findViewById(R.id.moods_warning);
        mExperienceWarning = mMainView.findViewById(R.id.experience_warning);
        mRoomWarning = mMainView.findViewById(R.id.other_room_warning);

        mButtonHolder1 = mMainView.findViewById(R.id.button_holder_1);
        mButtonHolder2 = mMainView.findViewById(R.id.button_holder_2);

        // Assumes the first holder is a LinearLayout in both layouts.
        LinearLayout bh1 = (LinearLayout) mButtonHolder1;

        // Only the first mNumberOfButtons views are made visible; for metric elements each pass
        // also shows the second holder and lays the first one out horizontally.
        for (int i = 0; i < mNumberOfButtons; i++) {
            if (mElement.isMetric()) {
                mButtonHolder2.setVisibility(View.VISIBLE);
                bh1.setOrientation(LinearLayout.HORIZONTAL);
            }
            mButtonViews[i].setVisibility(View.VISIBLE);
        }

        setButtonLabels();

        ArrayList<Mood> moodList;
        moodList = new ArrayList<>();
        // The lists are built from cloned SparseArrays, so they hold the values in key order at
        // this moment.
        SparseArray<Mood> temp = cli.getMoods().clone();
        for (int i = 0; i < temp.size(); i++) {
            moodList.add(temp.valueAt(i));
        }

        ArrayList<Room> roomList = new ArrayList<>();
        SparseArray<Room> tempr = cli.getRooms().clone();
        for (int i = 0; i < tempr.size(); i++) {
            roomList.add(tempr.valueAt(i));
        }

        mMoodAdapter = new MoodListExpandableAdapter(roomList, moodList, getActivity());
        mMoodList.setAdapter(mMoodAdapter);

        mExperienceAdapter = new ButtonExperienceAdapter(getActivity(), cli.getExperiences());
        mExperienceList.setAdapter(mExperienceAdapter);

        mFunctionAdapter = new ButtonFunctionAdapter(getActivity());
        // Headers are added only if none exist, because onStart can run again on the same list and
        // would otherwise stack duplicate rows. The room-off row carries "RO - <room id>", e.g.
        // room 2 gives "RO - 2".
        if (mFunctionList.getHeaderViewsCount() < 1) {
            View roomOff = getActivity().getLayoutInflater().inflate(R.layout.item_generic, null, false);
            ((TextView) roomOff.findViewById(R.id.textView)).
                    setText(getActivity().getResources().getString(R.string.edit_buttons_room_off));
            roomOff.setTag(R.string.light_setting, new AssignableCommand("RO - " + SpacesNavFragment.CurrentRoom.getID()));
            mFunctionList.addHeaderView(roomOff);

            View toggle = getActivity().getLayoutInflater().inflate(R.layout.item_generic, null, false);
            ((TextView) toggle.findViewById(R.id.textView)).
                    setText(getActivity().getResources().getString(R.string.edit_buttons_toggle));
            toggle.setTag(R.string.light_setting, AssignableCommand.factory());
            mFunctionList.addHeaderView(toggle);
        }

        mFunctionAdapter.makeChildList();
        mFunctionAdapter.notifyDataSetChanged();

        mFunctionList.setAdapter(mFunctionAdapter);

        mRoomAdapter = new ButtonRoomAdapter(cli.getRooms(), getActivity());
        mRoomList.setAdapter(mRoomAdapter);

        mSwitchHeader.setText(SpacesNavFragment.CurrentRoom.getName() + "\n" + mElement.getName());

        // experienceSelected is followed by functionSelected at the end, so the functions list is
        // what ends up visible; the checked radio button is not changed here.
        experienceSelected();

        mRadioGroup.setOnCheckedChangeListener(radioGroup_onCheckedChanged);
        mSaveButton.setOnClickListener(saveButton_onClick);
        mCancelButton.setOnClickListener(cancelButton_onClick);

        prepareDragDrop();

        // Click listeners go only to the visible buttons, and the bound check stops at four even
        // if the argument asks for more.
        for (int i = 0; i < mNumberOfButtons; i++) {
            if (i < mButtonViews.length) {
                final int index = i;
                mButtonViews[i].setOnClickListener(v -> onButtonViewClicked(index, v));
            } else {
                break;
            }
        }

        functionSelected();
    }

    /**
     * Each tab method highlights its own radio button, hides the other lists and warnings, and
     * shows either its list or its warning when there is nothing to list.
     */
    private void moodSelected() {
        mMoodRB.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
        mExperienceRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mFunctionRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mOtherRoomRB.setTextColor(getResources().getColor(R.color.LightSlateGray));

        mLightList.setVisibility(View.GONE);
        mRoomList.setVisibility(View.GONE);
        mExperienceList.setVisibility(View.GONE);
        mFunctionList.setVisibility(View.GONE);
        mRoomWarning.setVisibility(View.GONE);
        mExperienceWarning.setVisibility(View.GONE);

        if (cli.getMoods().size() < 1) {
            mMoodWarning.setVisibility(View.VISIBLE);
        } else {
            mMoodList.setVisibility(View.VISIBLE);
        }
    }

    private void experienceSelected() {
        mMoodRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mExperienceRB.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
        mFunctionRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mOtherRoomRB.setTextColor(getResources().getColor(R.color.LightSlateGray));

        mMoodList.setVisibility(View.GONE);
        mLightList.setVisibility(View.GONE);
        mRoomList.setVisibility(View.GONE);
        mFunctionList.setVisibility(View.GONE);
        mMoodWarning.setVisibility(View.GONE);
        mRoomWarning.setVisibility(View.GONE);

        if (cli.getExperiences().size() < 1) {
            mExperienceWarning.setVisibility(View.VISIBLE);
        } else {
            mExperienceList.setVisibility(View.VISIBLE);
        }

    }

    private void functionSelected() {
        mMoodRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mExperienceRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mFunctionRB.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
        mOtherRoomRB.setTextColor(getResources().getColor(R.color.LightSlateGray));

        mMoodList.setVisibility(View.GONE);
        mLightList.setVisibility(View.GONE);
        mRoomList.setVisibility(View.GONE);
        mExperienceList.setVisibility(View.GONE);
        mFunctionList.setVisibility(View.VISIBLE);
        mMoodWarning.setVisibility(View.GONE);
        mRoomWarning.setVisibility(View.GONE);
        mExperienceWarning.setVisibility(View.GONE);
    }

    private void otherRoomSelected() {

        mMoodRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mExperienceRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mFunctionRB.setTextColor(getResources().getColor(R.color.LightSlateGray));
        mOtherRoomRB.setTextColor(getResources().getColor(R.color.DeepSkyBlue));

        mMoodList.setVisibility(View.GONE);
        mExperienceList.setVisibility(View.GONE);
        mFunctionList.setVisibility(View.GONE);
        mMoodWarning.setVisibility(View.GONE);
        mExperienceWarning.setVisibility(View.GONE);

        // Fewer than two rooms shows the warning instead of the lists.
        if (cli.getRooms().size() < 2) {
            mRoomWarning.setVisibility(View.VISIBLE);
        } else {
            mLightList.setVisibility(View.VISIBLE);
            mRoomList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null slot throws NullPointerException on getName, which is logged so the remaining labels
     * are still set.
     */
    private void setButtonLabels() {
        for (int i = 0; i < mButtonFunctions.length; i++) {
            try {
                String nameToSet;
                if (mButtonFunctions[i] instanceof ActionGroup) {
                    nameToSet = ((ActionGroup) mButtonFunctions[i]).getDisplayName();
                } else {
                    nameToSet = mButtonFunctions[i].getName();
                }
                mLabels[i].setText(nameToSet);
            } catch (NullPointerException e) {
                Log.e(TAG, "setButtonLabels: " + e.getMessage());
            }
        }
    }

    public void setListener(UserDoneInterface l) {
        this.mInterface = l;
    }

    /**
     * An index past the array returns a fresh factory() assignment; a null slot is returned as
     * null.
     */
    public ButtonAssignment getButtonFunction(int i) {
        ButtonAssignment result;
        try {
            result = mButtonFunctions[i];
        } catch (IndexOutOfBoundsException e) {
            result = new ButtonAssignment(AssignableCommand.factory());
        }
        return result;
    }

    private final RadioGroup.OnCheckedChangeListener radioGroup_onCheckedChanged
            = (radioGroup, i) -> onRadioChecked(radioGroup, i);

    /**
     * Dispatches on the group's checked id rather than the i argument.
     */
    void onRadioChecked(RadioGroup radioGroup, int i) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.moods_rb:
                moodSelected();
                break;
            case R.id.experiences_rb:
                experienceSelected();
                break;
            case R.id.functions_rb:
                functionSelected();
                break;
            case R.id.other_room_rb:
                otherRoomSelected();
                break;
        }
    }

    private final View.OnClickListener saveButton_onClick = v -> onDoneClicked(v);

    /**
     * The listener is called before dismiss; mInterface must have been set through setListener.
     */
    void onDoneClicked(View v) {
        if (!mWaiting) {
            mInterface.userFinished(this, true);
            dismiss();
        }
    }

    private final View.OnClickListener cancelButton_onClick = v -> onCancelClicked(v);

    /**
     * Undoes only the in-place group edits by copying each snapshot's commands back into the
     * original group. Slots that were replaced keep their new values, and the listener is told
     * save is false.
     */
    void onCancelClicked(View v) {
        for (int i = 0; i < mEditedGroups.length; i++) {
            if (mEditedGroups[i] != null) {
                mOriginalGroups[i].setCommands(mEditedGroups[i].getCommands());
            }
        }
        mInterface.userFinished(this, false);
        dismiss();
    }
}
