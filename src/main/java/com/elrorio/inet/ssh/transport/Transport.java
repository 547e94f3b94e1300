/*
 * Drives the SSH transport over a socket. A subclass sets clientVersion and then calls
 * exchangeVersions and exchangeKeys; after that, sendMessage and receiveMessage carry messages
 * through the MessageWriter and MessageReader built on the socket streams. receiveMessage turns
 * each payload into a message object through the type-to-class map. Transport-level messages
 * handle themselves through the onSshMsg callbacks, and all others return to the caller.
 * exchangeKeys negotiates an AlgorithmSuite, runs the key exchange and switches the writer's and
 * reader's keys around the two NEWKEYS messages.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.transport.kex.KeyExchange;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.messages.SshMsgIgnore;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.transport.messages.SshMsgNewKeys;
import com.elrorio.inet.ssh.transport.messages.SshMsgUnimplemented;
import com.elrorio.inet.ssh.transport.messages.SshMsgUnknown;
import com.elrorio.inet.ssh.transport.messages.TransportDispatchable;
import com.elrorio.inet.ssh.transport.messages.TransportMessageDispatcher;
import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.util.Checks;
import com.elrorio.util.Level2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The SSH transport layer over a socket: version exchange, key exchange, and messages sent and received
 * through the binary packet protocol. Message classes are registered by type; a type with no class
 * comes in as {@link SshMsgUnknown}.
 */
public abstract class Transport
    implements TransportMessageDispatcher
{

    protected final Socket socket;
    protected final TransportConfiguration configuration;
    protected final SshLogger logger;
    protected final InputStream in;
    protected final OutputStream out;
    private final MessageReader reader;
    private final MessageWriter writer;
    /**
     * Maps an Integer type to a message class; the map is synchronized so registerMessage can run
     * while another thread receives, and registering a type again replaces its class.
     */
    private final Map messageClasses = Collections.synchronizedMap(new HashMap());

    protected ProtocolVersion clientVersion;
    protected ProtocolVersion serverVersion;
    protected AlgorithmSuite currentSuite;
    protected byte[] sessionId;

    /**
     * Both directions start with a default Compression and null cipher and MAC, which
     * MessageStream turns into pass-through defaults until exchangeKeys installs real ones.
     */
    protected Transport(Socket socket, TransportConfiguration configuration)
        throws IOException
    {
        Checks.checkNotNull(socket);
        Checks.checkNotNull(configuration);
        this.socket = socket;
        this.configuration = configuration;
        this.logger = configuration.createLogger();
        this.in = new BufferedInputStream(socket.getInputStream());
        this.out = socket.getOutputStream();
        this.reader = new MessageReader(in, new Compression(), null, null);
        this.writer = new MessageWriter(out, new Compression(), null, null);
        // Only the four transport messages are registered here; any other type must be registered
        // before it arrives, or it is received as SshMsgUnknown.
        registerMessage(SshMsgIgnore.TYPE, SshMsgIgnore.class);
        registerMessage(SshMsgUnimplemented.TYPE, SshMsgUnimplemented.class);
        registerMessage(SshMsgKexInit.TYPE, SshMsgKexInit.class);
        registerMessage(SshMsgNewKeys.TYPE, SshMsgNewKeys.class);
    }

    public Socket getSocket()
    {
        return socket;
    }

    public HostKeyVerifier getHostKeyVerifier()
    {
        return configuration.getHostKeyVerifier();
    }

    public AlgorithmSuite getCurrentSuite()
    {
        return currentSuite;
    }

    public ProtocolVersion getClientVersion()
    {
        return clientVersion;
    }

    public ProtocolVersion getServerVersion()
    {
        return serverVersion;
    }

    public void registerMessage(int type, Class messageClass)
    {
        Checks.checkNotNull(messageClass);
        messageClasses.put(Integer.valueOf(type), messageClass);
    }

    public void sendMessage(Message message)
        throws IOException
    {
        // Every outgoing message is logged at level ONE before it is written.
        logger.log(Level2.ONE, String.valueOf(message));
        writer.writeMessage(message);
    }

    public Message receiveMessage()
        throws IOException
    {
        // Loops until a message is not consumed by the transport itself, so ignored or handled
        // packets never reach the caller.
        while (true) {
            byte[] payload = reader.readPayload();
            int type = payload[0] & 0xff;
            Class messageClass = (Class)messageClasses.get(Integer.valueOf(type));
            Message message;
            if (messageClass == null) {
                byte[] data = new byte[payload.length - 1];
                System.arraycopy(payload, 1, data, 0, data.length);
                message = new SshMsgUnknown(type, data);
            } else {
                // The registered class is parsed from a stream over the payload without its type
                // byte.
                message = Message.readFrom(new ByteArrayInputStream(payload, 1, payload.length - 1), messageClass);
            }
            logger.log(Level2.ONE, String.valueOf(message));
            // A TransportDispatchable whose accept returns true counts as handled here and is
            // dropped, and the loop reads the next packet; anything else is returned.
            if (!(message instanceof TransportDispatchable) || !((TransportDispatchable)message).accept(this))
                return message;
        }
    }

    public boolean onSshMsgIgnore(SshMsgIgnore message)
    {
        return true;
    }

    /**
     * Answers with SSH_MSG_UNIMPLEMENTED carrying the sequence number of the packet just read; a
     * send failure is only logged at level THREE, so receiving goes on.
     */
    public boolean onSshMsgUnknown(SshMsgUnknown message)
    {
        try {
            sendMessage(new SshMsgUnimplemented(reader.getLastSequence()));
        } catch (IOException e) {
            logger.log(Level2.THREE, e.getMessage());
        }
        return true;
    }

    /**
     * clientVersion must already be set; it is flushed so it leaves the socket before this side
     * blocks reading the server's line, and a server version that isCompatible rejects ends in
     * TransportException.
     */
    protected void exchangeVersions()
        throws IOException
    {
        clientVersion.writeTo(out);
        out.flush();
        serverVersion = ProtocolVersion.readFrom(in);
        if (!clientVersion.isCompatible(serverVersion))
            throw new TransportException(serverVersion.toString());
    }

    /**
     * The first message received after sending KEXINIT must be the server's KEXINIT, or the
     * exchange fails; the suite is built from both offers.
     */
    protected void exchangeKeys()
        throws IOException
    {
        SshMsgKexInit clientInit = configuration.createKexInit();
        sendMessage(clientInit);
        Message reply = receiveMessage();
        if (!(reply instanceof SshMsgKexInit))
            throw new TransportException(String.valueOf(reply));
        currentSuite = new AlgorithmSuite(clientInit, (SshMsgKexInit)reply);
        KeyExchange exchange = configuration.createKeyExchange(currentSuite.getKeyExchange(), this);
        KeyFormat format = configuration.createKeyFormat(currentSuite.getServerHostKeyFormat());
        KeyCreator keys = exchange.runClient(true, format);
        // Only the first exchange's hash becomes the session id; later exchanges keep it, so keys
        // derived afterwards still mix in the original id.
        if (sessionId == null)
            sessionId = keys.getExchangeHash();

        // The writer switches right after NEWKEYS is sent, so NEWKEYS goes out under the old keys
        // and every later packet under the new ones; client-to-server uses letters A for the IV, C
        // for the key and E for the MAC key.
        sendMessage(new SshMsgNewKeys());
        writer.setCipher(configuration.createCipher(currentSuite.getClientServerCipher(), Cipher.ENCRYPT_MODE,
                                                    keys, sessionId, 'A', 'C'));
        writer.setMac(configuration.createMac(currentSuite.getClientServerMac(), keys, sessionId, 'E'));

        // The reader keeps the old keys until the server's NEWKEYS arrives, because that packet is
        // still protected by them; only then does it switch, using B, D and F for the
        // server-to-client direction.
        reply = receiveMessage();
        if (!(reply instanceof SshMsgNewKeys))
            throw new TransportException(String.valueOf(reply));
        reader.setCipher(configuration.createCipher(currentSuite.getServerClientCipher(), Cipher.DECRYPT_MODE,
                                                    keys, sessionId, 'B', 'D'));
        reader.setMac(configuration.createMac(currentSuite.getServerClientMac(), keys, sessionId, 'F'));
    }

    /**
     * Closes reader, writer and socket in turn and ignores failures, so it can be called on a
     * transport whose setup failed, as TransportClient does.
     */
    public void close()
    {
        reader.close();
        writer.close();
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    public boolean isClosed()
    {
        return socket.isClosed();
    }
}
