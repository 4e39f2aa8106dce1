/*
 * Maps frequencies to channel numbers with integer arithmetic on the 5 MHz channel spacing.
 */
package com.norlavik.radio;

/**
 * Wi-Fi channel numbers of the 2.4 GHz and 5 GHz bands.
 */
public final class WifiChannels {
  private WifiChannels() {
  }

  /**
   * Returns the channel of a frequency in MHz, for example 2412 gives 1 and 5180 gives 36, or -1
   * for a frequency outside both bands.
   */
  public static int frequencyToChannel(int frequency) {
    // 2484 lies off the 5 MHz grid, where the 2.4 GHz formula would give (2484 - 2407) / 5 = 15.
    if (frequency == 2484) {
      return 14;
    }
    if (frequency >= 2412 && frequency <= 2472) {
      // Integer division truncates, so 2472 gives 13 and an off-grid 2414 gives 1; 2473 to 2483
      // fall through to -1.
      return (frequency - 2407) / 5;
    }
    if (frequency >= 5000 && frequency <= 5900) {
      // 5000 gives 0 and 5900 gives 180.
      return (frequency - 5000) / 5;
    }
    return -1;
  }
}
