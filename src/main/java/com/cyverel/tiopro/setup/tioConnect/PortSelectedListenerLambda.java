/*
 * Joins a device fixed at construction with the port later reported by IRPortDialogFragment, and
 * passes both to the owner's handlePortSelected.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.setup.tioConnect.ir.IRPortDialogFragment;

final class PortSelectedListenerLambda
  implements IRPortDialogFragment.PortSelectedListener {
  private final Object device;

  private final Object owner;

  private final void dispatch(int port) {
    ((ConnectSetupDialogFragment) owner).handlePortSelected(
      (SupportedDevice) device, port);
  }

  /**
   * Argument order is owner, then device; both are cast only when a port is selected.
   */
  public PortSelectedListenerLambda(Object owner, Object device) {
    this.owner = owner;
    this.device = device;
  }

  @Override
  public final void onPortSelected(int port) {
    dispatch(port);
  }
}
