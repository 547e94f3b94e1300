/*
 * Models a generic authentication request: three strings common to every method, then
 * method-specific bytes kept opaque. Both readFrom and writeTo treat those bytes as the rest of
 * the payload. One class therefore serves every method name, and callers such as
 * UserDataBasedRequest build the method fields themselves.
 */
package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_USERAUTH_REQUEST packet: user name, service name, method name and the fields of the method.
 */
public class SshMsgUserauthRequest extends Message {

    public static final int TYPE = 50;

    private final String userName;
    private final String serviceName;
    private final String methodName;
    private final byte[] methodData;

    /**
     * After the three strings, every byte until read returns -1 becomes methodData. The stream
     * passed in must therefore end where the message ends, or later bytes would be swallowed into
     * methodData.
     */
    public static SshMsgUserauthRequest readFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        String user = SshString.readStringFrom(in);
        String service = SshString.readStringFrom(in);
        String method = SshString.readStringFrom(in);
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0)
            rest.write(b);
        return new SshMsgUserauthRequest(user, service, method, rest.toByteArray());
    }

    public SshMsgUserauthRequest(String userName, String serviceName, String methodName, byte[] methodData) {
        super(TYPE);
        Checks.checkNotNull((Object) userName);
        Checks.checkNotNull((Object) serviceName);
        Checks.checkNotNull((Object) methodName);
        Checks.checkNotNull(methodData);
        this.userName = userName;
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.methodData = methodData;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(userName, out);
        SshString.writeStringTo(serviceName, out);
        SshString.writeStringTo(methodName, out);
        // methodData is written raw with no length prefix. This mirrors readFrom, which takes
        // everything after the method name.
        out.write(methodData);
    }
}
