/*
 * When run, delivers a message captured at construction to handleMessage on a
 * LoginDialogFragment.ViewHolder.
 */
package com.cyverel.tiopro.remote.fragment;

final class LoginDialogFragmentTask5 implements Runnable {
  private final Object holder;

  private final Object message;

  /**
   * The message is held as an Object and cast to String here, and a null message passes the cast.
   */
  private final void invoke() {
    ((LoginDialogFragment.ViewHolder)holder).handleMessage((String)message);}

  public LoginDialogFragmentTask5(Object holder, Object message) {
    this.holder = holder;
    this.message = message;}

  @Override
  public final void run() {
    this.invoke();}
}
