package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.jbas.system.Room;

/**
 * Forwards the chosen name and room to completeIrSetup. The owner must be a
 * ConnectSetupDialogFragment.
 */
final class NamingCompleteListenerLambda
  implements ConnectSetupDialogFragment.NamingCompleteListener {
  private final Object owner;

  private final void dispatch(String name, Room room) {
    ((ConnectSetupDialogFragment) owner).completeIrSetup(
      name, room);
  }

  public NamingCompleteListenerLambda(Object owner) {
    this.owner = owner;
  }

  @Override
  public final void onNamingComplete(String name, Room room) {
    dispatch(name, room);
  }
}
