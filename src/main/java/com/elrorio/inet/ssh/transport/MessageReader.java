/*
 * Reads one packet at a time. It decrypts the first block to learn the packet length and validates
 * that length, then reads and decrypts the rest along with the trailing MAC. It verifies the MAC
 * over the sequence number and the plaintext packet, and cuts out the payload between the
 * padding-length byte and the padding. Cipher, MAC, compression, buffer and sequence counter come
 * from MessageStream, and Transport replaces them through its setters when keys change.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.ShortBufferException;

/**
 * Reads packets of the SSH binary packet protocol: decrypts, checks the MAC, strips the padding and
 * returns the payload.
 */
public final class MessageReader
    extends MessageStream
{

    private static final int MIN_BLOCK_LENGTH = 8;
    private static final int PACKET_LENGTH_SIZE = 4;
    private static final int MAX_PACKET_LENGTH = 256 * 1024;

    private final DataInputStream in;
    private long lastSequence;

    public MessageReader(InputStream in, Compression compression, Cipher cipher, Mac mac)
    {
        this.in = new DataInputStream(in);
        setCompression(compression);
        setCipher(cipher);
        setMac(mac);
    }

    public void close()
    {
        try {
            in.close();
        } catch (Exception e) {
        }
    }

    public long getLastSequence()
    {
        return lastSequence;
    }

    public synchronized byte[] readPayload()
        throws IOException
    {
        try {
            int cbs = cipher.getBlockSize();
            // The length field must be decrypted before the rest can be sized, so the first read
            // is one block of at least 8 bytes; a 16-byte cipher reads 16, while a block size of 8
            // or less reads 8.
            int blockSize = cbs > MIN_BLOCK_LENGTH ? cbs : MIN_BLOCK_LENGTH;
            resizeBuffer(blockSize);
            in.readFully(buffer, 0, blockSize);
            cipher.update(buffer, 0, blockSize, buffer, 0);
            long packetLength = SshUint32.load(buffer, 0);
            // With 16-byte blocks, a packetLength of 28 passes (4 + 28 = 32, and 32 % 16 == 0)
            // while 30 fails; lengths under 5 or over 262144 are always rejected.
            if (packetLength < 5 || packetLength > MAX_PACKET_LENGTH
                || (packetLength + PACKET_LENGTH_SIZE) % blockSize != 0)
                throw new TransportException(String.valueOf(packetLength));
            int length = PACKET_LENGTH_SIZE + (int)packetLength;
            int macLength = mac.getMacLength();
            resizeBuffer(length + macLength);
            // The rest of the packet and the MAC right behind it go into the same buffer after the
            // first block; the MAC bytes are never decrypted.
            in.readFully(buffer, blockSize, length - blockSize + macLength);
            // length is a positive multiple of blockSize, so when it equals one block nothing is
            // left to decrypt.
            if (length > blockSize)
                cipher.update(buffer, blockSize, length - blockSize, buffer, blockSize);

            // The sequence number advances before the MAC check, so a packet that fails the check
            // still uses up a number.
            lastSequence = sequence.nextValue();
            updateMac(lastSequence);
            mac.update(buffer, 0, length);
            byte[] expected = mac.doFinal();
            byte[] received = new byte[macLength];
            System.arraycopy(buffer, length, received, 0, macLength);
            // With the empty MAC both arrays have zero length and compare equal.
            if (!MessageDigest.isEqual(expected, received))
                throw new TransportException(String.valueOf(lastSequence));

            // For example, length 32 with padding length 10 gives a payload of 32 - 4 - 1 - 10 =
            // 17 bytes; a padding length that leaves less than one byte is rejected.
            int paddingLength = buffer[PACKET_LENGTH_SIZE] & 0xff;
            int payloadLength = length - PACKET_LENGTH_SIZE - 1 - paddingLength;
            if (payloadLength < 1)
                throw new TransportException(String.valueOf(paddingLength));
            byte[] payload = new byte[payloadLength];
            System.arraycopy(buffer, PACKET_LENGTH_SIZE + 1, payload, 0, payloadLength);
            // Counts bytes as they came off the wire, MAC included.
            bytesCount += length + macLength;
            return compression.update(payload);
        } catch (ShortBufferException ex) {
            throw new TransportException(ex.getMessage());
        }
    }
}
