/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _7672 with an int fixed
 * at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask21 implements java.lang.Runnable {
  private final int value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_7672(value);
  }

  /**
   * The int comes before the receiver; the receiver's type is checked only by the cast at run
   * time.
   */
  public StreamControlRemoteBrowserManagerTask21(int value, java.lang.Object receiver) {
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
