package com.cyverel.tiopro.tv.events;

import com.cyverel.jbas.connect.IR.IRSource;

/**
 * A listener interface to deliver an event when a source is selected.
 * 
 */
public interface SourceSelectedListener {
  /**
   * Called with the source the user picked; value is passed through unchanged.
   */
  void onSourceSelected(IRSource value);
}
