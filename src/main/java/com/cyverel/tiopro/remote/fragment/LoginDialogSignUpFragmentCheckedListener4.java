/*
 * Forwards each checked-state change of a CompoundButton, with the button and its new value, to
 * handleCheckedChanged on the LoginDialogSignUpFragment.ViewHolder given at construction.
 */
package com.cyverel.tiopro.remote.fragment;

import android.widget.CompoundButton;

final class LoginDialogSignUpFragmentCheckedListener4 implements CompoundButton.OnCheckedChangeListener {
  private final Object holder;

  /**
   * The holder is cast on every change event, so it must be a LoginDialogSignUpFragment.ViewHolder
   * or the cast throws.
   */
  private final void invoke(CompoundButton button, boolean checked) {
    ((LoginDialogSignUpFragment.ViewHolder)holder).handleCheckedChanged(button, checked);}

  public LoginDialogSignUpFragmentCheckedListener4(Object holder) {
    this.holder = holder;}

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked) {
    this.invoke(button, checked);}
}
