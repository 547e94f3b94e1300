/*
 * Settles the algorithms both sides of an SSH connection will use by pairing the client's and the
 * server's key-exchange init messages. The constructor runs one negotiation per category (key
 * exchange, host key format, then cipher, compression, MAC and language for each direction) and
 * stores each result in a final field that the getters return unchanged. Every negotiation goes
 * through firstCommonName, which calls getFirstCommonNameFrom on the client's name list with the
 * server's list as argument. An exception in any category except language stops construction with
 * a TransportException.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.util.Checks;

import java.util.NoSuchElementException;

public class AlgorithmSuite {

    /**
     * The two init messages are stored as given and stay reachable through getters after
     * negotiation.
     */
    private final SshMsgKexInit clientInitMsg;
    private final SshMsgKexInit serverInitMsg;
    /**
     * Each of these holds one negotiated name; the two language fields may instead hold an empty
     * string.
     */
    private final String keyExchange;
    private final String serverHostKeyFormat;
    private final String clientServerCipher;
    private final String serverClientCipher;
    private final String clientServerCompr;
    private final String serverClientCompr;
    private final String clientServerMac;
    private final String serverClientMac;
    private final String clientServerLang;
    private final String serverClientLang;

    /**
     * Both messages go through Checks.notNull before they are stored or read. Negotiation runs in
     * field order, and the first category to throw stops the rest. The catch wraps any exception,
     * including unchecked ones from the name-list lookup, in TransportException, so callers handle
     * a single failure type.
     */
    public AlgorithmSuite(SshMsgKexInit clientInitMsg, SshMsgKexInit serverInitMsg) throws TransportException {
        Checks.notNull(clientInitMsg);
        Checks.notNull(serverInitMsg);
        this.clientInitMsg = clientInitMsg;
        this.serverInitMsg = serverInitMsg;
        try {
            this.keyExchange = negotiateKeyExchange();
            this.serverHostKeyFormat = negotiateServerHostKeyFormat();
            this.clientServerCipher = negotiateClientServerCipher();
            this.serverClientCipher = negotiateServerClientCipher();
            this.clientServerCompr = negotiateClientServerCompr();
            this.serverClientCompr = negotiateServerClientCompr();
            this.clientServerMac = negotiateClientServerMac();
            this.serverClientMac = negotiateServerClientMac();
            this.clientServerLang = negotiateClientServerLang();
            this.serverClientLang = negotiateServerClientLang();
        } catch (Exception e) {
            throw new TransportException(e);
        }
    }

    public SshMsgKexInit getClientInitMsg() {
        return clientInitMsg;
    }

    public SshMsgKexInit getServerInitMsg() {
        return serverInitMsg;
    }

    public String getKeyExchange() {
        return keyExchange;
    }

    public String getServerHostKeyFormat() {
        return serverHostKeyFormat;
    }

    public String getClientServerCipher() {
        return clientServerCipher;
    }

    public String getServerClientCipher() throws TransportException {
        return serverClientCipher;
    }

    public String getClientServerCompr() {
        return clientServerCompr;
    }

    public String getServerClientCompr() {
        return serverClientCompr;
    }

    public String getClientServerMac() {
        return clientServerMac;
    }

    public String getServerClientMac() {
        return serverClientMac;
    }

    public String getClientServerLang() {
        return clientServerLang;
    }

    public String getServerClientLang() {
        return serverClientLang;
    }

    /**
     * Pairs each negotiated value with a label from the static strings table. Labels are taken by
     * fixed index, not in array order, so reordering or resizing the table changes which label
     * goes in front of which value.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(strings[2]).append(keyExchange);
        s.append(strings[4]).append(serverHostKeyFormat);
        s.append(strings[1]).append(clientServerCipher);
        s.append(strings[0]).append(serverClientCipher);
        s.append(strings[3]).append(clientServerCompr);
        s.append(strings[9]).append(serverClientCompr);
        s.append(strings[5]).append(clientServerMac);
        s.append(strings[6]).append(serverClientMac);
        s.append(strings[7]).append(clientServerLang);
        s.append(strings[8]).append(serverClientLang);
        return s.toString();
    }

    /**
     * Each category reads the matching list from both messages and always passes the client's list
     * first; the methods below follow the same pattern.
     */
    private String negotiateClientServerCipher() { return firstCommonName(clientInitMsg.getClientServerEncryptionAlgorithms(), serverInitMsg.getClientServerEncryptionAlgorithms()); }

    private String negotiateServerClientCipher() { return firstCommonName(clientInitMsg.getServerClientEncryptionAlgorithms(), serverInitMsg.getServerClientEncryptionAlgorithms()); }

    private String negotiateClientServerCompr() {
        return firstCommonName(clientInitMsg.getClientServerCompressionAlgorithms(), serverInitMsg.getClientServerCompressionAlgorithms());
    }

    private String negotiateServerClientCompr() {
        return firstCommonName(clientInitMsg.getServerClientCompressionAlgorithms(), serverInitMsg.getServerClientCompressionAlgorithms());
    }

    private String negotiateClientServerMac() {
        return firstCommonName(clientInitMsg.getClientServerMacAlgorithms(), serverInitMsg.getClientServerMacAlgorithms());
    }

    private String negotiateServerClientMac() {
        return firstCommonName(clientInitMsg.getServerClientMacAlgorithms(), serverInitMsg.getServerClientMacAlgorithms());
    }

    private String negotiateKeyExchange() { return firstCommonName(clientInitMsg.getKexAlgorithms(), serverInitMsg.getKexAlgorithms()); }

    private String negotiateServerHostKeyFormat() {
        return firstCommonName(clientInitMsg.getServerHostKeyAlgorithms(), serverInitMsg.getServerHostKeyAlgorithms());
    }

    /**
     * If the lookup throws NoSuchElementException, this returns an empty string instead. That
     * exception then never reaches the constructor's catch, and the suite is still built.
     */
    private String negotiateClientServerLang() {
        try {
            return firstCommonName(clientInitMsg.getClientServerLnguages(), serverInitMsg.getClientServerLnguages());
        } catch (NoSuchElementException e) {
            return "";
        }
    }

    /**
     * Same fallback as the client-to-server language: a NoSuchElementException gives an empty
     * string, not a failed construction.
     */
    private String negotiateServerClientLang() {
        try {
            return firstCommonName(clientInitMsg.getServerClientLanguages(), serverInitMsg.getServerClientLanguages());
        } catch (NoSuchElementException e) {
            return "";
        }
    }

    /**
     * The first argument is always the receiver, and every caller passes the client message's list
     * there. Whatever ordering getFirstCommonNameFrom applies therefore comes from the client
     * side.
     */
    private String firstCommonName(SshNameList list, SshNameList list2) {
        return list.getFirstCommonNameFrom(list2); }

    /**
     * Filled once by the static initializer and read only by toString.
     */
    private static String[] strings;

    static {
        // Ten slots are needed because toString reads indexes 0 through 9.
        String[] r = new String[10];
        r[0] = decode("");
        r[1] = decode("");
        r[2] = decode("");
        r[3] = decode("");
        r[4] = decode("");
        r[5] = decode("");
        r[6] = decode("");
        r[7] = decode("");
        r[8] = decode("");
        r[9] = decode("");
        strings = r;
    }

    // Reverses the XOR masking of an embedded string with a five-value repeating key.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key repeats every five characters, so position i uses case i % 5; position 7,
            // for example, uses the case-2 key.
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 94;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(cs).intern();
    }

}
