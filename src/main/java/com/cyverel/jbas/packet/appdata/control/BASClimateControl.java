/*
 * Wraps a ClimateModel as a climate-control message, either given directly or parsed from an
 * 11-field packet. Parsing feeds packet positions to the model constructor out of order.
 * Serialising writes the message id followed by the model's toNetworkOrder list, joined with '|'.
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.climate.ClimateModel;
import com.cyverel.jbas.climate.FanMode;
import com.cyverel.jbas.climate.OperatingMode;
import com.cyverel.jbas.climate.SupportedModes;
import com.cyverel.jbas.climate.TemperatureUnit;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * events associated with a BASClimateControl message
 */
public class BASClimateControl extends BASApplicationData {
  private static final Logger LOG = LoggerFactory.getLogger(BASClimateControl.class.getSimpleName());

  /**
   * The message id plus ten model values; both parsing and serialising check against this count.
   */
  private static final int NUM_FIELDS = 11;

  public final ClimateModel model;

  public BASClimateControl(ClimateModel model) {
    super(BASApplicationMessageType.CLIMATE_CONTROL);
    this.model = model;
  }

  public BASClimateControl(String[] data) {
    super(BASApplicationMessageType.CLIMATE_CONTROL);
    // Any other field count gives ClimateModel.Nil instead of throwing. An 11-field packet with a
    // non-numeric value still throws.
    switch (data.length) {
      case NUM_FIELDS:
        // Arguments are taken out of packet order: fields 8, 9 and 10 come first, then fields 1 to
        // 7 in mixed order, with field 6 supplying the supported modes last.
        model = new ClimateModel(
            Double.parseDouble(data[8]),
            Integer.parseInt(data[9]),
            TemperatureUnit.fromTypeId(Integer.valueOf(data[10])),
            Integer.valueOf(data[1]),
            Double.valueOf(data[2]),
            OperatingMode.fromTypeId(Integer.valueOf(data[5])),
            Double.valueOf(data[3]),
            Double.valueOf(data[4]),
            FanMode.fromTypeId(Integer.valueOf(data[7])),
            SupportedModes.fromTypeId(Integer.valueOf(data[6])));
        break;
      default:
        LOG.error("ctor: unhandled case: {} fields", data.length);
        model = ClimateModel.Nil;
    }
  }

  private String[] toStringArray() {
    String messageId = super.getMessageId();
    List<?> networkValues = model.toNetworkOrder();
    int modelSize = networkValues.size();
    // Guards against a network list that is not ten long. Such a model serialises as the message
    // id alone rather than as a partial array.
    if (modelSize + 1 != NUM_FIELDS) {
      LOG.error(
          "toStringArray: size mismatch, aborting! {} {}",
          modelSize,
          1);
      return new String[]{
          messageId
      };
    }

    String[] raw = new String[NUM_FIELDS];
    raw[0] = messageId;
    for (int i = 0; i < modelSize; ++i) {
      raw[i + 1] = String.valueOf(networkValues.get(i));
    }
    return raw;
  }

  @Override
  public String toString() {
    return BASUtils.joinArray(toStringArray(), "|");
  }
}
