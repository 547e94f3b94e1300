/*
 * Models the client's answers to keyboard-interactive prompts as a uint32 count followed by that
 * many strings, read and written in the same layout.
 */
package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_USERAUTH_INFO_RESPONSE packet: the answers to the prompts of an info request, in order.
 */
public class SshMsgUserauthInfoResponse extends Message {

    public static final int TYPE = 61;

    private final String[] responses;

    /**
     * The count is capped at 1024 before the array is made, as in the info request. A count such
     * as 5000 throws an IOException carrying the count instead of allocating.
     */
    public static SshMsgUserauthInfoResponse readFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        long count = SshUint32.readLongFrom(in);
        if (count > 1024)
            throw new IOException(String.valueOf(count));
        String[] responses = new String[(int) count];
        for (int i = 0; i < responses.length; i++)
            responses[i] = SshString.readStringFrom(in);
        return new SshMsgUserauthInfoResponse(responses);
    }

    public SshMsgUserauthInfoResponse(String[] responses) {
        super(TYPE);
        Checks.checkNotNull(responses);
        // The array is kept as passed; its entries, one per prompt in order, are what writeTo
        // sends.
        this.responses = responses;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshUint32.writeIntTo(responses.length, out);
        for (int i = 0; i < responses.length; i++)
            SshString.writeStringTo(responses[i], out);
    }
}
