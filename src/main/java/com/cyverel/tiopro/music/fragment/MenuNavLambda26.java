/*
 * Runnable that calls the held MenuNavFragment's setMessageText with the same TextView and String
 * references captured when it was built.
 */
package com.cyverel.tiopro.music.fragment;

import android.widget.TextView;

final class MenuNavLambda26 implements Runnable {
  private final Object fragment;
  private final Object textView;
  private final Object text;

  private final void dispatch() {
    ((MenuNavFragment) this.fragment).setMessageText((TextView) this.textView, (String) this.text);
  }

  /**
   * Argument order is fragment, TextView, String. Each is cast only at run time, so a swapped pair
   * still compiles.
   */
  public MenuNavLambda26(Object obj, Object obj2, Object obj3) {
    this.fragment = obj;
    this.textView = obj2;
    this.text = obj3;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
