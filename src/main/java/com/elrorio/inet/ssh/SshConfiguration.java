/*
 * Holds the logging, transport, connection and authentication settings and uses them to build a
 * ConnectionClient. createConnectionClient opens a transport over the codec, requests the
 * connection service, runs a clone of the stored authentication request for the given user, and
 * only then wraps the transport in a ConnectionClient. The logger setters push their value into
 * the transport and connection configurations held at that moment, so a configuration set
 * afterwards does not receive the earlier logger values. Every field except the authentication
 * request is volatile.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.codec.Codec;
import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.AuthenticationRequest;
import com.elrorio.inet.ssh.authentication.requests.UserDataBasedRequest;
import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionConfiguration;
import com.elrorio.inet.ssh.transport.ServiceRequest;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.transport.TransportConfiguration;
import com.elrorio.inet.ssh.util.User;
import com.elrorio.util.Checks;
import com.elrorio.util.Level2;
import com.elrorio.util.Logger2;

import java.io.IOException;
import java.io.PrintStream;

public class SshConfiguration
{
  private volatile Level2 loggerLevel;
  private volatile PrintStream loggerStream;
  private volatile TransportConfiguration transportConfiguration;
  private volatile ConnectionConfiguration connectionConfiguration;
  private AuthenticationRequest authenticationRequest;
  private static String[] strings;
  
  public SshConfiguration()
  {
    this.loggerLevel = Level2.FOUR;
    this.loggerStream = System.out;
    this.transportConfiguration = new TransportConfiguration();
    this.connectionConfiguration = new ConnectionConfiguration();
    this.authenticationRequest = new UserDataBasedRequest();
  }
  
  public Level2 getLoggerLevel()
  {
    return this.loggerLevel;
  }
  
  public void setLoggerLevel(Level2 loggerLevel)
  {
    this.loggerLevel = loggerLevel;
    this.transportConfiguration.setLoggerLevel(loggerLevel);
    this.connectionConfiguration.setLoggerLevel(loggerLevel);
  }
  
  public PrintStream getLoggerStream()
  {
    return this.loggerStream;
  }
  
  public void setLoggerStream(PrintStream loggerStream)
  {
    this.loggerStream = loggerStream;
    this.transportConfiguration.setLoggerStream(loggerStream);
    this.connectionConfiguration.setLoggerStream(loggerStream);
  }
  
  /**
   * Each call builds a new Logger2 from the level and stream current at that moment.
   */
  public Logger2 createLogger()
  {
    return new Logger2(this.loggerLevel, this.loggerStream);
  }
  
  public TransportConfiguration getTransportConfiguration()
  {
    return this.transportConfiguration;
  }
  
  public void setTransportConfiguration(TransportConfiguration transportConfiguration)
  {
    Checks.checkNotNull(transportConfiguration);
    this.transportConfiguration = transportConfiguration;
  }
  
  public ConnectionConfiguration getConnectionConfiguration()
  {
    return this.connectionConfiguration;
  }
  
  public void setConnectionConfiguration(ConnectionConfiguration connectionConfiguration)
  {
    // There is no null check here, unlike the other setters, so the value is stored exactly as
    // given.
    this.connectionConfiguration = connectionConfiguration;
  }
  
  public AuthenticationRequest getAuthenticationRequest()
  {
    return this.authenticationRequest;
  }
  
  public void setAuthenticationRequest(AuthenticationRequest authenticationRequest)
  {
    Checks.checkNotNull(authenticationRequest);
    this.authenticationRequest = authenticationRequest;
  }
  
  public ConnectionClient createConnectionClient(Codec codec, User user)
    throws IOException
  {
    ServiceRequest connectionService;
    AuthenticationRequest a_user;
    // The flag is read once, so both checks below see the same value for the whole call.
    boolean writerEnabled = SshWriter.enabled;
    TransportClient transport = new TransportClient(codec, this.transportConfiguration);
    connectionService = new ServiceRequest();
    connectionService.setServiceName(strings[1]);
    connectionService.setSession(transport);
    // The outcome of running the service request on the transport is read back through getError.
    connectionService.run();
    Object error = connectionService.getError();
    if (!writerEnabled)
    {
      if (error != null) {
        throw new IOException(connectionService.getError().getMessage());
      }
      // The setters below act on the object returned by clone, not on the stored field.
      error = this.authenticationRequest.clone();
    }
    a_user = (AuthenticationRequest)error;
    a_user.setUser(user);
    a_user.setServiceName(strings[0]);
    a_user.setTransportSession(transport);
    a_user.run();
    error = a_user.getError();
    if (!writerEnabled) {
      // An AuthenticationException is rethrown as it is; any other error is wrapped in an
      // IOException that carries its message.
      if ((error instanceof AuthenticationException)) {
        throw ((AuthenticationException)error);
      }
    }
    if (error != null) {
      throw new IOException(((Throwable)error).getMessage());
    }
    // Reached only when authentication reports no error, and the connection shares the same
    // transport.
    return new ConnectionClient(transport, this.connectionConfiguration);
  }
  
  // XOR-decodes a string with a rotating five-value key
  private static String decode(String encoded)
  {
    int[] key = { 124, 7, 95, 68, 61 };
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
