/*
 * Routes each view click to handleClick1 of the SignupDialogFragment.ViewHolder given at
 * construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class SignupDialogFragmentListener1 implements View.OnClickListener {
  private final Object holder;

  /**
   * The clicked view is forwarded unchanged to the holder.
   */
  private final void invoke(View view) {
    ((SignupDialogFragment.ViewHolder)holder).handleClick1(view);}

  public SignupDialogFragmentListener1(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
