/*
 * Forwards each click to the holder's onCommandClick, passing the stored command together with the
 * clicked view.
 */
package com.cyverel.tiopro.lighting.adapters;

import android.view.View;

import com.cyverel.jbas.buttons.AssignableCommand;

final class ActionGroupClickListener implements View.OnClickListener {
    private final Object holder;

    private final Object command;

    /**
     * Both fields are cast on every click, so arguments of the wrong type fail only when the view
     * is clicked.
     */
    private final void handleClick(View it) {
        ((ActionGroupAdapter.ViewHolder)holder).onCommandClick((AssignableCommand)command, it);
    }

    public ActionGroupClickListener(Object holder, Object command) {
       super();
        this.holder= holder;
        this.command = command;
    }

    @Override
    public final void onClick(View view) {
        handleClick(view);
    }
}
