/*
 * Relays each click on a view to handleClick2 of the ForgotPasswordDialogFragment.ViewHolder held
 * in holder.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class ForgotPasswordDialogFragmentListener2 implements View.OnClickListener {
  private final Object holder;

  /**
   * The clicked view is passed on, and the holder decides what the click means.
   */
  private final void invoke(View view) {
    ((ForgotPasswordDialogFragment.ViewHolder)holder).handleClick2(view);}

  public ForgotPasswordDialogFragmentListener2(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
