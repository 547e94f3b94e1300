/*
 * Logger used by SftpClient to report its lifecycle, each packet sent or received, and errors.
 * Packet tracing is suppressed when the configured level ranks above Level2.TWO, while start and
 * close messages are always written at warn.
 */
package com.elrorio.inet.sftp;

import com.elrorio.util.Level2;
import com.elrorio.util.Logger2;

import java.io.PrintStream;

public class SftpConfiguration$SftpLogger extends Logger2
{
  public SftpConfiguration$SftpLogger(PrintStream out)
  {
    super(out);
  }

  public SftpConfiguration$SftpLogger(Level2 level, PrintStream out)
  {
    super(level, out);
  }

  public void started()
  {
    // Called from the SftpClient constructor once the packet streams exist, so it marks the start
    // of a session.
    warn(messages[0]);
  }

  public void closed()
  {
    warn(messages[3]);
  }

  public void packetSent(SftpPacket sftpPacket)
  {
    if(!SftpPacket.legacyMode)
    {
      // Packets are logged only at level TWO or lower, which keeps per-packet output out of
      // quieter configurations.
      if(getLevel().compareTo(Level2.TWO) > 0)
      {
        return;
      }
    }

    warn(messages[2] + sftpPacket);
  }

  public void packetReceived(SftpPacket sftpPacket)
  {
    if(!SftpPacket.legacyMode)
    {
      if(getLevel().compareTo(Level2.TWO) > 0)
      {
        return;
      }
    }

    warn(messages[1] + sftpPacket);
  }

  public void error(Throwable t)
  {
    // Logs toString of the throwable, which includes its class name as well as its message.
    error(messages[4] + t.toString());
  }

  private static String[] messages;

  // XOR-decodes the obfuscated string constants
  static
  {
    String[] encoded = {"", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for(int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for(int index = 0; index < chars.length; index++)
      {
        int key;
        switch(index % 5)
        {
          case 0:
            key = 12;
            break;
          case 1:
            key = 85;
            break;
          case 2:
            key = 37;
            break;
          case 3:
            key = 112;
            break;
          default:
            key = 50;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    // The table is assigned only after every entry has been processed, so the message methods
    // never see a partly filled array.
    messages = decoded;
  }
}
