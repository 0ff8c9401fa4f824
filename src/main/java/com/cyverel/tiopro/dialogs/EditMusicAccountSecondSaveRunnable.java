/*
 * Has the same shape as EditMusicAccountSaveRunnable but calls the listener method ending in 4719
 * rather than the one ending in 4402.
 */
package com.cyverel.tiopro.dialogs;

final class EditMusicAccountSecondSaveRunnable implements Runnable {
    private final Object target;

    private final void dispatch() {
        ((EditMusicAccountDialogFragment.SaveAccountClickListener)this.target)._lambda$_com_cyverel_tiopro_dialogs_EditMusicAccountDialogFragment$SaveAccountClickListener_4719();
    }

    public EditMusicAccountSecondSaveRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
