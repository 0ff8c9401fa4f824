/*
 * Parses a comma-separated "sendir" command into port, id, frequency, repeat count, offset and
 * on/off durations, then range-checks every field and records the result in a validity flag that
 * isValid reports.
 */
package com.cyverel.tiopro.setup.tioConnect.learning;

public class GlobalCacheIRCode {

  private int frequency;
  private int id;
  private int offset;
  private int port;
  private int repeat;
  private int OnOffDurations[] = new int[0];
  private boolean valid;

  // "sendir,2:1,1,38000,1,1,128,128"
  public GlobalCacheIRCode() {
  }

  public GlobalCacheIRCode(String gcCommand) {
    parseGCCommand(gcCommand);
  }

  public boolean isValid() {
    return valid;
  }

  /**
   * Traced with sendir,2:1,1,38000,1,1,128,128: there are eight pieces, giving port 1, id 1,
   * frequency 38000, repeat 1, offset 1 and durations [128,128]. All are in range, so the method
   * returns true. A non-numeric field makes Integer.valueOf throw NumberFormatException, and valid
   * has already been cleared when that happens.
   */
  public boolean parseGCCommand(String gcCommand) {
    valid = false;
    if (gcCommand.startsWith("sendir,")) {
      String[] gcCodePieces = gcCommand.split(",");
      // The command needs six header pieces plus an even number of durations, and at least one
      // duration pair.
      if ((gcCodePieces.length % 2 == 0) && (gcCodePieces.length >= 8)) {
        int indexOfColon = gcCodePieces[1].indexOf(':');
        // Without a colon the port keeps its earlier value, which is 0 on a new object and then
        // fails the 1 to 3 check.
        if (indexOfColon >= 0) {
          port = Integer.valueOf(gcCodePieces[1].substring(indexOfColon + 1));
        }
        id = Integer.valueOf(gcCodePieces[2]);
        frequency = Integer.valueOf(gcCodePieces[3]);
        repeat = Integer.valueOf(gcCodePieces[4]);
        offset = Integer.valueOf(gcCodePieces[5]);
        OnOffDurations = new int[gcCodePieces.length - 6];
        for (int i = 0; i < OnOffDurations.length; i++) {
          OnOffDurations[i] = Integer.valueOf(gcCodePieces[i + 6]);
        }

      } else return false;
    } else return false;

    valid = true;
    if (port < 1 || port > 3) valid = false;
    if (id < 0) valid = false;
    if (frequency < 15000 || frequency > 500000) valid = false;
    if (repeat < 1 || repeat > 50) valid = false;
    if (offset < 1 || offset > 383) valid = false;
    if (offset % 2 == 0) valid = false;
    for (int i : OnOffDurations) {
      if (i < 5 || i > 65635) {
        valid = false;
        break;
      }
    }
    return valid;
  }
}
