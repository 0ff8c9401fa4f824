/*
 * Routes each view click to handleClick3 of the LoginDialogFragment.ViewHolder supplied at
 * construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class LoginDialogFragmentListener3 implements View.OnClickListener {
  private final Object holder;

  /**
   * The clicked view is forwarded unchanged.
   */
  private final void invoke(View view) {
    ((LoginDialogFragment.ViewHolder)holder).handleClick3(view);}

  public LoginDialogFragmentListener3(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
