/*
 * Shows a footer with two buttons: one opens a create-experience screen and the other a
 * capture-mood dialog. onCreateView inflates the layout and hands it to an inner holder, which
 * finds both buttons and attaches their listeners. The holder is kept in a field.
 */
package com.cyverel.tiopro.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyverel.tiopro.R;
import com.cyverel.tiopro.experiences.CreateExperienceDialog;
import com.cyverel.tiopro.moods.CaptureMoodDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoodExperienceFooterFragment extends Fragment {
    private static final Logger LOG = LoggerFactory.getLogger(MoodExperienceFooterFragment.class.getSimpleName());

    private ViewHolder holder;

    public MoodExperienceFooterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_footer, container, false);
        holder = new ViewHolder(layout);
        return layout;
    }

    //--------------------------------------------------------------------------------------

    private class ViewHolder {
        Button createExperienceButton;
        Button captureMoodButton;

        /**
         * Field initializers run before this constructor body, so both listener fields are already
         * set when they are attached here. If either id is missing from the inflated layout,
         * setOnClickListener throws NullPointerException.
         */
        public ViewHolder(View root) {
            createExperienceButton = (Button) root.findViewById(R.id.start_experience_button_footer);
            createExperienceButton.setOnClickListener(createExperienceButton_onClick);
            captureMoodButton = (Button) root.findViewById(R.id.capture_mood_button_footer);
            captureMoodButton.setOnClickListener(captureMoodButton_onClick);
        }

        private final View.OnClickListener createExperienceButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateExperienceDialog frag = new CreateExperienceDialog();
                // This uses the parent fragment's manager, so the footer must be nested inside
                // another fragment. The screen is added into fragment_holder on top of the current
                // content and put on the back stack, so Back removes it.
                FragmentTransaction change = getParentFragment().getFragmentManager().beginTransaction();
                change.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                change.add(R.id.fragment_holder, frag, "Create Experience");
                change.addToBackStack(null);
                change.commit();
            }
        };

        private final View.OnClickListener captureMoodButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureMoodDialog frag = new CaptureMoodDialog();
                // The dialog is shown through the footer's own fragment manager, not the parent's.
                frag.show(getFragmentManager(), "Footer");
            }
        };
    }
}
