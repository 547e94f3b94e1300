/*
 * Authentication request that sends one user-auth request for the method named by NAME, with no
 * method-specific data. It then waits for a single non-banner reply and passes it to
 * assertSuccess, so the run succeeds only when the server accepts that request as it stands.
 * Copying and cloning carry over just the user, service name and session.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;

public class NoneRequest extends AbstractAuthenticationRequest {
    public static final String NAME;

    static {
        // XOR-decode the method name
        char[] chars = "".toCharArray();
        // Same five-key position cycle as the other request classes, with its own key values.
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        NAME = new String(chars).intern();
    }

    public NoneRequest() {
    }

    public NoneRequest(NoneRequest noneRequest) {
        super(noneRequest);
    }

    public Object clone() {
        return new NoneRequest(this);
    }

    /**
     * Relies on onStart having registered the reply classes and on user and serviceName being set.
     */
    protected void execute() throws Exception {
        Message request = buildAuthRequest();
        session.sendMessage(request);

        Message response = receiveResponse();
        assertSuccess(response);
    }

    private Message buildAuthRequest() {
        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, new byte[0]);
    }

}
