/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _8909 with an int and a
 * String captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask24 implements java.lang.Runnable {
  private final int value;
  private final java.lang.Object receiver;
  private final java.lang.Object text;

  /**
   * The int goes first and the text second, cast to String, where a null passes unchanged.
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_8909(value, (String) text);
  }

  public StreamControlRemoteBrowserManagerTask24(int value, java.lang.Object receiver, java.lang.Object text) {
    super();
    this.value = value;
    this.receiver = receiver;
    this.text = text;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
