/*
 * Forwards a dialog button click to the held MenuNavFragment's onLoginDialogNeutral, passing the
 * dialog and the which value through unchanged.
 */
package com.cyverel.tiopro.music.fragment;

import android.content.DialogInterface;

final class MenuNavLambda implements DialogInterface.OnClickListener {
  /**
   * Typed as Object and cast only when a click arrives, so an object of the wrong type fails with
   * ClassCastException then, not at construction.
   */
  private final Object fragment;

  private final void dispatch(DialogInterface dialogInterface, int which) {
    ((MenuNavFragment) this.fragment).onLoginDialogNeutral(dialogInterface, which);
  }

  public MenuNavLambda(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dispatch(dialogInterface, i);
  }
}
