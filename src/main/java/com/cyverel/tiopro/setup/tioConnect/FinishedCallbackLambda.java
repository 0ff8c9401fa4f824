/*
 * Relays the ConnectElement produced when AddShadeDialogFragment finishes to the owner's
 * onShadeSetupFinished.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.tiopro.shades.setup.AddShadeDialogFragment;

final class FinishedCallbackLambda implements AddShadeDialogFragment.FinishedCallback {
  /**
   * Cast to ConnectSetupDialogFragment on each callback, so a wrong owner type fails only when
   * setup finishes.
   */
  private final Object owner;

  private final void dispatch(ConnectElement element) {
    ((ConnectSetupDialogFragment) owner).onShadeSetupFinished(
      element);
  }

  public FinishedCallbackLambda(Object owner) {
    this.owner = owner;
  }

  @Override
  public final void onFinished(ConnectElement element) {
    dispatch(element);
  }
}
