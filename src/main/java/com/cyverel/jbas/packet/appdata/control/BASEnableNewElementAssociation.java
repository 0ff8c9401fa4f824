/*
 * Carries a single enable flag for new-element association. It is built from an int or parsed from
 * a two-field packet, and written back as the type code and the flag joined with '|'.
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASEnableNewElementAssociation extends BASApplicationData {
  private static final Logger LOG = LoggerFactory.getLogger(BASEnableNewElementAssociation.class.getSimpleName());

  public final int enableFlag;

  public BASEnableNewElementAssociation(int value) {
    super(BASApplicationMessageType.ENABLE_NEW_ELEMENT_ASSOCIATION);
    enableFlag = value;
  }

  public BASEnableNewElementAssociation(String[] data) {
    super(BASApplicationMessageType.ENABLE_NEW_ELEMENT_ASSOCIATION);
    // Only a two-field packet is read. Any other length is logged and sets the flag to 0, while a
    // non-numeric flag still throws.
    switch (data.length) {
      case 2:
        enableFlag = Integer.valueOf(data[1]);
        break;
      default:
        LOG.error("ctor: invalid packet: {} fields", data.length);
        enableFlag = 0;
    }
  }

  private String[] toStringArray() {
    return new String[]{
        String.valueOf(type.getValue()),
        String.valueOf(enableFlag)
    };
  }

  @Override
  public String toString() {
    return BASUtils.joinArray(toStringArray(), "|");
  }
}
