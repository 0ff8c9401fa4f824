/*
 * Wraps one method of EditMusicAccountDialogFragment.SaveAccountClickListener as a Runnable;
 * EditMusicAccountSecondSaveRunnable wraps a different method of the same class.
 */
package com.cyverel.tiopro.dialogs;

final class EditMusicAccountSaveRunnable implements Runnable {
    private final Object target;

    private final void dispatch() {
        ((EditMusicAccountDialogFragment.SaveAccountClickListener)this.target)._lambda$_com_cyverel_tiopro_dialogs_EditMusicAccountDialogFragment$SaveAccountClickListener_4402();
    }

    public EditMusicAccountSaveRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
