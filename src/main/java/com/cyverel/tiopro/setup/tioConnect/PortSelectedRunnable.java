/*
 * Runnable that calls the owner's finishPortSelection with a device and a port captured at
 * construction, so the call can run later with the same values.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.jbas.connect.supported.SupportedDevice;

final class PortSelectedRunnable implements Runnable {
  private final Object device;

  private final Object owner;

  private final int port;

  private final void dispatch() {
    ((ConnectSetupDialogFragment) owner).finishPortSelection(
      (SupportedDevice) device, port);
  }

  /**
   * Argument order is port, owner, device; the casts happen only in run.
   */
  public PortSelectedRunnable(int port, Object owner, Object device) {
    this.port = port;
    this.owner = owner;
    this.device = device;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
