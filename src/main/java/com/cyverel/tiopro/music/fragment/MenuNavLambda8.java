/*
 * Editor-action listener that forwards the TextView, action id and KeyEvent to the held
 * MenuNavFragment's _lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_22231.
 */
package com.cyverel.tiopro.music.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class MenuNavLambda8 implements TextView.OnEditorActionListener {
  private final Object fragment;

  private final boolean dispatch(TextView textView, int actionId, KeyEvent keyEvent) {
    // The boolean comes back unchanged. For Android's OnEditorActionListener, true marks the
    // action as handled, and the KeyEvent can be null when no key press triggered it.
    return ((MenuNavFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_22231(textView, actionId, keyEvent);
  }

  public MenuNavLambda8(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return dispatch(textView, i, keyEvent);
  }
}
