package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.ShortBufferException;

public final class MessageWriter
    extends MessageStream
{

    private static final int MIN_BLOCK_LENGTH = 8;
    private static final int PACKET_LENGTH_SIZE = 4;

    private final DataOutputStream out;
    private final SecureRandom random = new SecureRandom();

    /**
     * Creates a new instance
     *
     * @param out the output stream to write messages into
     * @param compression the compression applied to message payloads
     * @param cipher the cipher to use
     * @param mac the MAC appended to each packet
     */
    public MessageWriter(OutputStream out, Compression compression, Cipher cipher, Mac mac)
    {
        this.out = new DataOutputStream(out);

        setCompression(compression);
        setCipher(cipher);
        setMac(mac);
    }

    /**
     * Closes this stream and releases any associated system resources.
     */
    public void close()
    {
        try {
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Writes the string into the underlying <code>OutputStream</code> in modified UTF-8 encoding.
     *
     * @param s a line of text
     * @throws IOException if an I/O error occurs
     */
    public synchronized void writeLine(String s)
        throws IOException
    {
        out.writeUTF(s);
    }

    /**
     * Writes a message to the output stream
     *
     * @param message the message to write
     * @throws IOException if an I/O error occurs
     */
    public synchronized void writeMessage(Message message)
        throws IOException
    {
        Checks.checkNotNull(message);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            message.writeTo(buf);
            byte[] payload = buf.toByteArray();
            byte[] compressed = compression.update(payload);
            byte[] padding = generatePadding(compressed.length);
            int packetLenght = compressed.length + padding.length + 1;
            int length = PACKET_LENGTH_SIZE + packetLenght;
            int totalSize = length + mac.getMacLength();

            resizeBuffer(totalSize);
            SshUint32.store(packetLenght, buffer, 0);
            buffer[PACKET_LENGTH_SIZE] = (byte)padding.length;
            System.arraycopy(compressed, 0, buffer, PACKET_LENGTH_SIZE + 1, compressed.length);
            System.arraycopy(padding, 0, buffer, PACKET_LENGTH_SIZE + 1 + compressed.length, padding.length);

            appendMac(length);
            cipher.update(buffer, 0, length, buffer, 0);
            out.write(buffer, 0, totalSize);
            out.flush();
            Arrays.fill(buffer, (byte)0);

            bytesCount += totalSize;
        } catch (ShortBufferException ex) {
            throw new TransportException(ex.getMessage());
        }
    }

    private void appendMac(int messageLength)
        throws TransportException
    {
        long seq = sequence.nextValue();
        try {
            updateMac(seq);
            mac.update(buffer, 0, messageLength);
            mac.doFinal(buffer, messageLength);
        } catch (ShortBufferException ex) {
            throw new TransportException(ex.getMessage());
        }
    }

    /**
     * Generates random padding that aligns the packet to the cipher block size.
     */
    private byte[] generatePadding(int compressedSize)
    {
        byte[] b;
        int total = 1 + compressedSize + PACKET_LENGTH_SIZE;
        int cbs = cipher.getBlockSize();
        int blockSize = cbs > MIN_BLOCK_LENGTH ? cbs : MIN_BLOCK_LENGTH;
        int align = total % blockSize;
        int paddingSize = blockSize - align;

        if (paddingSize < PACKET_LENGTH_SIZE) paddingSize += blockSize;

        b = new byte[paddingSize];
        random.nextBytes(b);
        return b;
    }
}
