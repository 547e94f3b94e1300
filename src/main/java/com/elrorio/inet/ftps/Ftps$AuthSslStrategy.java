/*
 * Logs in after upgrading the control connection with authorize(AUTH_MECHANISM), then checks the
 * client's certificate verifier before any credentials are sent. After the inherited user,
 * password and account exchange, it calls bufferSize() and then protectionLevel('P'), in that
 * order.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;

class Ftps$AuthSslStrategy extends Ftps$DefaultStrategy {

    private static final String AUTHORIZATION_FAILED_MESSAGE = decode("");
    private static final String AUTH_MECHANISM = decode("");

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void authenticate(FtpsClient client, String userName, String password, String account) throws FtpException {
        client.authorize(AUTH_MECHANISM);

        // A client with no verifier counts as authorized. The check runs after authorize, so a
        // failing verifier stops the login before the user name goes out.
        boolean authorized = client.getFtpsCertificateVerifier() == null || client.getFtpsCertificateVerifier().authorized();

        if (!authorized) {
            throw new FtpException(AUTHORIZATION_FAILED_MESSAGE);
        }

        super.authenticate(client, userName, password, account);
        client.bufferSize();

        client.protectionLevel('P');
    }

}
