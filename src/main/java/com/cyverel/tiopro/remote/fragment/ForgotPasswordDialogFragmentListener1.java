/*
 * Relays each click on a view to handleClick1 of the ForgotPasswordDialogFragment.ViewHolder held
 * in holder.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class ForgotPasswordDialogFragmentListener1 implements View.OnClickListener {
  private final Object holder;

  /**
   * The view that was clicked is passed through unchanged.
   */
  private final void invoke(View view) {
    ((ForgotPasswordDialogFragment.ViewHolder)holder).handleClick1(view);}

  public ForgotPasswordDialogFragmentListener1(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
