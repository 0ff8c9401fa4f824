/*
 * Runnable that calls the static MenuNavFragment.setSpotifyMessageText with a TextView captured at
 * construction; it holds no fragment reference.
 */
package com.cyverel.tiopro.music.fragment;

import android.widget.TextView;

final class MenuNavLambda9 implements Runnable {
  private final Object textView;

  private final void dispatch() {
    MenuNavFragment.setSpotifyMessageText((TextView) this.textView);
  }

  public MenuNavLambda9(Object obj) {
    this.textView = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
