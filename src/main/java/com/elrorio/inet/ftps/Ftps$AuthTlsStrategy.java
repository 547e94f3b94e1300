/*
 * Performs the same login sequence as the explicit SSL variant with its own mechanism and message
 * constants. It sends authorize(AUTH_MECHANISM) and requires the certificate verifier to pass. It
 * then runs the inherited login, then bufferSize(), then protectionLevel('P').
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;

class Ftps$AuthTlsStrategy extends Ftps$DefaultStrategy {

    private static final String AUTH_MECHANISM = decode("");
    private static final String AUTHORIZATION_FAILED_MESSAGE = decode("");

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void authenticate(FtpsClient client, String userName, String password, String accountName) throws FtpException {
        client.authorize(AUTH_MECHANISM);

        // A null verifier passes; otherwise authorized() must be true, or FtpException is thrown
        // before super.authenticate sends any credentials.
        boolean authorized = client.getFtpsCertificateVerifier() == null || client.getFtpsCertificateVerifier().authorized();

        if (!authorized) {
            throw new FtpException(AUTHORIZATION_FAILED_MESSAGE);
        }

        super.authenticate(client, userName, password, accountName);
        client.bufferSize();

        client.protectionLevel('P');
    }

}
