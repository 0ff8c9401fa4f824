/*
 * An editor-action listener that hands the TextView, action id and key event, unchanged, to a
 * NameYourElementDialogFragment.ViewHolder method.
 */
package com.cyverel.tiopro.setup;

import android.view.KeyEvent;
import android.widget.TextView;

final class NameYourElementViewHolderLambda4 implements TextView.OnEditorActionListener {
    private final Object target;

    public NameYourElementViewHolderLambda4(Object target) {
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The holder's boolean is returned as is. Under TextView.OnEditorActionListener, true
        // marks the editor action as consumed.
        return ((NameYourElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_10699(view, actionId, event);
    }
}
