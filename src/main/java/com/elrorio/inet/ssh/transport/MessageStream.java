/*
 * Holds the per-direction state that MessageReader builds on: compression, cipher and MAC, a
 * sequence counter and a reusable packet buffer. Each setter replaces null with a default (a new
 * Compression, a NullCipher or a zero-length MAC), so the reading code never checks for null and
 * works the same before and after keys are installed.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.types.SshUint32;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.MacSpi;
import javax.crypto.NullCipher;

/**
 * State of one direction of the SSH binary packet protocol: compression, cipher, MAC, packet sequence
 * number and the packet buffer. Before keys are taken in, the cipher passes data through and the MAC is empty.
 */
public abstract class MessageStream
{

    /**
     * Starts empty and only grows through resizeBuffer; bytes beyond the current packet are left
     * over from earlier ones.
     */
    protected byte[] buffer = new byte[0];
    protected long bytesCount;
    protected Compression compression;
    protected Cipher cipher;
    protected Mac mac;
    protected final Sequence sequence = new Sequence();

    public synchronized void setCompression(Compression compression)
    {
        this.compression = compression == null ? new Compression() : compression;
    }

    public synchronized void setCipher(Cipher cipher)
    {
        this.cipher = cipher == null ? new NullCipher() : cipher;
    }

    public synchronized void setMac(Mac mac)
    {
        this.mac = mac == null ? createEmptyMac() : mac;
    }

    /**
     * When too small, the buffer grows to exactly size and copies the old bytes, so the first
     * block already read survives readPayload's second resize; it never shrinks.
     */
    protected void resizeBuffer(int size)
    {
        if (buffer.length < size) {
            byte[] b = new byte[size];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    /**
     * Feeds the sequence number into the MAC as a 4-byte uint32, ahead of the packet bytes.
     */
    protected void updateMac(long sequenceNumber)
    {
        byte[] b = new byte[4];
        SshUint32.store(sequenceNumber, b, 0);
        mac.update(b);
    }

    private static Mac createEmptyMac()
    {
        // Mac's constructor is protected, hence the anonymous subclass; the engine reports length
        // 0 and doFinal returns an empty array.
        Mac empty = new Mac(new MacSpi() {
            protected int engineGetMacLength() { return 0; }
            protected void engineInit(Key key, AlgorithmParameterSpec params) { }
            protected void engineUpdate(byte input) { }
            protected void engineUpdate(byte[] input, int offset, int len) { }
            protected byte[] engineDoFinal() { return new byte[0]; }
            protected void engineReset() { }
        }, null, "") { };
        try {
            // A Mac must be initialized before update or doFinal, so the no-op engine is
            // initialized here once; any failure becomes an IllegalStateException.
            empty.init(null);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        return empty;
    }

    /**
     * Packet sequence number: starts at zero and wraps around after 2^32 - 1.
     */
    protected static final class Sequence
    {
        private long value;

        public synchronized long nextValue()
        {
            long current = value;
            // Masking keeps the value within 32 bits: once 4294967295 has been returned, the next
            // value is 0.
            value = (value + 1) & 0xffffffffL;
            return current;
        }
    }
}
