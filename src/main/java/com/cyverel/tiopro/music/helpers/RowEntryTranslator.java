/*
 * Classifies a remote browser row into the app's audio item type by testing bits of the row's
 * attribute mask in a fixed priority order. Rows named Flow or marked disabled are ignored first.
 * Then header, invokable, playable and browsable bits decide, in that order, so a row with several
 * bits takes the first match. Editable, query and unknown bits only produce debug messages, and
 * such rows are ignored.
 */
package com.cyverel.tiopro.music.helpers;

import android.util.Log;

import com.valnovia.remotebrowser.RowEntry;
import com.valnovia.remotebrowser.RowEntryAttributes;
import com.cyverel.jbas.model.AudioItemType;

public class RowEntryTranslator {
    private static final String TAG = "RowEntryTranslator";
    /**
     * Debug switch: while false, makeDebug writes nothing.
     */
    private static boolean dbg_mode = false;

    public static AudioItemType getTypeFromEntry(RowEntry entry) {
        // A row named exactly Flow is ignored before any attribute check. A null name throws here.
        if (entry.get_name().equals("Flow")) return AudioItemType.IGNORE_FIELD;
        if (isDisbaled(entry)) {
            makeDebug("entry is disabled");
            return AudioItemType.IGNORE_FIELD;
        }
        if (isHeader(entry)) {
            makeDebug("entry is header");
            return AudioItemType.HEADER;
        }
        if (isInvokable(entry)) {
            makeDebug("entry is invokeable");
            // Every invokable row is reported as a bluetooth device.
            return AudioItemType.BLUETOOTH_DEVICE;
        }
        // Example: a mask with both the playable and context-menu bits gives AUDIO, while the
        // playable bit alone gives AUDIO_NO_CONTEXT.
        if (isPlayable(entry)) {
            if (!hasContext(entry)) {
                makeDebug("entry is Audio no context");
                return AudioItemType.AUDIO_NO_CONTEXT;
            }
            makeDebug("entry is audio");
            return AudioItemType.AUDIO;
        }
        if (isBrowsable(entry)) {
            makeDebug("entry is browsable");
            return AudioItemType.CONTAINER;
        }
        if (isEditable(entry)) {
            makeDebug("entry is editable");
        }
        if (isQuery(entry)) {
            makeDebug("entry is query");
        }
        if (isUnknown(entry)) {
            makeDebug("entry is unknown");
        }

        // Reached by editable, query and unknown rows and by rows with no recognised bit.
        return AudioItemType.IGNORE_FIELD;
    }

    private static boolean hasContext(RowEntry entry) {
        if (((int)entry.get_attrMask() & RowEntryAttributes.eAttrCtxMenu.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isBrowsable(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrBrowsable.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isDisbaled(RowEntry rowEntry) {
        // If reading the mask throws, the error is logged and the row counts as disabled. The row
        // is then ignored instead of the exception propagating.
        try {
            if (((int) rowEntry.get_attrMask() & RowEntryAttributes.eAttrDisabled.swigValue()) > 0) return true;
            return false;
        } catch (Exception ex) {
            Log.e(TAG,ex.getMessage());

        }
        return true;
    }

    private static boolean isEditable(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrEditable.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isHeader(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrHeader.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isInvokable(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrInvokable.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isPlayable(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrPlayable.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isQuery(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrQuery.swigValue()) > 0) return true;
        return false;
    }

    private static boolean isUnknown(RowEntry rowEntry) {
        if (((int)rowEntry.get_attrMask() & RowEntryAttributes.eAttrUnknown.swigValue()) > 0) return true;
        return false;
    }

    private static void makeDebug(String text) {
        if (dbg_mode) Log.d(TAG,text);
    }
}
