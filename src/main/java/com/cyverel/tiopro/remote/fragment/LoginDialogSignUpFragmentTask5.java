/*
 * Hands the message captured at construction to handleMessage on a
 * LoginDialogSignUpFragment.ViewHolder each time it runs.
 */
package com.cyverel.tiopro.remote.fragment;

final class LoginDialogSignUpFragmentTask5 implements Runnable {
  private final Object holder;

  private final Object message;

  /**
   * Both fields are cast here, so a message that is not a String throws ClassCastException when
   * the task runs.
   */
  private final void invoke() {
    ((LoginDialogSignUpFragment.ViewHolder)holder).handleMessage((String)message);}

  public LoginDialogSignUpFragmentTask5(Object holder, Object message) {
    this.holder = holder;
    this.message = message;}

  @Override
  public final void run() {
    this.invoke();}
}
