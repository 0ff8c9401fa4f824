/*
 * Shows the current room's moods with save and cancel buttons. On each start it filters the
 * client's moods down to the current room and binds them to a MoodSettingsAdapter. When the list
 * is empty it adds a footer with an empty-list message, and it keeps a reference to that footer so
 * it can be removed before the next start decides again. Save asks the fragment tagged "Mood
 * Fragment" to show a wait popup, requests mood definitions and exits; cancel simply exits.
 */
package com.cyverel.tiopro.settings;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.moods.MoodFragment;
import com.cyverel.tiopro.moods.MoodSettingsAdapter;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoodSettingsFragment extends TioSettingsFragment {
    private static final String TAG = MoodSettingsFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient cli = new BASClient();
    /**
     * Empty-list footer currently attached to the list, or null if none is attached.
     */
    private View mEmptyFooter;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mood_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        ((Button) getActivity().findViewById(R.id.mood_settings_cancel))
            .setOnClickListener(cancelButton_onClick);
        ((Button) getActivity().findViewById(R.id.mood_settings_save))
            .setOnClickListener(saveButton_onClick);

        final ListView list = (ListView) getActivity().findViewById(R.id.mood_settings_list_view);
        final MoodSettingsAdapter adapter = new MoodSettingsAdapter(getActivity(),
            getMoodsForThisRoom());

        // Removing the old footer first prevents a second empty message from appearing after a
        // restart.
        if (mEmptyFooter != null) {
            list.removeFooterView(mEmptyFooter);
            mEmptyFooter = null;
        }
        // The footer is added before setAdapter is called below.
        if (adapter.getCount() < 1) {
            View footer = View.inflate(getActivity(), R.layout.item_generic_footer, null);
            TextView footerText = (TextView)footer.findViewById(R.id.textView);
            footerText.setText(R.string.mood_settings_empty);

            list.addFooterView(footer);
            mEmptyFooter = footer;
        }

        list.setAdapter(adapter);
    }

    /**
     * Re-keys matching moods as 0..n-1 in the order they are found; moods with ids 5 and 9 in this
     * room end up under keys 0 and 1.
     */
    private SparseArray<Mood> getMoodsForThisRoom() {
        final SparseArray<Mood> moods = new SparseArray<>();
        final SparseArray<Mood> all = cli.getMoods();

        for (int i = 0; i < all.size(); i++) {
            final Mood target = all.valueAt(i);

            if (target.getRoomID() == SpacesNavFragment.CurrentRoom.getID()) {
                moods.append(moods.size(), target);
            }
        }

        return moods;
    }

    private final View.OnClickListener cancelButton_onClick = view -> {
        MoodSettingsFragment.super.onExit();
    };

    private final View.OnClickListener saveButton_onClick = view -> {
        try {
            // If no fragment has this tag, the lookup gives null, the call below throws, and the
            // error is logged.
            MoodFragment fragment =
                (MoodFragment)getActivity().getSupportFragmentManager()
                    .findFragmentByTag("Mood Fragment");

            fragment.showWaitForUpdatesPopup(R.string.mood_fragment_please_wait, true);

            cli.sendMoodDefinitionRequest();
        } catch (Exception ex) {
            LOG.error("saveButton_onClick: {}", ex.getMessage());
        }

        // Exit runs whether or not the request above succeeded.
        super.onExit();
    };
}
