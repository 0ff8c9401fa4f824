/*
 * Runnable that calls runSecondStep on the UpdateDialog.Callback it was built with, so that step
 * runs wherever the task is executed.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class UpdateDialogSecondRunnable implements Runnable {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ UpdateDialogSecondRunnable(Object obj) {
        this.val_target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((UpdateDialog.Callback) this.val_target).runSecondStep();
    }
}
