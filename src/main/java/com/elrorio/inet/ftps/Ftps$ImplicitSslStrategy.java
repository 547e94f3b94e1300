/*
 * Sets up sessions where the control connection is protected from the start. createClient uses
 * FtpsClient.createProtected instead of createUnprotected, and authenticate sends no authorize
 * command. It still checks the certificate verifier before logging in. After the inherited
 * exchange it calls bufferSize() followed by protectionLevel('P').
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.codec.Transport;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.Logger2;

import javax.net.ssl.SSLContext;

class Ftps$ImplicitSslStrategy extends Ftps$DefaultStrategy {

    private static final String AUTHORIZATION_FAILED_MESSAGE = decode("");

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void authenticate(FtpsClient client, String userName, String password, String accountName) throws FtpException {
        // A null verifier passes; otherwise authorized() must be true, or the login fails before
        // any user name is sent.
        boolean liveConnection = client.getFtpsCertificateVerifier() == null || client.getFtpsCertificateVerifier().authorized();

        if (!liveConnection) {
            throw new FtpException(AUTHORIZATION_FAILED_MESSAGE);
        }

        super.authenticate(client, userName, password, accountName);

        client.bufferSize();
        client.protectionLevel('P');
    }

    public FtpsClient createClient(Ftps ftps, Transport transport, SSLContext sslContext, String[] cipherSuites, Logger2 logger) throws FtpException {
        FtpsClient ftpsClient = FtpsClient.createProtected(ftps, transport, sslContext, cipherSuites, logger);
        // The same settings are copied as in the inherited createClient, so both client kinds
        // carry the Ftps CCC-shutdown flag and verifier.
        ftpsClient.setShutdownCCC(ftps.getShutdownCCC());
        ftpsClient.setFtpsCertificateVerifier(ftps.getFtpsCertificateVerifier());
        return ftpsClient;
    }

}
