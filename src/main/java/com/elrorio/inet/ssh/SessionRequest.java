package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.channels.Channel;

/**
 * Opens a session channel; its execute() leaves the channel in <code>channel</code>.
 */
public abstract class SessionRequest
  extends AbstractChannelRequest
{
  protected Channel channel;
  
  protected SessionRequest(int windowSize, int packetSize)
  {
    super(windowSize, packetSize);
  }
  
  protected SessionRequest() {}
  
  /**
   * Stays null until execute in a subclass stores the opened channel.
   */
  public Channel getChannel()
  {
    return this.channel;
  }
}
