/*
 * Relays each view click to handleClick3 of the LoginDialogSignUpFragment.ViewHolder stored in
 * holder.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class LoginDialogSignUpFragmentListener3 implements View.OnClickListener {
  private final Object holder;

  /**
   * A null holder passes the cast but throws NullPointerException on the call.
   */
  private final void invoke(View view) {
    ((LoginDialogSignUpFragment.ViewHolder)holder).handleClick3(view);}

  public LoginDialogSignUpFragmentListener3(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
