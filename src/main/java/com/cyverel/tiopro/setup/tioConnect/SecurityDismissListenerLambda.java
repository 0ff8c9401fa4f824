/*
 * Listener for SecurityFunctionDialogFragment that passes the element captured at construction to
 * the owner's onSecurityFunctionsSaved; that dialog calls it only after saveFunctionNames has
 * stored the element.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;

final class SecurityDismissListenerLambda
  implements SecurityFunctionDialogFragment.OnDismissListener {
  private final Object element;

  private final Object owner;

  private final void dispatch() {
    ((ConnectSetupDialogFragment) owner).onSecurityFunctionsSaved(
      (ConnectSecurityElement) element);
  }

  /**
   * Owner first, then element; both are cast only when onDismiss fires.
   */
  public SecurityDismissListenerLambda(Object owner, Object element) {
    this.owner = owner;
    this.element = element;
  }

  @Override
  public final void onDismiss() {
    dispatch();
  }
}
