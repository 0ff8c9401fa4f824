/*
 * Relays each view click to handleClick1 of the LoginDialogSignUpFragment.ViewHolder stored in
 * holder.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class LoginDialogSignUpFragmentListener1 implements View.OnClickListener {
  private final Object holder;

  /**
   * The cast is deferred to click time, so constructing with another type does not fail.
   */
  private final void invoke(View view) {
    ((LoginDialogSignUpFragment.ViewHolder)holder).handleClick1(view);}

  public LoginDialogSignUpFragmentListener1(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
