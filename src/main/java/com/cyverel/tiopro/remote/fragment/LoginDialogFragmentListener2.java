/*
 * Routes each view click to handleClick2 of the LoginDialogFragment.ViewHolder supplied at
 * construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class LoginDialogFragmentListener2 implements View.OnClickListener {
  private final Object holder;

  /**
   * Nothing is checked before the call, so a null holder throws NullPointerException on click.
   */
  private final void invoke(View view) {
    ((LoginDialogFragment.ViewHolder)holder).handleClick2(view);}

  public LoginDialogFragmentListener2(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
