/*
 * Routes each view click to handleClick1 of the LoginDialogFragment.ViewHolder supplied at
 * construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class LoginDialogFragmentListener1 implements View.OnClickListener {
  private final Object holder;

  /**
   * The holder is cast on each click, and a holder of a mismatched type throws here.
   */
  private final void invoke(View view) {
    ((LoginDialogFragment.ViewHolder)holder).handleClick1(view);}

  public LoginDialogFragmentListener1(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
