/*
 * Models the SFTP rename request, packet type 18, which carries an old and a new path. readFrom
 * parses a request id and both paths from a stream and builds the packet; writeTo writes the base
 * packet fields and then both paths in that same order. accept passes the packet to a version 2
 * dispatcher, and toString joins fixed labels with the two paths.
 */
package com.elrorio.inet.sftp.v2.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.Dispatchable;
import com.elrorio.inet.sftp.packets.PacketDispatcher;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRename extends SftpPacket implements Dispatchable {
    
    // Constants -------------------------------------------------------------
    
    public static final int TYPE = 18;
    
    
    
    // Static attributes -----------------------------------------------------
    
    public static int counter;
    
    /**
     * Built once at class load through decode; toString uses all three entries in index order.
     */
    private static String[] labels = {
        decode(""),
        decode(""),
        decode("")
    };
    
    
    
    // Attributes ------------------------------------------------------------
    
    private final String oldPath;
    private final String newPath;
    
    
    
    // Constructors ----------------------------------------------------------
    
    /**
     * 
     * @param input source
     * @return the parsed packet
     * @throws IOException if there is a network I/O error
     */
    public static SftpPacket readFrom(InputStream input) throws IOException {
        // Fields are read in wire order: a uint32 request id, then the old path, then the new
        // path; reordering these lines would misparse incoming packets.
        long id = SshUint32.readLongFrom(input);
        String oldPath = SshString.readStringFrom(input);
        String newPath = SshString.readStringFrom(input);
        
        SshFxpRename rename = new SshFxpRename(oldPath, newPath);
        // The id is set after construction because the constructor takes only the two paths.
        rename.setId(id);
        if (Checks.counter != 0) {
            counter++;
        }
        return rename;
    }
    
    public SshFxpRename(String oldPath, String newPath) {
        super(TYPE);
        
        // Null paths are rejected here, so writeTo and toString always have both strings to use.
        Checks.checkNotNull(oldPath);
        Checks.checkNotNull(newPath);
        
        this.oldPath = oldPath;
        this.newPath = newPath;
    }
    
    
    
    // Business methods ------------------------------------------------------
    
    /**
     * 
     * @return old path.
     */
    public String getOldPath() {
        return oldPath;
    }
    
    /**
     * 
     * @return new path.
     */
    public String getNewPath() {
        return newPath;
    }
    
    public void writeTo(OutputStream output) throws IOException {
        // The base packet fields go out first, so the two paths follow in the same order readFrom
        // expects after the id.
        super.writeTo(output);
        
        SshString.writeStringTo(oldPath, output);
        SshString.writeStringTo(newPath, output);
    }
    
    public SftpPacket accept(PacketDispatcher d) throws IOException {
        Checks.checkNotNull(d);
        
        // The dispatcher must be a PacketDispatcher2; any other PacketDispatcher makes this cast
        // throw ClassCastException.
        return ((PacketDispatcher2)d).onSshFxpRename(this);
    }
    
    public String toString() {
        StringBuffer b = new StringBuffer();
        
        b.append(labels[0])
            .append(labels[1]).append(oldPath)
            .append(labels[2]).append(newPath);
        
        String s = b.toString();
        if (counter != 0) {
            Checks.counter++;
        }
        return s;
    }
    
    
    
    // Helper methods --------------------------------------------------------
    
    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its index mod 5; for example, index 7
        // gives 7 % 5 = 2, so key 76 applies. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
