/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _9845 with a String and
 * two ints captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class StreamControlRemoteBrowserManagerTask25 implements java.lang.Runnable {
  private final int first;
  private final int second;
  private final java.lang.Object receiver;
  private final java.lang.Object text;

  /**
   * The call order is text, first, second, which differs from the constructor order first, second,
   * receiver, text; for example, (3, 5, r, "x") becomes a call with ("x", 3, 5).
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_9845((String) text, first, second);
  }

  public StreamControlRemoteBrowserManagerTask25(int first, int second, java.lang.Object receiver, java.lang.Object text) {
    super();
    this.first = first;
    this.second = second;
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
