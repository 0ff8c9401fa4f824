/*
 * Runnable that passes its stored adapter to the static
 * ConnectSetupDialogFragment.refreshAppliancesAdapter.
 */
package com.cyverel.tiopro.setup.tioConnect;

import com.cyverel.tiopro.setup.tioConnect.adapters.IRAppliancesAdapter;

final class AdapterRefreshRunnable implements Runnable {
  /**
   * Cast to IRAppliancesAdapter only when run, so a wrong type fails then, not at construction.
   */
  private final Object adapter;

  private final void dispatch() {
    ConnectSetupDialogFragment.refreshAppliancesAdapter(
      (IRAppliancesAdapter) adapter);
  }

  public AdapterRefreshRunnable(Object adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
