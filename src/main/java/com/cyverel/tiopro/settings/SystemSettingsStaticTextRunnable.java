/*
 * Holds a TextView and a string and, when run, hands both to the static
 * ViewHolder.applyTextToView, so the text captured at creation is applied whenever the task runs.
 */
package com.cyverel.tiopro.settings;

import android.widget.TextView;

final /* synthetic */ class SystemSettingsStaticTextRunnable implements Runnable {
    private final /* synthetic */ Object val_text;
    private final /* synthetic */ Object val_textView;

    public /* synthetic */ SystemSettingsStaticTextRunnable(Object obj, Object obj2) {
        // The constructor takes the view first and the text second, matching the argument order of
        // applyTextToView.
        this.val_textView = obj;
        this.val_text = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SystemSettingsFragment.ViewHolder.applyTextToView((TextView) this.val_textView, (String) this.val_text);
    }
}
