/*
 * Writes a file as a 1024-byte key header followed by the caller's bytes, each XOR-ed with the
 * next value from a Random seeded with key1+key2+key3. The constructor writes the header before
 * any data, so every later write is one continuous run of that key stream, in byte order. The
 * shorter constructors fill in default keys, shared with EncryptedFileInputStream so that it can
 * read the result.
 */
package com.dordefen.shared.util.io;

import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Writes a key header followed by data XOR-ed with a key stream derived from the keys.
 */

public class EncryptedFileOutputStream  extends FilterOutputStream {
    EncryptorDecreptor encryptor = null;
    /**
     * This is the default key1, which is stored in the header so that a reader can rebuild the
     * seed.
     */
    protected static final long k1 = 1;

    public EncryptedFileOutputStream(File file) throws FileNotFoundException, UnsupportedEncodingException {
    	this(file,k1,EncryptedFileInputStream.k2,EncryptedFileInputStream.k3);
    }

    public EncryptedFileOutputStream(File file, int key1) throws FileNotFoundException, UnsupportedEncodingException {
    	this(file,key1,EncryptedFileInputStream.k2,EncryptedFileInputStream.k3);
    }

    public EncryptedFileOutputStream(File file, long key1, long key2, long key3) throws FileNotFoundException {
        super(new FileOutputStream(file));
        try {
        	this.encryptor = new EncryptorDecreptor(key1, key2, key3);
        	// The header holds bytes from Random(key2), with key1 put in as 8 big-endian bytes at
        	// offset 309. A reader checks the first 256 header bytes against key2 and then reads
        	// key1 back from that offset.
        	byte[] header = this.encryptor.getHeader(key1, key2,key3);
        	out.write(header);
		} catch (Exception e) {
			Debug.debug(e);
        	// Any failure, including a failed header write, is logged and then raised as a
        	// FileNotFoundException without its cause.
        	throw new FileNotFoundException();
		}
    }
    
    public void endEncryption() {
    	
    }
    
    @Override
    public void write(int b) throws IOException {
        out.write(this.encryptor.transform((byte) b));
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b,0,b.length);
    }
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The range is copied first because transform XORs its array in place, which leaves the
        // caller's buffer unchanged.
        byte[] copy = Arrays.copyOfRange(b, off, off + len);
        out.write(this.encryptor.transform(copy,0,len), 0, len);
    }
}
