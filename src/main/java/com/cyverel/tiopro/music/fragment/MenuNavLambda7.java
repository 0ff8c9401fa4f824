package com.cyverel.tiopro.music.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Needs no fragment instance, because the target is a static MenuNavFragment method that takes
 * only the dialog and the clicked view.
 */
final class MenuNavLambda7 implements View.OnClickListener {
  private final Object dialog;

  private final void dispatch(View view) {
    MenuNavFragment._lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_24660((Dialog) this.dialog, view);
  }

  public MenuNavLambda7(Object obj) {
    this.dialog = obj;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
