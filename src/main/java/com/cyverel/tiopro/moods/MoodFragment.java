/*
 * Shows the current room's moods and lets the user trigger them. onStart builds the ViewHolder and
 * shows a loading dialog. showWaitForUpdatesPopup registers a mood listener and then requests the
 * moods; when they arrive, the listener rebuilds the adapter, adds the room-off footer once and
 * dismisses the dialog. Tapping a row triggers that mood, and tapping the footer turns the room
 * off; both taps are tracked by Metrics first. A tap on a row's clock opens the scheduling dialog,
 * whose result is sent back with setSystemDefinition.
 */
package com.cyverel.tiopro.moods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoodFragment extends TioControlFragment {
    private static final String TAG = MoodFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    private final BASClient cli = new BASClient();
    private ViewHolder holder;

    private View mMoodScreen;

    private MoodAdapter moodAdapter;

    private Dialog loadingDialog;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public MainActivity.OnSettingsUpdatedListener getSettingsCallback() {
        // When the settings change, the loading popup is shown again on the UI thread, which also
        // requests the moods again.
        return () -> getActivity().runOnUiThread(() -> showWaitForUpdatesPopup(R.string.loading_moods, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMoodScreen = inflater.inflate(R.layout.fragment_mood, container, false);
        return mMoodScreen;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The holder must exist before showWaitForUpdatesPopup, which binds the new dialog through
        // it.
        holder = new ViewHolder(mMoodScreen);
        showWaitForUpdatesPopup(R.string.loading_moods, false);
    }

    /**
     * Dismisses any earlier loading dialog so only one stays open. The listener is bound before
     * the request is sent, so it is in place when the answer comes back. A value of true lets a
     * touch outside close the popup.
     */
    public void showWaitForUpdatesPopup(int resTextId, boolean value) {
        final AlertDialog dialog = buildAlertDialog(resTextId, value);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = dialog;
        dialog.show();
        holder.bind(dialog);
        cli.sendMoodDefinitionRequest();
    }

    private AlertDialog buildAlertDialog(int resTextId, boolean value) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog).setTitle(resTextId);
        final AlertDialog dialog = builder.create();

        if (!value) {
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    private void updateMoodList() {
        // The adapter reads the moods for the current room from the client at the moment it is
        // built.
        moodAdapter = buildAdapter();
        // The footer is added before the adapter is set.
        holder.tryAddListFooter();
        // The mood listener calls this on the UI thread. The adapter is built here, and init
        // sets it on the UI thread.
        holder.init(moodAdapter, false);
    }

    private MoodAdapter buildAdapter() {
        final int roomID = SpacesNavFragment.CurrentRoom.getID();
        return new MoodAdapter(getActivity(), cli.getMoodsForRoom(roomID), this);
    }

    public void createScheduleDialog(Mood m) {
        FragmentManager fm = getFragmentManager();

        ScheduleMoodExperienceDialogFragment schedFrag = new ScheduleMoodExperienceDialogFragment(m,
                mood -> {
                    // Sends the changed mood to the system, then refreshes the rows on the UI
                    // thread so the clock area shows the new schedule.
                    cli.setSystemDefinition(mood);
                    getActivity().runOnUiThread(moodAdapter::notifyDataSetChanged);
                });

        fm.beginTransaction().add(schedFrag, "Schedule").addToBackStack(null).commit();
    }

    /**
     * Unlike updateMoodList, this does not add the footer, and it asks init to defer a
     * data-changed notification.
     */
    public void updateList() {
        moodAdapter = buildAdapter();
        holder.init(moodAdapter, true);
    }


    class ViewHolder {
        // The position after the last mood is the footer, which turns the room off
        private final AdapterView.OnItemClickListener listView_onItemClick =
                (adapterView, view, i, l) -> {
                    final Room room = SpacesNavFragment.CurrentRoom;
                    if (i == moodAdapter.getCount()) {
                        Metrics.getInstance().track(Trackable.spaceOff(room));
                        cli.triggerSystemEvent(room);
                        hackTouchStyle(view);
                        return;
                    }

                    final Mood mood = moodAdapter.getItem(i);
                    Metrics.getInstance().track(Trackable.moodTriggered(mood, room));
                    cli.triggerSystemEvent(mood);
                    hackTouchStyle(view);
                };

        ListView list;
        View footer;

        /**
         * Highlights the touched row, then clears the background after 300 ms.
         */
        private void hackTouchStyle(View view) {
            view.setBackground(getResources().getDrawable(R.color.DeepSkyBlue));
            view.postDelayed(() ->
                    view.setBackground(getResources().getDrawable(R.color.Transparent)), 300L);
        }

        /**
         * Built on each onStart, so the action bar menu is refreshed every time the fragment
         * starts.
         */
        public ViewHolder(View view) {
            // refresh action bar icons
            getActivity().invalidateOptionsMenu();

            list = (ListView) view.findViewById(R.id.list_moods);
            list.setOnItemClickListener(listView_onItemClick);

            // Inflated with no parent, and attached to the list later by tryAddListFooter.
            footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_room_off_footer, null);
        }

        public void bind(Dialog dialog) {
            // Each call replaces the listener, so the most recent loading dialog is the one
            // dismissed when moods arrive.
            cli.setMoodRequestListener(moods -> getActivity().runOnUiThread(() -> {
                updateMoodList();
                dialog.dismiss();
            }));
        }

        public void init(MoodAdapter adapter, boolean value) {
            // Always switches to the UI thread, because updateList can be called from any thread.
            getActivity().runOnUiThread(() -> {
                list.setAdapter(adapter);
                if (value) {
                    list.deferNotifyDataSetChanged();
                }
            });
        }

        public void tryAddListFooter() {
            // Mood responses can arrive many times, so this check keeps the footer from being
            // added more than once.
            if (list.getFooterViewsCount() == 0) {
                list.addFooterView(footer);
            }
        }
    }

}
