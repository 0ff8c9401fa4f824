/*
 * Adapter data-set listener that forwards each onDataSetChanged to the owning
 * ConnectSetupDialogFragment's onAppliancesDataSetChanged.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.tiopro.setup.tioConnect.adapters.IRAppliancesAdapter;

final class DataSetChangedListenerLambda
  implements IRAppliancesAdapter.OnDataSetChangedListener {
  /**
   * Cast on each call, so an owner that is not a ConnectSetupDialogFragment fails only when the
   * event fires.
   */
  private final Object owner;

  private final void dispatch() {
    ((ConnectSetupDialogFragment) owner).onAppliancesDataSetChanged();
  }

  public DataSetChangedListenerLambda(Object owner) {
    this.owner = owner;
  }

  @Override
  public final void onDataSetChanged() {
    dispatch();
  }
}
