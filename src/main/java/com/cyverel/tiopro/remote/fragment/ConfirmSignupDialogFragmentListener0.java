/*
 * Routes every click on a view to handleClick0 of the ConfirmSignupDialogFragment.ViewHolder given
 * at construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.view.View;

final class ConfirmSignupDialogFragmentListener0 implements View.OnClickListener {
  /**
   * The holder is cast only when a click arrives, so a wrong type fails at that point.
   */
  private final Object holder;

  private final void invoke(View view) {
    ((ConfirmSignupDialogFragment.ViewHolder)holder).handleClick0(view);}

  public ConfirmSignupDialogFragmentListener0(Object holder) {
    this.holder = holder;}

  @Override
  public final void onClick(View view) {
    this.invoke(view);}
}
