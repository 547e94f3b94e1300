package com.elrorio.inet.ssh.transport.kex.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * <p>
 * Support client "SSH_MSG_KEXDH_INIT" message.
 *
*/
public class SshMsgKexDhInit extends Message {
    /**
      * Descriptor of <code>SSH_MSG_KEXDH_INIT</code> message type
    */
    public static final int TYPE = 30;

    private final BigInteger publicValue;


	
    /**
      * Get message object from supplied input stream.
      *
      * @param callerIn Stream to read message from (must be not null)
      * @return Newly created message object
      * @throws IOException on I/O error
      * @see #writeTo
    */
    public static SshMsgKexDhInit readFrom(InputStream callerIn) throws IOException {
        Checks.checkNotNull(callerIn);

        BigInteger e = SshMpint.readBigIntegerFrom(callerIn);

        return new SshMsgKexDhInit(e);
    }
    

    /**
      * Create new message with specified parameters.
      *
      * @param callerE Client DH public value
     */
    public SshMsgKexDhInit(BigInteger callerE) {
        super(TYPE);

        Checks.checkNotNull(callerE);

        this.publicValue = callerE;
    }
    

    /**
      * Get client DH public value.
      *
      * @return Client DH public value
    */
    public BigInteger getE() {
        return publicValue;
    }
    

    public void writeTo(OutputStream callerOut) throws IOException {
        super.writeTo(callerOut);

        SshMpint.writeBigIntegerTo(publicValue, callerOut);
    }
    

    public String toString() {
        return new StringBuffer()
          .append(strings)
          .append(publicValue).toString();
    }
    private static String strings;
    static {
        strings = "".intern();

    }


}
