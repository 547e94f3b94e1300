/*
 * Supplies the plain login and client setup that the other strategies extend. It creates an
 * unprotected FtpsClient carrying the Ftps instance's CCC-shutdown setting and certificate
 * verifier.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.codec.Transport;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.Logger2;

import javax.net.ssl.SSLContext;

class Ftps$DefaultStrategy implements Ftps$ConnectionStrategy {

    public void authenticate(FtpsClient client, String userName, String password, String accountName) throws FtpException {
        // A reply code above 300, e.g. 331, leads to the password being sent; 230, or exactly 300,
        // skips it. The account is sent whenever one is given, regardless of the earlier replies.
        if (client.userName(userName).getCode() > 300) {
            client.password(password);
        }

        if (accountName != null) {
            client.account(accountName);
        }
    }

    public FtpsClient createClient(Ftps ftps, Transport transport, SSLContext sslContext, String[] cipherSuites, Logger2 logger) throws FtpException {
        FtpsClient ftpsClient = FtpsClient.createUnprotected(ftps, transport, sslContext, cipherSuites, logger);

        ftpsClient.setShutdownCCC(ftps.getShutdownCCC());
        ftpsClient.setFtpsCertificateVerifier(ftps.getFtpsCertificateVerifier());

        return ftpsClient;
    }

}
