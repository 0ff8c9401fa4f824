/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _5842, with no
 * arguments, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask implements java.lang.Runnable {
  private final java.lang.Object receiver;

  /**
   * The receiver is cast on every call, so a wrong type fails only at run time.
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_5842();
  }

  public StreamControlRemoteBrowserManagerTask(java.lang.Object receiver) {
    super();
    this.receiver = receiver;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
