package com.dordefen.shared.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * XOR cipher over java.util.Random seeded with key1+key2+key3. The same keys and the same byte
 * count give the same stream, so transform both encodes and decodes.
 */
class EncryptorDecreptor {
	
	// size of the file header
	public static final int kInfoLength = 1024;
	// number of header bytes compared against the key2 sequence
	public static final int kKey2ValidityTestLength = 256;
	// position of key1 inside the header
	public static final int offset = 309;
	private Random randSequancer;
	
	/**
	 * Upper bound, exclusive, of the ids that getPartnerFromValue searches.
	 */
	public static final int kMAxValue = 16384;
	
	public EncryptorDecreptor(long key1,long key2,long key3) {		
		this.randSequancer = getSequancer(key1,key2,key3);
	}

	public EncryptorDecreptor(File file) {		
    	// These literals equal the default k2 and k3 of EncryptedFileInputStream.
    	this(file, 234898, 780034);
    }

	public EncryptorDecreptor(File file,long key2,long key3) {      	
		this.randSequancer = getSequancer(file,key2,key3);
    }
	
    private static Random getSequancer(long key1,long key2,long key3) {
    	// Only the sum seeds the generator, so (1,2,3) and (0,3,3) give the same stream.
    	return new Random(key1+key2+key3);    	
    }
	
	/**
	 * Creates the Random object required for decoding
	 * @param file the source file to be decoded
	 * @param k2 the test key
	 * @param k3 the additional key
	 * @return the random generator required to decode, or null if the header does not match
	 */
private static Random getSequancer(File file,long k2,long k3) {
		Random result = null;
	    FileInputStream is = null;
	    try {
	    	is = new FileInputStream(file);
	    	boolean isEncoded =  true;
	    	byte[] header = new byte[kInfoLength];
	    	// At least 257 bytes must come back from this single read. Shorter files count as not
	    	// encoded.
	    	if(is.read(header)>kKey2ValidityTestLength) {
		    	Random hTest = new Random(k2);
		    	byte[] test = new byte[kInfoLength];
				hTest.nextBytes(test);
				// Only the first 256 bytes are compared. The key1 bytes at offset 309 lie outside
				// this range.
				for(int i=0;i<kKey2ValidityTestLength;i++) {
					isEncoded = isEncoded && (test[i]==header[i]);
				}
	    	}
	    	else
	    		isEncoded = false;
	    	
	    	if(isEncoded) {
	    		byte[] keyByte = new byte[8];
	    		// Eight bytes from offset 309, read big-endian, hold key1.
	    		for(int i = 0;i<8;i++)
	    			keyByte[i]=header[offset+i];
	    		long key1 = toLong(keyByte);
				result = new Random(key1+k2+k3);
			}    	    	
	    } catch (Exception e) {
	    	// Any read failure means the file cannot be decoded, and callers treat null as "do not
	    	// decrypt".
	    	result = null;
	    } finally {
			try {
				// If the FileInputStream constructor failed, is is null here, and the resulting
				// exception is swallowed.
				is.close();
			} catch (Exception e) {			
			}
		}
        return result;
    }
	
    /**
     * @param val  value associated with a partner
     * @return     given this value the id of the partner associated, or -1
     */
    public static int getPartnerFromValue(int val) {
    	// Linear search that reseeds for every id from 0 to 16383 and returns the first id whose
    	// first nextInt matches val.
    	Random rand = new Random(0);
    	for (int i=0;i<kMAxValue;i++) {
    		rand.setSeed(i);
    		if(rand.nextInt(Integer.MAX_VALUE)==val)
    			return i;
    	}    	
    	return -1;
    }
    
    /**
     * Returns the value associated with the given id.
     *  
     * @param id the partner id for which the associated value is desired
     * @return the value associated with the given id.
     */
    public static int getValueForPartner(int id) {
    	return new Random(id).nextInt(Integer.MAX_VALUE);
    }
    
	public int getHeaderSize() {
		return kInfoLength;
	}
	
	/**
     * Creates the header that allows a file to be decoded given the keys
     * @param key1 the key stored in the header
     * @param key2 the key used to generate the header bytes
     * @param key3 the additional key
     * @return     the header for the file
     */
	public byte[] getHeader(long key1,long key2, long key3) throws Exception {
		byte[] result = new byte[kInfoLength];
    	// These are the same Random(key2) bytes that getSequancer regenerates to check the first
    	// 256 header bytes.
    	Random rand = new Random(key2);
    	rand.nextBytes(result);
    	byte[] keyBytes = toByteArray(key1);
		for(int i = 0;i<8;i++) {
			result[offset+i]=keyBytes[i];
		}
		return result;
	}
	
    private byte nextByte() {
    	// nextInt(256)-128 lies in -128..127, and the cast keeps the low 8 bits. Each data byte
    	// uses exactly one nextInt call.
    	return (byte) (0xff & (randSequancer.nextInt(256)-128));
    }
    
	public final boolean shoulDecrypt() {
		return this.randSequancer != null;
	}
    
    /**
     * Determines if the requested file should be decoded given the keys
     * @param file the file to be tested
     * @param k2 the test key
     * @param k3 the additional key for this file
     * @return true if the file should be decoded
     */
    public final static boolean shoulDecrypt(File file,long k2,long k3) {
    	return EncryptorDecreptor.getSequancer(file, k2,k3) != null;
    }
    
	
    public void skip(long n) {
    	byte[] buf = new byte[(int)n];
    	randSequancer.nextBytes(buf);
    }
    
    public static byte[] toByteArray(long l) {
    	byte[] buf = new byte[8];
		ByteBuffer bb = ByteBuffer.wrap(buf);
		bb.putLong(l);
		// Big-endian, most significant byte first.
		return bb.array();
    }
    
    public static long toLong(byte[] b) {
    	byte[] buf = new byte[8];
		ByteBuffer bb = ByteBuffer.wrap(buf);
		// b is placed at the start of an 8-byte buffer. Shorter arrays leave the low bytes zero,
		// and more than 8 bytes throws BufferOverflowException.
		bb.put(b);
		return bb.getLong(0);
    }
    
    public byte transform(byte b) {
    	byte[] buf = new byte[]{b};   	
    	buf = this.transform(buf);    	
        return buf[0];
    }

    public byte[] transform(byte[] bytes) {
    	return transform(bytes,0,bytes.length);
    }

    /**
     * Works in place on b and returns the same array.
     */
    public byte[] transform(byte[] b, int off, int len) {
    	for(int i=0;i<len;i++)
    		b[i+off]=(byte) (b[i+off] ^ nextByte());
        return b;
    }    
}
