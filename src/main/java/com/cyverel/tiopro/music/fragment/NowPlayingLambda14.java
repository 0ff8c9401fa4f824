/*
 * Runnable that calls _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment$1_13442 on the
 * held NowPlayingFragment$1 with an int copied by value at construction. The constructor takes
 * that int before the object.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda14 implements Runnable {
  private final int value;
  private final Object callback;

  private final void dispatch() {
    ((NowPlayingFragment$1) this.callback)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment$1_13442(this.value);
  }

  public NowPlayingLambda14(int i, Object obj) {
    this.value = i;
    this.callback = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
