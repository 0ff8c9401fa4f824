/*
 * Relays each click on a view to handleClick0 of the ForgotPasswordDialogFragment.ViewHolder held
 * in holder.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class ForgotPasswordDialogFragmentListener0 implements View.OnClickListener {
  private final Object holder;

  /**
   * The cast happens here rather than in the constructor, so a type mismatch shows only at the
   * first click.
   */
  private final void invoke(View view) {
    ((ForgotPasswordDialogFragment.ViewHolder)holder).handleClick0(view);}

  public ForgotPasswordDialogFragmentListener0(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
