/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _4874, with no
 * arguments, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask10 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_4874();
  }

  public StreamControlRemoteBrowserManagerTask10(java.lang.Object receiver) {
    super();
    this.receiver = receiver;
    return;
  }

  /**
   * Each run makes the same call again; the task keeps no state that changes between runs.
   */
  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
