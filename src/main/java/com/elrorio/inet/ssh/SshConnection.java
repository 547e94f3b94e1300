/*
 * Wraps a connection client that the configuration builds from a codec and a user. openChannel
 * runs a channel request against that client and returns the channel the request produced. close
 * shuts the client down.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.codec.Codec;
import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionException;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.util.User;
import com.elrorio.util.Checks;

import java.io.IOException;

/**
 * An authenticated SSH connection, made by an {@link SshConfiguration}, that opens channels by channel requests.
 */
public class SshConnection
{
  private final ConnectionClient client;
  
  public SshConnection(SshConfiguration configuration, Codec codec, User user)
    throws IOException
  {
    Checks.checkNotNull(configuration);
    this.client = configuration.createConnectionClient(codec, user);
  }
  
  public Channel openChannel(ChannelRequest request)
    throws IOException, ConnectionException
  {
    Checks.checkNotNull(request);
    request.execute(this.client);
    // The channel is read only after execute returns. If execute throws, nothing is returned.
    return request.getChannel();
  }
  
  public void close()
  {
    this.client.close();
  }
}
