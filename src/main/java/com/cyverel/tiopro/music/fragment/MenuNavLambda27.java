/*
 * Click listener that forwards to the held MenuNavFragment's onNapsterSearchContinue, passing a
 * RadioGroup, a String and a Dialog captured at construction, followed by the clicked View.
 */
package com.cyverel.tiopro.music.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

final class MenuNavLambda27 implements View.OnClickListener {
  private final Object fragment;
  private final Object radioGroup;
  private final Object text;
  private final Object dialog;

  private final void dispatch(View view) {
    ((MenuNavFragment) this.fragment).onNapsterSearchContinue((RadioGroup) this.radioGroup, (String) this.text, (Dialog) this.dialog, view);
  }

  /**
   * Parameters must come in the order fragment, RadioGroup, String, Dialog. A swapped pair
   * compiles, since all are Object, but throws ClassCastException on the first click.
   */
  public MenuNavLambda27(Object obj, Object obj2, Object obj3, Object obj4) {
    this.fragment = obj;
    this.radioGroup = obj2;
    this.text = obj3;
    this.dialog = obj4;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
