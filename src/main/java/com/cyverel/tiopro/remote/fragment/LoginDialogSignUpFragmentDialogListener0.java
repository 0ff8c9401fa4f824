/*
 * Passes dialog button clicks straight to the static
 * LoginDialogSignUpFragment.ViewHolder.handleDialogClick, and because it keeps no state, one
 * instance can serve any dialog.
 */
package com.cyverel.tiopro.remote.fragment;

import android.content.DialogInterface;

final class LoginDialogSignUpFragmentDialogListener0 implements DialogInterface.OnClickListener {
  private final void invoke(DialogInterface di, int which) {
    // which is the pressed button's identifier and is forwarded unchanged.
    LoginDialogSignUpFragment.ViewHolder.handleDialogClick(di, which);}

  public LoginDialogSignUpFragmentDialogListener0() {}

  @Override
  public final void onClick(DialogInterface di, int which) {
    this.invoke(di, which);}
}
