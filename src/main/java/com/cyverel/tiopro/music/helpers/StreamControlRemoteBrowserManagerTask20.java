/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _8077 with an int fixed
 * at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask20 implements java.lang.Runnable {
  /**
   * Copied at construction, so later changes to the caller's variable never reach the call.
   */
  private final int value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_8077(value);
  }

  public StreamControlRemoteBrowserManagerTask20(int value, java.lang.Object receiver) {
    super();
    this.value = value;
    this.receiver = receiver;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
