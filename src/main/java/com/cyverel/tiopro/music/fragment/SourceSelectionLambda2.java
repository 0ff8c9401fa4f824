/*
 * Runnable that passes a Dialog captured at construction to the static
 * SourceSelectionFragment.access$2900; no fragment instance is held.
 */
package com.cyverel.tiopro.music.fragment;

import android.app.Dialog;

final class SourceSelectionLambda2 implements Runnable {
  private final Object dialog;

  private final void dispatch() {
    SourceSelectionFragment.access$2900((Dialog) this.dialog);
  }

  public SourceSelectionLambda2(Object obj) {
    this.dialog = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
