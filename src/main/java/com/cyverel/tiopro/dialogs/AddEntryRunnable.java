/*
 * Adapts a no-argument method of AddEntryDialogFragment to Runnable, so the call happens each time
 * run is invoked.
 */
package com.cyverel.tiopro.dialogs;

final class AddEntryRunnable implements Runnable {
    private final Object target;

    private final void dispatch() {
        ((AddEntryDialogFragment)this.target)._lambda$_com_cyverel_tiopro_dialogs_AddEntryDialogFragment_1926();
    }

    public AddEntryRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
