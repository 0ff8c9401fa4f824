/*
 * Runnable that hands a Bitmap captured at construction to the held NowPlayingFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_18787. Both references are cast
 * only when it runs, and a null Bitmap passes through as null.
 */
package com.cyverel.tiopro.music.fragment;

import android.graphics.Bitmap;

final class NowPlayingLambda9 implements Runnable {
  private final Object fragment;
  private final Object bitmap;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_18787((Bitmap) this.bitmap);
  }

  public NowPlayingLambda9(Object obj, Object obj2) {
    this.fragment = obj;
    this.bitmap = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
