/*
 * Splits session setup into two steps, creating the FtpsClient for a transport and then logging in
 * on it, so each security variant can override either step.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.codec.Transport;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.Logger2;

import javax.net.ssl.SSLContext;

public interface Ftps$ConnectionStrategy {
    FtpsClient createClient(Ftps ftps, Transport transport, SSLContext sslContext, String[] protocols, Logger2 logger) throws FtpException;

    void authenticate(FtpsClient ftpsClient, String userName, String password, String accountName) throws FtpException;
}
