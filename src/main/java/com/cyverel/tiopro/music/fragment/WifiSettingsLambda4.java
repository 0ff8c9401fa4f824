package com.cyverel.tiopro.music.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener that calls the held WifiSettingsDialogFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1134 with two EditTexts
 * captured at construction, followed by the clicked View.
 */
final class WifiSettingsLambda4 implements View.OnClickListener {
  private final Object fragment;
  private final Object firstEditText;
  private final Object secondEditText;

  private final void dispatch(View view) {
    ((WifiSettingsDialogFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1134((EditText) this.firstEditText, (EditText) this.secondEditText, view);
  }

  /**
   * The two EditTexts are passed on in the order given here, and both share one type, so swapping
   * them compiles and runs without error yet hands each field's role to the other.
   */
  public WifiSettingsLambda4(Object obj, Object obj2, Object obj3) {
    this.fragment = obj;
    this.firstEditText = obj2;
    this.secondEditText = obj3;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
