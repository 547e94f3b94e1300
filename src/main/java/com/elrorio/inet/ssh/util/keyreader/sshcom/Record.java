/*
 * Holds one stored key: its key algorithm name, the cipher name protecting its key pair data,
 * free-form comments and the data itself. The fields are not changed after construction, since the
 * map and array are copied on the way in and the array again on the way out. decrypt and encrypt
 * therefore return new records instead of altering this one. A record counts as plain when its
 * cipher name equals NO_ENCRYPTION, ignoring case.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Record {

    public static final String NO_ENCRYPTION = "".intern();


    private final String algorithm;
    private final String encryptionAlgorithm;

    /**
     * getComment casts values to String, so a value of any other type fails there with
     * ClassCastException.
     */
    private final Map comments;
    private final byte[] keyPairData;


    public Record(String algorithm, String encryptionAlgorithm, Map comments, byte[] keyPairData) {
        Checks.check((Object) algorithm);
        Checks.check((Object) encryptionAlgorithm);
        Checks.check(comments);
        Checks.check(keyPairData);

        this.algorithm = algorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;

        this.comments = new HashMap(comments);
        this.keyPairData = (byte[])keyPairData.clone();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public boolean isEncrypted() {
        return !encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION);
    }

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public String getComment(String key) {
        return (String)comments.get(key);
    }

    public Iterator comments() {
        return comments.keySet().iterator();
    }

    public byte[] getKeyPairData() {
        return (byte[])keyPairData.clone();
    }

    /**
     * An unencrypted record comes back as the same instance. Otherwise the whole data goes through
     * one doFinal, and any failure surfaces as a FormatException that carries only the message.
     */
    public Record decrypt(CipherFactory factory, IKeyFactory keyFactory) throws FormatException {
        Checks.check(factory);
        Checks.check(keyFactory);

        if(!isEncrypted()) {
            return this;
        }

        try {
            byte[] data = factory.createDecipher(encryptionAlgorithm, keyFactory).doFinal(keyPairData);

            return new Record(algorithm, NO_ENCRYPTION, comments, data);
        } catch(Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    /**
     * The parameter algorithm is the cipher name and hides the field, hence this.algorithm for the
     * key type below.
     */
    public Record encrypt(String algorithm, CipherFactory factory, IKeyFactory keyFactory) throws FormatException {
        Checks.check(algorithm);
        Checks.check(factory);
        Checks.check(keyFactory);

        try {
            byte[] data = factory.createEncipher(algorithm, keyFactory).doFinal(keyPairData);

            return new Record(this.algorithm, algorithm, comments, data);
        } catch(Exception e) {
            throw new FormatException(e.getMessage());
        }
    }


    private static String[] messages = {
            "".intern(),
            "".intern(),
            "".intern()
    };


    /**
     * Joins the key algorithm, a separator and a marker that isEncrypted picks from the messages
     * array.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();

        result.append(algorithm);
        result.append(messages[1]);
        result.append(isEncrypted() ? messages[2] : messages[0]);

        return result.toString();
    }
}
