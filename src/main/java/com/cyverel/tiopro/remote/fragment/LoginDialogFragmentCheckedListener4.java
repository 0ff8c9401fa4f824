/*
 * Forwards each check-state change of a CompoundButton to handleCheckedChanged on a
 * LoginDialogFragment.ViewHolder, passing the button and its new checked value.
 */
package com.cyverel.tiopro.remote.fragment;

import android.widget.CompoundButton;

final class LoginDialogFragmentCheckedListener4 implements CompoundButton.OnCheckedChangeListener {
  private final Object holder;

  /**
   * Both arguments pass through as received, so the holder sees the state after the change.
   */
  private final void invoke(CompoundButton button, boolean checked) {
    ((LoginDialogFragment.ViewHolder)holder).handleCheckedChanged(button, checked);}

  public LoginDialogFragmentCheckedListener4(Object holder) {
    this.holder = holder;}

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked) {
    this.invoke(button, checked);}
}
