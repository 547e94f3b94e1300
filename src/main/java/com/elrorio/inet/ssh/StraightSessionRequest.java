/*
 * Opens a session channel with the requested window and packet sizes in a single call, with no
 * retry when the remote packet size differs; the channel is stored only if the open returns.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.util.Checks;

import java.io.IOException;

public final class StraightSessionRequest
  extends SessionRequest
{
  public StraightSessionRequest(int windowSize, int packetSize)
  {
    super(windowSize, packetSize);
  }
  
  public StraightSessionRequest() {}
  
  public synchronized void execute(ConnectionClient client)
    throws IOException, ConnectionException
  {
    Checks.checkNotNull(client);
    this.channel = client.openSession(this.windowSize, this.packetSize);
  }
}
