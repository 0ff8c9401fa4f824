/*
 * Relays each view click to handleClick2 of the LoginDialogSignUpFragment.ViewHolder stored in
 * holder.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class LoginDialogSignUpFragmentListener2 implements View.OnClickListener {
  private final Object holder;

  /**
   * The clicked view goes through to the holder unchanged.
   */
  private final void invoke(View view) {
    ((LoginDialogSignUpFragment.ViewHolder)holder).handleClick2(view);}

  public LoginDialogSignUpFragmentListener2(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
