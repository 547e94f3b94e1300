/*
 * Base for channel requests that holds the window size and maximum packet size a channel is opened
 * with. Both values pass a lower-bound check against zero at construction, and the no-argument
 * constructor supplies 131072 and 32768. Subclasses read the protected fields when they open
 * channels.
 */
package com.elrorio.inet.ssh;

import com.elrorio.util.Checks;

public abstract class AbstractChannelRequest
  implements ChannelRequest
{
  protected int windowSize;
  protected int packetSize;
  private static String[] strings;
  
  protected AbstractChannelRequest(int windowSize, int packetSize)
  {
    // The check messages come from strings, which the static block fills once when the class
    // loads.
    Checks.checkLowerBound(windowSize, 0L, strings[0]);
    this.windowSize = windowSize;
    Checks.checkLowerBound(packetSize, 0L, strings[1]);
    this.packetSize = packetSize;
  }
  
  protected AbstractChannelRequest()
  {
    this(131072, 32768);
  }
  
  public int getWindowSize()
  {
    return this.windowSize;
  }
  
  public int getPacketSize()
  {
    return this.packetSize;
  }
  
  // XOR-decodes a string with a rotating five-value key
  private static String decode(String encoded)
  {
    int[] key = { 71, 111, 118, 119, 53 };
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ key[i % 5]);
    }
    return new String(chars).intern();
  }
  
  static
  {
    strings = new String[] { decode(""), decode("") };
  }
}
