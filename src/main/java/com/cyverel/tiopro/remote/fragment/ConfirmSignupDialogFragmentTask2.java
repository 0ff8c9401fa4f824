/*
 * When run, passes the boolean captured at construction to handleResult on a
 * ConfirmSignupDialogFragment.ViewHolder.
 */
package com.cyverel.tiopro.remote.fragment;

final class ConfirmSignupDialogFragmentTask2 implements Runnable {
  /**
   * Fixed at construction, so each task delivers one result value however often it runs.
   */
  private final boolean flag;

  private final Object holder;

  private final void invoke() {
    ((ConfirmSignupDialogFragment.ViewHolder)holder).handleResult(flag);}

  public ConfirmSignupDialogFragmentTask2(boolean flag, Object holder) {
    this.flag = flag;
    this.holder = holder;}

  @Override
  public final void run() {
    this.invoke();}
}
