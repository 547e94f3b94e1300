/*
 * Opens a session channel, and if the remote side reports a packet size that differs from the one
 * asked for, closes that channel and opens another with the remote value.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.connection.channels.SessionClient;
import com.elrorio.util.Checks;

import java.io.IOException;

public class AdaptiveSessionRequest
  extends SessionRequest
{
  public AdaptiveSessionRequest(int windowSize, int packetSize)
  {
    super(windowSize, packetSize);
  }
  
  public AdaptiveSessionRequest() {}
  
  public synchronized void execute(ConnectionClient connection)
    throws IOException, ConnectionException
  {
    Checks.checkNotNull(connection);
    // Cleared first so that if an open throws, no channel from an earlier call is left behind.
    this.channel = null;
    SessionClient channel = connection.openSession(this.windowSize, this.packetSize);
    long remotePacketSize = channel.getParameters().getRemotePacketSize();
    if (!SshWriter.enabled) {
      // reopen the session with the packet size the remote side accepts
      if (remotePacketSize != channel.getParameters().getLocalPacketSize())
      {
        channel.close();
        // The long remote size is narrowed to int; for example, a request of 32768 answered with
        // 16384 reopens with 16384.
        channel = connection.openSession(this.windowSize, (int)remotePacketSize);
      }
      this.channel = channel;
    }
  }
}
