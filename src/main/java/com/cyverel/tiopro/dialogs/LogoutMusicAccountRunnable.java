/*
 * Runnable that invokes a no-argument method of the LogoutMusicAccountDialog given at construction
 * each time run is called.
 */
package com.cyverel.tiopro.dialogs;

final class LogoutMusicAccountRunnable implements Runnable {
    private final Object target;

    private final void dispatch() {
        ((LogoutMusicAccountDialog)this.target)._lambda$_com_cyverel_tiopro_dialogs_LogoutMusicAccountDialog_1270();
    }

    public LogoutMusicAccountRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
