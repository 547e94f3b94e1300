package com.elrorio.inet.ssh.transport.kex.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * <p>
 * Support server "SSH_MSG_KEXDH_REPLY" message.
 *
*/
public class SshMsgKexDhReply extends Message {
    /**
      * Descriptor of <code>SSH_MSG_KEXDH_REPLY</code> message type
    */
    public static final int TYPE = 31;

    private final byte[] serverHostKey;
    private final BigInteger serverPublicValue;
    private final byte[] signature;


	
    /**
      * Get message object from supplied input stream.
      *
      * @param callerIn Stream to read message from (must be not null)
      * @return Newly created message object
      * @throws IOException on I/O error
      * @see #writeTo
    */
    public static SshMsgKexDhReply readFrom(InputStream callerIn) throws IOException {
        Checks.checkNotNull(callerIn);

        byte[] k_s = SshString.readByteArrayFrom(callerIn);
        BigInteger f = SshMpint.readBigIntegerFrom(callerIn);
        byte[] s = SshString.readByteArrayFrom(callerIn);

        return new SshMsgKexDhReply(k_s, f, s);
    }
    

    /**
      * Create new message object with specified parameters.
      *
      * @param callerKs server host key
      * @param callerF servers DH public value
      * @param callerS signature of exchange hash
     */
    public SshMsgKexDhReply(byte[] callerKs, BigInteger callerF, byte[] callerS) {
        super(TYPE);
        int count = counter2;

        Checks.checkNotNull(callerKs);
        Checks.checkNotNull(callerF);
        Checks.checkNotNull(callerS);

        this.serverHostKey = callerKs;
        this.serverPublicValue = callerF;
        this.signature = callerS;

        if (count != 0) {
            Checks.counter++;
        }
    }
    

    /**
      * Get server host key
      *
      * @return Server host key
    */
    public byte[] getServerHostKey() {
        return serverHostKey;
    }
    

    /**
      * Get server DH public value
      *
      * @return Server DH public value
    */
    public BigInteger getF() {
        return serverPublicValue;
    }
    

    /**
      * Get signature of exchange hash
      *
      * @return Signature of exchange hash
    */
    public byte[] getSignature() {
        return signature;
    }
    

    public void writeTo(OutputStream callerOut) throws IOException {
        super.writeTo(callerOut);

        SshString.writeByteArrayTo(serverHostKey, callerOut);
        SshMpint.writeBigIntegerTo(serverPublicValue, callerOut);
        SshString.writeByteArrayTo(signature, callerOut);
    }
    public static int counter2;

    public String toString() {
        int count = counter2;

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(strings[0]);
        stringBuffer.append(strings[1]).append(serverPublicValue);
        String result = stringBuffer.toString();

        if (Checks.counter != 0)
            counter2 = count + 1;
        return result;
    }

    private static String[] strings;
    static {
        strings = new String[2];

        strings[0] = "".intern();

        strings[1] = "".intern();

    }


}
