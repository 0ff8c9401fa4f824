/*
 * Settings screen that lists experiences through ExperienceSettingsAdapter, with cancel and save
 * buttons. onStart builds a fresh adapter from the client's experiences and binds a new ViewHolder
 * to the fragment's view. It adds a footer message when the list is empty. Save makes the
 * experience list screen wait for new definitions, asks the client for them, then exits; cancel
 * only exits.
 */
package com.cyverel.tiopro.experiences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.settings.TioSettingsFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExperienceSettingsFragment extends TioSettingsFragment {
    class ViewHolder {
        Button cancelButton;
        Button saveButton;
        ListView listView;

        public ViewHolder(View v) {
            cancelButton = (Button) v.findViewById(R.id.mood_settings_cancel);
            cancelButton.setOnClickListener(cancelButton_onClick);
            saveButton = (Button) v.findViewById(R.id.mood_settings_save);
            saveButton.setOnClickListener(saveButton_onClick);
            listView = (ListView) v.findViewById(R.id.mood_settings_list_view);
        }

        private final View.OnClickListener cancelButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call runs the parent class's onExit from inside the
                // listener.
                ExperienceSettingsFragment.super.onExit();
            }
        };

        private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExperienceFragment expFragment = (ExperienceFragment) getActivity().
                        getSupportFragmentManager().
                        findFragmentByTag("Experience Fragment");
                // waitForUpdate is called before the request is sent, so the list screen's
                // listener is in place for the reply.
                if (expFragment != null)
                    expFragment.waitForUpdate();
                cli.sendExperienceDefinitionRequest();
                ExperienceSettingsFragment.super.onExit();
            }
        };

        /**
         * Any earlier footer is removed first, so repeated onStart calls don't stack them;
         * mEmptyFooter lives on the fragment because a new holder is made each time.
         */
        public void configure(ExperienceSettingsAdapter adapter) {
            if (mEmptyFooter != null) {
                listView.removeFooterView(mEmptyFooter);
                mEmptyFooter = null;
            }
            // A count below 1 means no experiences, and then a footer with the
            // experience_settings_empty text is shown instead.
            if (adapter.getCount() < 1) {
                View emptyView = View.inflate(getActivity(), R.layout.item_generic_footer, null);
                ((TextView) emptyView.findViewById(R.id.textView)).setText(R.string.experience_settings_empty);
                listView.addFooterView(emptyView);
                mEmptyFooter = emptyView;
            }
            // The footer is added before setAdapter, which older ListView versions require.
            listView.setAdapter(adapter);
        }
    }

    private static final String TAG = ExperienceSettingsFragment.class.getSimpleName();

    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    private ExperienceSettingsAdapter mAdapter;
    private View mEmptyFooter;

    private final BASClient cli = new BASClient();

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mood_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        mAdapter = new ExperienceSettingsAdapter(getActivity(), cli.getExperiences());
        // A new holder is made on each start, which re-reads the views and rewires both buttons.
        new ViewHolder(getView()).configure(mAdapter);
    }

    /**
     * Relies on mAdapter having been created in onStart; it only redraws from the same array.
     */
    public void updateList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
