/*
 * Dialog click listener that forwards the DialogInterface and the which value to the held
 * SourceSelectionFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_9414.
 */
package com.cyverel.tiopro.music.fragment;

import android.content.DialogInterface;

final class SourceSelectionLambda implements DialogInterface.OnClickListener {
  /**
   * Cast on each click; a null fragment causes a NullPointerException only once a click is
   * delivered, not when the listener is built.
   */
  private final Object fragment;

  private final void dispatch(DialogInterface dialogInterface, int which) {
    ((SourceSelectionFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_9414(dialogInterface, which);
  }

  public SourceSelectionLambda(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dispatch(dialogInterface, i);
  }
}
