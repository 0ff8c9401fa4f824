/*
 * Filters a device's action sequences for display as favorites. getDisplayFavorites walks the
 * device's list and keeps each sequence that isBlacklisted does not reject. A sequence is rejected
 * when its name contains the fixed text of the format string that
 * CreateActionSequenceDialogFragment uses to name startup sequences.
 */
package com.cyverel.tiopro.tv.actions;

import android.content.Context;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This helper class provides access to a subset of the Action Sequences
 * contained within a SupportedDevice's definition.
 */
public class Filter {

    private static final Logger LOG = LoggerFactory.getLogger(Filter.class.getSimpleName());

    private final Context ctx;

    public Filter(Context context) {
        super();
        ctx = context;
    }

    private boolean isBlacklisted(ActionSequence sequence) {

        // Formatting with an empty argument leaves only the fixed text of the format, so a name
        // built from it with any source name contains that text.
        final String SUFFIX = String.format(ctx.getString(R.string.ir_action_sequence_default_suffix), "");

        boolean isBlacklisted = sequence.name.contains(SUFFIX);
        LOG.info("isBlacklisted: action seq {}, match? {}", sequence.name, isBlacklisted);

        return isBlacklisted;
    }

    public List<ActionSequence> getDisplayFavorites(SupportedDevice device) {

        // A new list is returned, and the device's own list is not changed.
        List<ActionSequence> displayFavorites = new ArrayList<>();

        for (ActionSequence sequence : device.getActionSequenceList())
        {
            if (isBlacklisted(sequence) == false) {
                displayFavorites.add(sequence);
            }
        }

        return displayFavorites;
    }
}
