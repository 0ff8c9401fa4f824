/*
 * Lets the user build an Experience by dragging moods, per-room off actions and delays from a
 * grouped list onto an ordered canvas, then saves it through BASClient. onStart wires the views
 * and then calls populateMoodsList, prepareExperienceCanvas and prepareDragDrop in that order,
 * because the drag handlers use the canvas adapter. Each drag carries the item type in the clip
 * label and a number in the clip text. Dropping on the canvas adds an item, and dropping back on
 * the list removes one. Schedule choices come back through onScheduleSet into daysOfWeek and
 * startTime, which saveExperience reads. setEditMode switches saving from adding a definition to
 * updating an existing one.
 */
package com.cyverel.tiopro.experiences;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateExperienceDialog extends AppCompatDialogFragment {

  private static final Logger LOG = LoggerFactory.getLogger(CreateExperienceDialog.class.getSimpleName());

  /**
   * Used to read rooms and moods for the list, to send the saved definition and to request
   * refreshed definitions.
   */
  private final BASClient mClient = new BASClient();

  /**
   * Clip labels that tag the type of a dragged item; both drop listeners compare against these
   * exact strings, so the labels set when a drag starts must match them.
   */
  private static final String DELAY_STRING = "Delay";
  private static final String MOOD_STRING = "Mood";
  private static final String ROOM_OFF_STRING = "Room Off";

  private View mCreateExperienceView;

  private ExpandableListView mMoodsListView;
  private ListView mExperienceCanvasList;
  private Button mCancelButton;
  private Button mDelayButton;
  private Button mScheduleButton;
  private Button mSaveButton;

  private EditText mExperienceNameField;

  /**
   * Schedule picked in the schedule dialog; the string "0" means none was picked, which in edit
   * mode makes saveExperience keep the stored schedule instead.
   */
  private String daysOfWeek = "0";
  private String startTime = "0";

  /**
   * Created on the first start and kept afterwards, so the canvas contents survive the dialog
   * being stopped and started again.
   */
  private CreateExperienceCanvasAdapter mCanvasAdapter;
  /**
   * Experience being edited, set through setEditMode; null means a new one is being created.
   */
  private Experience mWorkingExperience;

  /**
   * Handed to the schedule dialog when no existing experience is being edited.
   */
  private Experience newExperience = new Experience();

  /**
   * Flattens the cloned SparseArrays into plain lists for the adapter, then appends one extra Mood
   * per room after the real moods.
   */
  private void populateMoodsList() {
    SparseArray<Room> tempRooms = mClient.getRooms().clone();
    SparseArray<Mood> tempMoods = mClient.getMoods().clone();

    ArrayList<Mood> tempMoodList = new ArrayList<>();

    for (int i = 0; i < tempMoods.size(); i++) {
      tempMoodList.add(tempMoods.valueAt(i));
    }

    ArrayList<Room> tempRoomList = new ArrayList<>();

    for (int i = 0; i < tempRooms.size(); i++) {
      tempRoomList.add(tempRooms.valueAt(i));
    }

    // Mood ID 0 is the marker that the long-click handler in prepareDragDrop reads as ROOM_OFF,
    // with the room ID as the value.
    for (int i = 0; i < tempRooms.size(); i++) {
      Room currentRoom = tempRooms.valueAt(i);
      Mood roomOff = new Mood();
      roomOff.setMoodId(0);
      roomOff.setRoomId(currentRoom.getID());
      roomOff.setName(getActivity().getResources()
        .getString(R.string.edit_buttons_room_off));

      tempMoodList.add(roomOff);
    }

    MoodListExpandableAdapter adapter = new MoodListExpandableAdapter(tempRoomList, tempMoodList, getActivity());
    mMoodsListView.setAdapter(adapter);
  }

  /**
   * Installs the drag sources, the drop targets and the button handlers. Each drag sends ClipData
   * whose label is one of the type strings and whose text is a number. That number is a mood ID, a
   * room ID, -1 for a new delay from the button, or the canvas position for a delay dragged off
   * the canvas.
   */
  private void prepareDragDrop() {
    //Start dragging the Mood from the list
    mMoodsListView.setOnItemLongClickListener((parent, view, position, id) -> {
      ClipData dragData;

      ExperienceItem item;
      // Only rows carrying a Mood tag start a drag; returning false leaves the long click
      // unhandled.
      if (view.getTag() != null) {

        Mood currentMood = (Mood) view.getTag();

        item = new ExperienceItem();

        // Positive IDs are real moods; ID 0 is the per-room off entry added in populateMoodsList,
        // so its room ID becomes the value.
        if (currentMood.getMoodID() > 0) {
          item.setValue(currentMood.getMoodID());
          item.setType(ExperienceItem.ItemType.MOOD);

        } else if (currentMood.getMoodID() == 0) {
          item.setValue(currentMood.getRoomID());
          item.setType(ExperienceItem.ItemType.ROOM_OFF);
        }

        switch (item.getType()) {
          case MOOD:
            dragData = ClipData.newPlainText(MOOD_STRING, String.valueOf(item.getValue()));
            break;

          case ROOM_OFF:
            dragData = ClipData.newPlainText(ROOM_OFF_STRING, String.valueOf(item.getValue()));
            break;

          case DELAY:
            dragData = ClipData.newPlainText(DELAY_STRING, String.valueOf(item.getValue()));
            break;

          default:
            dragData = null;
        }

        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(view);

        // The dragged view is passed as local state; the receivers here read only the clip data.
        view.startDrag(dragData, dragShadow, view, 0);
        return true;
      }

      return false;
    });

    //Dropping a canvas item onto the Mood list removes it from the canvas
    mMoodsListView.setOnDragListener((v, event) -> {
      // Only the drop matters here: the label rebuilds the item type, the text its value, and the
      // adapter is asked to remove a matching item.
      switch (event.getAction()) {
        case DragEvent.ACTION_DROP:
          ExperienceItem item = new ExperienceItem();

          if (event.getClipDescription().getLabel().toString().equals(MOOD_STRING)) {
            item.setType(ExperienceItem.ItemType.MOOD);
          } else if (event.getClipDescription().getLabel().toString().equals(ROOM_OFF_STRING)) {
            item.setType(ExperienceItem.ItemType.ROOM_OFF);
          } else if (event.getClipDescription().getLabel().toString().equals(DELAY_STRING)) {
            item.setType(ExperienceItem.ItemType.DELAY);
          }

          item.setValue(Integer.parseInt(event.getClipData().getItemAt(0).getText().toString()));
          mCanvasAdapter.removeItem(item);
          mCanvasAdapter.notifyDataSetChanged();
          break;

        default:
          break;
      }

      // Returning true for every event, including the drag start, keeps this view receiving the
      // drag up to the drop.
      return true;
    });

    //Add a delay via the dialog
    mDelayButton.setOnClickListener(this::onDelayButtonClick);

    //Start dragging a delay from the button
    mDelayButton.setOnLongClickListener(v -> {
      ClipData dragData;

      // -1 marks a delay that does not exist yet; the canvas drop sees the negative value and
      // opens the delay dialog instead of adding an item directly.
      dragData = ClipData.newPlainText(
        DELAY_STRING,
        "-1"
      );

      View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(v);

      v.startDrag(dragData, dragShadow, v, 0);
      return true;
    });

    //Set the schedule
    mScheduleButton.setOnClickListener(this::onScheduleClick);

    //Start dragging a Mood or Delay from the canvas
    mExperienceCanvasList.setOnItemLongClickListener((parent, view, position, id) -> {
      ClipData dragData;

      // Canvas rows store their ExperienceItem under the R.id.moods tag; the footer and untagged
      // rows return false, so no drag starts.
      if (view.getTag(R.id.moods) == null) {
        return false;
      }

      ExperienceItem item = (ExperienceItem) view.getTag(R.id.moods);

      switch (item.getType()) {
        case MOOD:
          dragData = ClipData.newPlainText(MOOD_STRING, String.valueOf(item.getValue()));
          break;

        case ROOM_OFF:
          dragData = ClipData.newPlainText(ROOM_OFF_STRING, String.valueOf(item.getValue()));
          break;

        case DELAY:
          // For delays the clip text carries the row position rather than the stored value.
          dragData = ClipData.newPlainText(DELAY_STRING, String.valueOf(position));
          break;

        default:
          dragData = null;
      }

      View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(view);

      view.startDrag(dragData, dragShadow, view, 0);
      return true;
    });

    //Drop a Mood or Delay onto the canvas
    mExperienceCanvasList.setOnDragListener((v, event) -> {
      switch (event.getAction()) {
        case DragEvent.ACTION_DROP:
          ExperienceItem item = new ExperienceItem();

          if (event.getClipDescription().getLabel().toString().equals(MOOD_STRING)) {
            item.setType(ExperienceItem.ItemType.MOOD);
          } else if (event.getClipDescription().getLabel().toString().equals(ROOM_OFF_STRING)) {
            item.setType(ExperienceItem.ItemType.ROOM_OFF);
          } else if (event.getClipDescription().getLabel().toString().equals(DELAY_STRING)) {
            item.setType(ExperienceItem.ItemType.DELAY);
          }

          // Moods and room-off entries are added straight away, using the parsed ID as the value.
          switch (item.getType()) {
            case MOOD:
              item.setValue(Integer.parseInt(event.getClipData().getItemAt(0).getText().toString()));
              mCanvasAdapter.addItem(item);
              break;

            case ROOM_OFF:
              item.setValue(Integer.parseInt(event.getClipData().getItemAt(0).getText().toString()));
              mCanvasAdapter.addItem(item);
              break;

            case DELAY:
              //A negative value marks a new delay dragged from the delay button
              if (Integer.parseInt(event.getClipData().getItemAt(0).getText().toString()) < 0) {

                // A new delay needs at least one item already on the canvas; otherwise an alert
                // explains this and nothing is added.
                if (mCanvasAdapter.getCount() < 1) {
                  new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                    .setTitle(R.string.create_experience_no_moods_title)
                    .setMessage(R.string.create_experience_no_moods_message)
                    .setNeutralButton(R.string.streamshare_okay, CreateExperienceDialog::ignoreDialogClick)
                    .create()
                    .show();
                } else {
                  // The item is added only when the user presses done in the delay dialog, with
                  // the total seconds as its value.
                  DelayDialogFragment fragment =
                    new DelayDialogFragment(delaySeconds -> {
                      item.setValue(delaySeconds);
                      mCanvasAdapter.addItem(item);
                      mCanvasAdapter.notifyDataSetChanged();
                    });

                  fragment.show(getFragmentManager(), "Delay Fragment");
                }
              }
              // A delay dragged from the canvas carries a non-negative position, so dropping it
              // back on the canvas adds nothing.
              break;

            default:
              break;
          }
          break;

        // Refreshing when any drag ends redraws the canvas whether the drop landed here, on the
        // list, or nowhere.
        case DragEvent.ACTION_DRAG_ENDED:
          mCanvasAdapter.notifyDataSetChanged();
          break;

        default:
          break;
      }

      return true;
    });
  }

  /**
   * The first call builds the adapter from mWorkingExperience, or an empty one when not editing.
   * Later calls keep the existing adapter.
   */
  private void prepareExperienceCanvas() {

    if (mCanvasAdapter == null) {
      if (mWorkingExperience != null) {
        mCanvasAdapter = new CreateExperienceCanvasAdapter(getActivity(), mWorkingExperience);
      } else {
        mCanvasAdapter = new CreateExperienceCanvasAdapter(getActivity());
      }
    }

    View v = LayoutInflater.from(getContext()).inflate(R.layout.create_experience_canvas_footer, null);


    // The footer is added only once, because onStart, and with it this method, can run again on
    // the same list.
    if (mExperienceCanvasList.getFooterViewsCount() == 0) {
      mExperienceCanvasList.addFooterView(v);
    }
    // The footer is added before setAdapter, which older ListView versions require.
    mExperienceCanvasList.setAdapter(mCanvasAdapter);
  }

  /**
   * Builds a fresh Experience from the canvas items and the chosen schedule. It saves only when a
   * name is entered and there is more than one item, delays included, so a canvas holding one mood
   * and one delay passes this check.
   */
  private void saveExperience() {

    Experience newExperience = new Experience();

    ArrayList<ExperienceItem> tempItems = mCanvasAdapter.getItems();

    for (int i = 0; i < tempItems.size(); i++) {
      newExperience.addItem(tempItems.get(i));
    }

    newExperience.setDaysOfWeek(daysOfWeek);
    newExperience.setStartTime(startTime);

    String experienceName = null;

    if (!mExperienceNameField.getText().toString().equals("")) {
      experienceName = mExperienceNameField.getText().toString();
    }

    if ((experienceName != null) && (newExperience.getItems().size() > 1)) {
      newExperience.setExperienceName(experienceName);

      // In edit mode the existing ID and sort order are carried over. The old days and start time
      // are also kept when no new schedule was picked and the fields still hold "0". The
      // definition is then updated instead of added.
      if (mWorkingExperience != null) {
        newExperience.setID(mWorkingExperience.getID());
        newExperience.setExperienceID(mWorkingExperience.getID());

        if (daysOfWeek.equals("0")) {
          newExperience.setDaysOfWeek(mWorkingExperience.getDaysOfWeek());
        }

        if (startTime.equals("0")) {
          newExperience.setStartTime(mWorkingExperience.getStartTime());
        }

        newExperience.setSortOrder(mWorkingExperience.getSortOrder());

        mClient.setSystemDefinition(newExperience);
      } else {
        mClient.addSystemDefinition(newExperience);
      }

      // If the experience list fragment is present, it is refreshed on the UI thread.
      ExperienceFragment experienceFragment = (ExperienceFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Experience Fragment");

      if (experienceFragment != null) {
        getActivity().runOnUiThread(() -> refreshExperiences(experienceFragment));
      }

      // The settings list is refreshed if that fragment exists; when it is absent or of another
      // type, the exception is caught and ignored.
      try {
        ((ExperienceSettingsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Experience Settings Fragment")).updateList();
      } catch (Exception ignore) {
      }

      dismiss();
    } else if (newExperience.getItems().size() <= 1) {
      new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
        .setTitle("Not enough Moods")
        .setMessage("Please add more Moods to your new Experience")
        .show();
    }
  }

  /**
   * Same flow as dropping a new delay on the canvas: refused with an alert on an empty canvas,
   * otherwise a DelayDialogFragment adds a DELAY item once the user confirms.
   */
  void onDelayButtonClick(View view) {

    if (mCanvasAdapter.getCount() < 1) {
      new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
        .setTitle(R.string.create_experience_no_moods_title)
        .setMessage(R.string.create_experience_no_moods_message)
        .setNeutralButton(R.string.streamshare_okay, CreateExperienceDialog::ignoreDialogClick)
        .create()
        .show();
    } else {
      DelayDialogFragment fragment =
        new DelayDialogFragment(delaySeconds -> {
          ExperienceItem item = new ExperienceItem();
          item.setType(ExperienceItem.ItemType.DELAY);
          item.setValue(delaySeconds);
          mCanvasAdapter.addItem(item);
          mCanvasAdapter.notifyDataSetChanged();
        });

      fragment.show(getFragmentManager(), "Delay Dialog");
    }
  }

  /**
   * In edit mode the schedule dialog is given the experience being edited rather than the blank
   * newExperience; the result arrives in onScheduleSet.
   */
  void onScheduleClick(View view) {

    if (mWorkingExperience != null) {
      newExperience = mWorkingExperience;
    }

    ScheduleMoodExperienceDialogFragment scheduleFragment = new ScheduleMoodExperienceDialogFragment(newExperience, this::onScheduleSet);

    getActivity().getSupportFragmentManager().beginTransaction().add(scheduleFragment, "Schedule").addToBackStack(null).commit();

  }

  /**
   * Only records the choice; nothing is sent to the client until saveExperience.
   */
  void onScheduleSet(Experience experience) {
    daysOfWeek = experience.getDaysOfWeek();
    startTime = experience.getStartTime();
  }

  /**
   * waitForUpdate is called on the fragment before the client sends the experience definition
   * request.
   */
  void refreshExperiences(ExperienceFragment experienceFragment) {
    experienceFragment.waitForUpdate();
    mClient.sendExperienceDefinitionRequest();
  }

  /**
   * Does nothing, so the neutral button only closes the alert.
   */
  static void ignoreDialogClick(DialogInterface dialog, int which) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    mCreateExperienceView = inflater.inflate(R.layout.dialog_create_experience, container, false);

    return mCreateExperienceView;

  }

  /**
   * Runs on every start: it looks up the views, wires the buttons, then fills the list, canvas and
   * drag handlers in that order.
   */
  @Override
  public void onStart() {
    super.onStart();

    mExperienceNameField = (EditText) mCreateExperienceView.findViewById(R.id.create_experience_name_field);

    // The name is filled in only on the first start in edit mode, while the adapter is still null,
    // so a restart keeps whatever the user typed.
    if (mWorkingExperience != null && mCanvasAdapter == null) {
      mExperienceNameField.setText(mWorkingExperience.getName());
    }

    mMoodsListView = (ExpandableListView) mCreateExperienceView.findViewById(R.id.create_experience_moods_listview);
    mExperienceCanvasList = (ListView) mCreateExperienceView.findViewById(R.id.create_experience_canvas_listview);

    mCancelButton = (Button) mCreateExperienceView.findViewById(R.id.btn_create_startup_sequence_cancel);
    mDelayButton = (Button) mCreateExperienceView.findViewById(R.id.btn_create_startup_sequence_add_delay);
    mScheduleButton = (Button) mCreateExperienceView.findViewById(R.id.create_experience_schedule_button);
    mSaveButton = (Button) mCreateExperienceView.findViewById(R.id.btn_create_startup_sequence_save);

    mCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    mSaveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Saving needs a name and a mood count above one. The name is tested before the count in
        // the alerts, so an unnamed experience with too few moods gets only the name alert.
        if ((mCanvasAdapter.getMoodCount() > 1) && (!mExperienceNameField.getText().toString().equals(""))) {
          saveExperience();
        } else if (mExperienceNameField.getText().toString().equals("")) {
          AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
            .setTitle("No Experience name entered!")
            .setMessage("Please enter a name for this Experience")
            .create();

          alert.show();
        } else if (mCanvasAdapter.getMoodCount() <= 1) {
          AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
            .setTitle(R.string.create_experience_no_moods_title)
            .setMessage("Please put more moods in your experience")
            .setNeutralButton(R.string.streamshare_okay, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            })
            .create();

          alert.show();
        }
      }
    });

    populateMoodsList();
    prepareExperienceCanvas();
    prepareDragDrop();
  }

  /**
   * Must be called before the dialog first starts, since the canvas adapter and name field are
   * loaded from this experience only on that first start.
   */
  public void setEditMode(Experience experience) {
    mWorkingExperience = experience;
  }
}
