/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _7258 with the
 * StandbyState captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.StandbyState;

final class StreamControlRemoteBrowserManagerTask17 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object standbyState;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_7258((StandbyState) standbyState);
  }

  /**
   * Both parameters are Object, so swapping them compiles and throws ClassCastException only when
   * the task runs.
   */
  public StreamControlRemoteBrowserManagerTask17(java.lang.Object receiver, java.lang.Object standbyState) {
    super();
    this.receiver = receiver;
    this.standbyState = standbyState;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
