/*
 * Click listener that holds only a Dialog. On each click it calls the static
 * MenuNavFragment.dialogDismissListener with that Dialog and the clicked View, so no fragment
 * instance is needed.
 */
package com.cyverel.tiopro.music.fragment;

import android.app.Dialog;
import android.view.View;

final class MenuNavLambda7 implements View.OnClickListener {
  private final Object dialog;

  private final void dispatch(View view) {
    MenuNavFragment.dialogDismissListener((Dialog) this.dialog, view);
  }

  public MenuNavLambda7(Object obj) {
    this.dialog = obj;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
