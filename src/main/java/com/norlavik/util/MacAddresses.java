/*
 * Converts colon-separated hexadecimal MAC addresses to numbers.
 */
package com.norlavik.util;

public final class MacAddresses {
  private MacAddresses() {
  }

  /**
   * Reads a MAC address such as "aa:bb:cc:dd:ee:ff" as the 48-bit number 0xaabbccddeeff.
   */
  public static long parse(String address) {
    // Text that is not hex throws NumberFormatException, and a null address throws
    // NullPointerException.
    return Long.parseLong(address.replace(":", ""), 16);
  }
}
