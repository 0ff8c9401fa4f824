/*
 * Routes every click on a view to handleClick1 of the ConfirmSignupDialogFragment.ViewHolder given
 * at construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class ConfirmSignupDialogFragmentListener1 implements View.OnClickListener {
  private final Object holder;

  /**
   * The cast runs on each click, and a holder of another type throws ClassCastException here.
   */
  private final void invoke(View view) {
    ((ConfirmSignupDialogFragment.ViewHolder)holder).handleClick1(view);}

  public ConfirmSignupDialogFragmentListener1(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
