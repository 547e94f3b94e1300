/*
 * Wraps a session request and, once that request has opened its channel, starts the named
 * subsystem on it. The window size, packet size and channel are all read from the wrapped request,
 * so this class keeps no channel of its own.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.channels.SessionClient;
import com.elrorio.util.Checks;

import java.io.IOException;

public final class SubsystemRequest
  implements ChannelRequest
{
  private SessionRequest sessionRequest;
  private String subsystemName;
  
  public SubsystemRequest(SessionRequest sessionRequest, String subsystemName)
  {
    Checks.checkNotNull(sessionRequest);
    this.sessionRequest = sessionRequest;
    Checks.checkNotNull(subsystemName);
    this.subsystemName = subsystemName;
  }
  
  public int getWindowSize()
  {
    return this.sessionRequest.getWindowSize();
  }
  
  public int getPacketSize()
  {
    return this.sessionRequest.getPacketSize();
  }
  
  public String getSubsystem()
  {
    return this.subsystemName;
  }
  
  public synchronized void execute(ConnectionClient connection)
    throws IOException, ConnectionException
  {
    // The wrapped request must run first so that getChannel has a session to return, and the cast
    // that follows relies on that channel being a SessionClient.
    this.sessionRequest.execute(connection);
    ((SessionClient)getChannel()).startSubsystem(this.subsystemName);
  }
  
  public Channel getChannel()
  {
    return this.sessionRequest.getChannel();
  }
}
