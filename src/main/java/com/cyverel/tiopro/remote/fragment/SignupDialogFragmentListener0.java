/*
 * Routes each view click to handleClick0 of the SignupDialogFragment.ViewHolder given at
 * construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class SignupDialogFragmentListener0 implements View.OnClickListener {
  private final Object holder;

  /**
   * The holder is cast at click time, so a holder of another type throws then.
   */
  private final void invoke(View view) {
    ((SignupDialogFragment.ViewHolder)holder).handleClick0(view);}

  public SignupDialogFragmentListener0(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
