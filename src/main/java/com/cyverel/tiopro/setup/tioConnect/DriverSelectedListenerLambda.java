/*
 * Receives the driver picked in DriverSelectionDialogFragment and passes the SupportedDevice
 * unchanged to the owner's handleDriverSelected.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.setup.tioConnect.ir.DriverSelectionDialogFragment;

final class DriverSelectedListenerLambda
  implements DriverSelectionDialogFragment.DriverSelectedListener {
  /**
   * Cast to ConnectSetupDialogFragment on each callback, so a wrong owner type fails only when a
   * driver is chosen.
   */
  private final Object owner;

  private final void dispatch(SupportedDevice device) {
    ((ConnectSetupDialogFragment) owner).handleDriverSelected(
      device);
  }

  public DriverSelectedListenerLambda(Object owner) {
    this.owner = owner;
  }

  @Override
  public final void onDriverSelected(SupportedDevice device) {
    dispatch(device);
  }
}
