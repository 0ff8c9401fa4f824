/*
 * Click listener that passes the clicked View to the held WifiSettingsDialogFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1746. The fragment is cast
 * on each click, so a wrong type fails only then.
 */
package com.cyverel.tiopro.music.fragment;

import android.view.View;

final class WifiSettingsLambda implements View.OnClickListener {
  private final Object fragment;

  private final void dispatch(View view) {
    ((WifiSettingsDialogFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1746(view);
  }

  public WifiSettingsLambda(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void onClick(View view) {
    dispatch(view);
  }
}
