/*
 * Wraps a deferred call on an AddEntryDialogFragment.ContextItemClickHandler, passing the item
 * position fixed at construction.
 */
package com.cyverel.tiopro.dialogs;

final class AddEntryContextItemRunnable implements Runnable {
    private final int itemPosition;
    private final Object target;

    /**
     * The target is cast here, so a target of the wrong type throws ClassCastException when run
     * executes, not when the object is built.
     */
    private final void dispatch() {
        ((AddEntryDialogFragment.ContextItemClickHandler)this.target)._lambda$_com_cyverel_tiopro_dialogs_AddEntryDialogFragment$ContextItemClickHandler_2561(this.itemPosition);
    }

    public AddEntryContextItemRunnable(int itemPosition, Object target) {
        this.itemPosition = itemPosition;
        this.target = target;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
