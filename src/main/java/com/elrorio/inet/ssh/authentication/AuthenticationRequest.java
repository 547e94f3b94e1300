package com.elrorio.inet.ssh.authentication;

import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.util.User;

/**
 * One user authentication method, run over a transport for a service.
 */
public interface AuthenticationRequest extends Runnable {

    void setUser(User user);

    void setServiceName(String serviceName);

    void setTransportSession(TransportClient session);

    /**
     * run() cannot throw checked exceptions, so a failure is reported here after run returns.
     */
    Throwable getError();

    /**
     * Redeclared here because Object.clone is protected.
     */
    Object clone();
}
