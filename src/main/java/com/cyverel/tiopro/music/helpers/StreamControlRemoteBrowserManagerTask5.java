/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _10883, with no
 * arguments, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask5 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_10883();
  }

  /**
   * A null receiver is accepted here and fails only when the task runs.
   */
  public StreamControlRemoteBrowserManagerTask5(java.lang.Object receiver) {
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
