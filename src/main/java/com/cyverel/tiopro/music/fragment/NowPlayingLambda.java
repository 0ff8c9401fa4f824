/*
 * Click listener that passes the clicked View to the held NowPlayingFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_5974. The fragment is cast on
 * every click, so a type mismatch surfaces only then.
 */
package com.cyverel.tiopro.music.fragment;

import android.view.View;

final class NowPlayingLambda implements View.OnClickListener {
  private final Object fragment;

  private final void dispatch(View view) {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_5974(view);
  }

  public NowPlayingLambda(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
