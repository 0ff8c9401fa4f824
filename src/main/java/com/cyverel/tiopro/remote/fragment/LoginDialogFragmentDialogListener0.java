/*
 * Sends dialog button clicks to the static LoginDialogFragment.ViewHolder.handleDialogClick, so no
 * holder instance is needed.
 */
package com.cyverel.tiopro.remote.fragment;

import android.content.DialogInterface;

final class LoginDialogFragmentDialogListener0 implements DialogInterface.OnClickListener {
  private final void invoke(DialogInterface di, int which) {
    // which identifies the pressed button and is passed on unchanged.
    LoginDialogFragment.ViewHolder.handleDialogClick(di, which);}

  public LoginDialogFragmentDialogListener0() {}

  @Override
  public final void onClick(DialogInterface di, int which) {
    this.invoke(di, which);}
}
