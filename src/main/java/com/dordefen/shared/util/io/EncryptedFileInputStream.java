package com.dordefen.shared.util.io;

import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Reads a file laid out as a key header followed by XOR-ed data. The header must match key2, key1
 * is taken from the header, and the rest is decoded with the resulting key stream.
 */
public class EncryptedFileInputStream  extends FilterInputStream {
    long fileSize = -1;
    EncryptorDecreptor encryptor = null;

    protected static final long k2 = 234898;
    protected static final long k3 = 780034;

    public EncryptedFileInputStream(File file) throws FileNotFoundException, UnsupportedEncodingException {
    	this(file,k2,k3);
    }
    
    public EncryptedFileInputStream(File file,long key2,long key3) throws FileNotFoundException, UnsupportedEncodingException {
        super(new FileInputStream(file));
        try
        {
        	encryptor = new EncryptorDecreptor(file,key2,key3);
        	// Any failure here, including a header that fails the key2 test, leaves through the
        	// catch below as FileNotFoundException.
        	if(!encryptor.shoulDecrypt())
        		throw new UnsupportedEncodingException("invalid key2"); //$NON-NLS-1$
        	
        	// The header is skipped on the raw stream, not through this class's skip, so the key
        	// stream starts at the first data byte.
        	in.skip(encryptor.getHeaderSize());
        	// Reports only the data bytes after the header, for example a 5000-byte file gives
        	// 3976.
        	fileSize = file.length()-encryptor.getHeaderSize();
        }
        catch (Exception e) {
			Debug.debug(e);
        	throw new FileNotFoundException();
		}   
    }

    public long length() {
        return fileSize;
    }
    
    /**
     * Determines if the requested file should be decoded given the keys
     * @param file the file to be tested
     * @param k2 the test key
     * @param k3 the additional key for this file
     * @return true if the file should be decoded
     */
    public final static boolean shouldDecrypt(File file, long k2,long k3) {
    	return EncryptorDecreptor.shoulDecrypt(file, k2,k3);
    }

    /**
     * Determines if the requested file should be decoded using the default keys
     * @param file a file to be tested
     * @return         true if the file should be decoded
     */
    public final static boolean shouldDecrypt(File file) {
    	return shouldDecrypt(file,k2,k3);
    }
    
    /**
     * @param val  value read from the front of a file
     * @return     given this value the id of the partner associated, or -1
     * @see        com.dordefen.shared.util.io.EncryptorDecreptor#getPartnerFromValue(int)
     */
    public static int getPartnerFromValue(int val) {
    	return EncryptorDecreptor.getPartnerFromValue(val);
    }
    
    /**
     * Returns the value associated with the given partner.
     *  
     * @param pid the partner id for which the associated value is desired
     * @return the value associated with the given partner.
     */
    public static long getValueForPartner(int pid) {
    	return EncryptorDecreptor.getValueForPartner(pid);
    }
    
    @Override
    public boolean markSupported() {
        // Each decoded byte advances the key stream, which cannot be rewound to a mark.
        return false;
    }
    @Override
    public void reset() throws IOException {
        super.reset();
    }
    @Override
    public int read() throws IOException {
        int value = in.read();
        if (value < 0)
            return -1;
        // Masking keeps decoded bytes in 0..255, so only end of stream returns -1.
        return encryptor.transform((byte) value) & 0xff;
    }
    @Override
    public int read(byte[] b) throws IOException {
        return read(b,0,b.length);
    }
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
    	// temp has b's size and is read at the same offset, so the transform and the copy use the
    	// same indices. Bytes of b outside off..off+result stay untouched.
    	byte[] temp = new byte[b.length];
    	int result = in.read(temp,off,len);
    	// A result of 0 or -1 is passed on without advancing the key stream.
    	if (result <= 0)
    		return result;
    	byte[] resultb = encryptor.transform(temp, off, result);
    	System.arraycopy(resultb, off, b, off, result);
    	return result;
    }
    
    @Override
    public long skip(long n) throws IOException {
    	long result = 0;
    	// Returns fewer than n at end of stream. A count of zero or less skips nothing.
    	for(int i=0;i<n;i++)
    	{
    		int value = in.read();
    		if (value < 0)
    			break;
    		// keep the key stream in step with the skipped bytes
    		encryptor.transform((byte) value);
    		result+=1;
    	}
        return result;
    }
}
