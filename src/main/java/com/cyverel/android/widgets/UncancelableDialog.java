/*
 * Themed dialog the user cannot dismiss: cancelation is turned off at construction, and the back
 * key is swallowed with only a log entry. The owner must therefore dismiss it in code, and the tag
 * names the dialog in that log.
 */
package com.cyverel.android.widgets;

import android.app.Activity;
import android.app.Dialog;

import com.cyverel.android.iface.BackPressedListener;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UncancelableDialog extends Dialog implements BackPressedListener {

    private static final Logger LOG = LoggerFactory.getLogger(UncancelableDialog.class.getSimpleName());

    private final String mTag;


    public UncancelableDialog(Activity activity, String tag) {
        super(activity, R.style.TioTheme_Dialog);
        super.setCancelable(false);
        mTag = tag;
    }


    public String getTag() {
        return mTag;
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, the default back handling never runs.
        LOG.warn("onBackPressed: tag={}, default behavior is DISABLED during this process", mTag);
    }

}
