/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _3091 with an int fixed
 * at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask23 implements java.lang.Runnable {
  private final int value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_3091(value);
  }

  /**
   * The int comes before the receiver; the receiver's type is checked only by the cast at run
   * time.
   */
  public StreamControlRemoteBrowserManagerTask23(int value, java.lang.Object receiver) {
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
