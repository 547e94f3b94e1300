/*
 * Builds what a Transport needs from fixed algorithm tables and a few mutable settings: a logger,
 * the host key verifier, the client version and the KEXINIT offer. It also supplies factories for
 * the key exchange, host key format, cipher and MAC, which exchangeKeys calls once the suite is
 * negotiated. Cipher and MAC creation look the negotiated name up in the tables and derive key
 * material through KeyCreator. Every factory builds a new object per call, so setting changes
 * affect only objects created afterwards.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.kex.DHKeyExchange;
import com.elrorio.inet.ssh.transport.kex.KeyExchange;
import com.elrorio.inet.ssh.transport.kex.KeyExchangeException;
import com.elrorio.inet.ssh.transport.keyformat.DSSKeyFormat;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.util.Checks;
import com.elrorio.util.Level2;

import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Settings of the SSH transport: logging, host key verification, the client version and the algorithms
 * offered, in order of preference.
 */
public class TransportConfiguration
{
    /**
     * cipherNames, cipherTransformations and cipherKeyLengths are parallel: the index indexOf
     * finds for a name selects the transformation and the key length, so the three arrays must
     * keep the same length and order; the same holds for the three MAC arrays.
     */
    private static final String[] cipherNames = {"".intern()};
    private static final String[] cipherTransformations = {"".intern()};
    private static final int[] cipherKeyLengths = {16};
    private static final String[] macNames = {"".intern()};
    private static final String[] macAlgorithms = {"".intern()};
    private static final int[] macKeyLengths = {20};
    private static final String compressionName = "".intern();
    private static final String softwareVersion = "".intern();

    /**
     * Volatile so a setter called on one thread is seen by a Transport built on another; every
     * setter rejects null.
     */
    private volatile Level2 loggerLevel;
    private volatile PrintStream loggerStream;
    private volatile HostKeyVerifier hostKeyVerifier;
    /**
     * One generator shared by all KEXINIT cookies this configuration creates.
     */
    private final SecureRandom random = new SecureRandom();

    public TransportConfiguration()
    {
        loggerLevel = Level2.FOUR;
        loggerStream = System.out;
        hostKeyVerifier = new NullHostKeyVerifier();
    }

    public void setLoggerLevel(Level2 loggerLevel)
    {
        Checks.checkNotNull(loggerLevel);
        this.loggerLevel = loggerLevel;
    }

    public void setLoggerStream(PrintStream loggerStream)
    {
        Checks.checkNotNull(loggerStream);
        this.loggerStream = loggerStream;
    }

    /**
     * Takes a snapshot of the current level and stream; Transport calls this once in its
     * constructor, so later setter calls do not reach an existing transport's logger.
     */
    public SshLogger createLogger()
    {
        return new SshLogger(loggerLevel, loggerStream);
    }

    public HostKeyVerifier getHostKeyVerifier()
    {
        return hostKeyVerifier;
    }

    public void setHostKeyVerifier(HostKeyVerifier hostKeyVerifier)
    {
        Checks.checkNotNull(hostKeyVerifier);
        this.hostKeyVerifier = hostKeyVerifier;
    }

    public ProtocolVersion getClientVersion()
    {
        // A new ProtocolVersion on each call; TransportClient stores it as clientVersion before
        // exchangeVersions.
        return new ProtocolVersion("", softwareVersion, "");
    }

    public SshMsgKexInit createKexInit()
    {
        // Each KEXINIT gets a fresh random cookie of COOKIE_LENGTH bytes.
        byte[] cookie = new byte[SshMsgKexInit.COOKIE_LENGTH];
        random.nextBytes(cookie);
        SshNameList kex = new SshNameList(new String[] {DHKeyExchange.ALGORITHM});
        SshNameList hostKey = new SshNameList(new String[] {DSSKeyFormat.ALGORITHM});
        SshNameList ciphers = new SshNameList(cipherNames);
        SshNameList macs = new SshNameList(macNames);
        SshNameList compressions = new SshNameList(new String[] {compressionName});
        SshNameList languages = new SshNameList(new String[0]);
        // Ten name lists in wire order: key exchange, host key, cipher for each direction, MAC for
        // each direction, compression for each direction, then two empty language lists; the same
        // list serves both directions, and the last two arguments are false and 0.
        return new SshMsgKexInit(cookie, new SshNameList[] {kex, hostKey, ciphers, ciphers, macs, macs,
                                                           compressions, compressions, languages, languages},
                                 false, 0);
    }

    public KeyExchange createKeyExchange(String algorithm, Transport transport)
        throws KeyExchangeException
    {
        // Any name other than DHKeyExchange.ALGORITHM throws KeyExchangeException, and a null name
        // throws NullPointerException from equals.
        if (algorithm.equals(DHKeyExchange.ALGORITHM))
            return new DHKeyExchange(transport);
        throw new KeyExchangeException(algorithm);
    }

    public KeyFormat createKeyFormat(String algorithm)
        throws KeyExchangeException
    {
        // Only DSSKeyFormat.ALGORITHM is supported; any other host key format ends the exchange
        // with KeyExchangeException.
        if (algorithm.equals(DSSKeyFormat.ALGORITHM))
            return new DSSKeyFormat();
        throw new KeyExchangeException(algorithm);
    }

    public Cipher createCipher(String name, int mode, KeyCreator keys, byte[] sessionId, char ivLetter,
                               char keyLetter)
        throws TransportException
    {
        // The index from indexOf selects the transformation and key length; the key is derived
        // with keyLetter at cipherKeyLengths[i] bytes and the IV with ivLetter at the cipher's
        // block size, both mixing in the session id, and JCE failures are wrapped in
        // TransportException.
        int i = indexOf(cipherNames, name);
        try {
            Cipher cipher = Cipher.getInstance(cipherTransformations[i]);
            // SecretKeySpec takes the bare algorithm, so everything from the first '/' on is cut,
            // turning "AES/CTR/NoPadding" into "AES".
            String keyAlgorithm = cipherTransformations[i];
            if (keyAlgorithm.indexOf('/') >= 0)
                keyAlgorithm = keyAlgorithm.substring(0, keyAlgorithm.indexOf('/'));
            byte[] key = keys.createKey(keyLetter, sessionId, cipherKeyLengths[i]);
            byte[] iv = keys.createKey(ivLetter, sessionId, cipher.getBlockSize());
            cipher.init(mode, new SecretKeySpec(key, keyAlgorithm), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new TransportException(e);
        }
    }

    public Mac createMac(String name, KeyCreator keys, byte[] sessionId, char keyLetter)
        throws TransportException
    {
        int i = indexOf(macNames, name);
        try {
            Mac mac = Mac.getInstance(macAlgorithms[i]);
            // The MAC key is derived with keyLetter at macKeyLengths[i] bytes and used under the
            // same algorithm name as the Mac itself.
            mac.init(new SecretKeySpec(keys.createKey(keyLetter, sessionId, macKeyLengths[i]), macAlgorithms[i]));
            return mac;
        } catch (GeneralSecurityException e) {
            throw new TransportException(e);
        }
    }

    /**
     * Returns an index within names or throws TransportException for a name that no entry matches.
     */
    private static int indexOf(String[] names, String name)
        throws TransportException
    {
        for (int i = 0; i < names.length; i++) {
            // Zero-length entries are skipped, so they can never be selected.
            if (names[i].length() > 0 && names[i].equals(name))
                return i;
        }
        throw new TransportException(name);
    }
}
