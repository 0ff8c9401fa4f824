package com.cyverel.tiopro.music.fragment;

import android.view.View;

/**
 * View click listener for MenuNavFragment. A wrong argument type fails at the cast only when a
 * click arrives.
 */
final class MenuNavLambda6 implements View.OnClickListener {
  private final Object fragment;

  private final void dispatch(View view) {
    ((MenuNavFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_20312(view);
  }

  public MenuNavLambda6(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
