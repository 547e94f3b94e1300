/*
 * Holds a growable byte array in which only the first bytes entries are content and the rest is
 * spare capacity. Every append overload ends in append(byte[], int, int), which calls expand
 * before copying so the array always has room. toByteArray, getBuffer and the toString methods
 * copy or decode only that content range. indexOf scans for a byte sequence and contains builds on
 * it, while startsWith, endsWith and the String equals compare decoded text.
 */
package com.elrorio.util;

import java.io.UnsupportedEncodingException;

public class ByteBuffer
{
    /**
     * Default capacity for the no-argument constructor; because it is static, the sized
     * constructor overwrites it and later new ByteBuffer() calls use the last size given.
     */
    private static int alloc = 8096;
    private byte[] buffer;
    /**
     * Count of content bytes; the array may be longer, and positions from here to buffer.length
     * are unused.
     */
    private int bytes = 0;

    public ByteBuffer() 
    {
        this(alloc);
    }

    public ByteBuffer(int alloc_size) 
    { 
        alloc = alloc_size;
        buffer = new byte[alloc_size]; 
    }

    /**
     * Uses the given array as storage without copying, so the content is exactly in_data and the
     * first append grows into a new array.
     */
    public ByteBuffer(byte[] in_data) 
    { buffer = in_data; bytes += in_data.length; }

    public void append(ByteBuffer bb) 
    { append(bb.toByteArray()); }

    public void append(byte[] in_data, int offset, int len) 
    { 
        if(in_data != null)
        {
            // Ensures room before copying; a len of zero changes nothing. offset and len are not
            // checked against in_data, so a range past its end throws
            // ArrayIndexOutOfBoundsException while copying.
            expand(bytes + len);
            for(int i = 0;i < len;i++) { buffer[bytes++] = in_data[offset + i]; }
        }
    }

    public void append(byte[] in_data) 
    { if(in_data != null) { append(in_data, 0, in_data.length); }}
    
    public void append(byte b)
    { byte[] in_data = new byte[1];in_data[0] = b;append(in_data, 0, in_data.length); }

    /**
     * A null enc falls back to the platform default charset; a null s appends nothing.
     */
    public void append(String s, String enc) throws UnsupportedEncodingException 
    { if(s != null) { append((enc != null)?s.getBytes(enc):s.getBytes()); }}

    public void append(char[] s)
    { for(int i = 0;i < s.length;i++) { append(s[i]); }}

	/**
	 * The cast keeps only the low 8 bits, so a char above 255 loses its high byte.
	 */
	public void append(char c) { append((byte) c); }

    private void expand(int newsize) 
    { 
        // Grows only when needed, to newsize plus 10%: appending one byte to a full 8096-byte
        // array gives a new length of (int)(8097 * 1.1) = 8906.
        if(newsize > buffer.length) 
        { 
            // grow with 10% headroom
            byte[] old = new byte[(int) (newsize * 1.1)];
            System.arraycopy(buffer, 0, old, 0, bytes);
            buffer = old;
        }
    }

    public byte[] toByteArray() 
    { byte[] out = new byte[bytes]; System.arraycopy(buffer, 0, out, 0, bytes); return out; }
    
    /**
     * Decodes with the platform default charset.
     */
    public String toString() { return new String(buffer, 0, bytes); }

    public String toString(String enc) throws UnsupportedEncodingException
	{ return new String(buffer, 0, bytes, enc); }

    public int length() { return bytes; }

    /**
     * Copies from in_start up to, not including, in_end; any failure, such as in_end before
     * in_start or an index past the array, yields an empty buffer instead of an exception.
     */
    public ByteBuffer getBuffer(int in_start, int in_end)
    {
        ByteBuffer bb = null;
        try
        { 
            byte[] b = new byte[in_end - in_start];
            System.arraycopy(buffer, in_start, b, 0, b.length);
            bb = new ByteBuffer(b);
        }
        catch(Exception e)
        { bb = new ByteBuffer(); }
        return bb;
    }
    
    public ByteBuffer getBuffer(int in_start) 
    { return getBuffer(in_start, bytes); }

    public int indexOf(byte in_char, int start) 
    { byte[] b = new byte[1]; b[0] = in_char; return indexOf(b, start); }

    public int indexOf(byte in_char) { return indexOf(in_char, 0); }

    /**
     * Returns where in_targets first occurs at or after in_start, or -1. q counts matched target
     * bytes; on a mismatch the scan steps back so the next try starts one byte after the failed
     * start, then tests the current byte against the first target byte. Example: buffer "aab",
     * target "ab": at i=1 q resets to 0, 'a' restarts the match, i=2 completes it, and index = 2 -
     * 2 + 1 = 1.
     */
    public synchronized int indexOf(byte[] in_targets, int in_start)
    {
        int q = 0;
        int index = -1;
        for(int i = in_start;i < bytes;i++)
        {
            if(in_targets[q] == buffer[i]) { q++; }
            else
            {
                // restart matching at the byte after where the failed match began
                if(q != 0) { i -= q - 1; q = 0; }
                q = (in_targets[q] == buffer[i])?q + 1:q;
            }
            if(q == in_targets.length) { index = i - in_targets.length; index += 1; break; }
        }
        return index;
    }

    public int indexOf(byte[] in_bytes) { return indexOf(in_bytes, 0); }

    public int indexOf(String s, String enc, int start) 
	throws UnsupportedEncodingException
	{
		return indexOf(s.getBytes(enc), start);
	}

    /**
     * With all true the whole array must appear as one contiguous sequence; otherwise any single
     * byte of it found anywhere is enough, each byte tested with its own scan.
     */
    public boolean contains(byte[] in_target, boolean all) 
    {
        boolean contains = false;
        if(all == true) 
        { contains = (indexOf(in_target) != -1)?true:false; }
        else
        for(int i = 0;i < in_target.length;i++)
        {
            if(indexOf(in_target[i]) != -1)
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public boolean contains(byte[] in_target) { return contains(in_target, false); }

    public int indexOf(String s, String enc) 
		throws UnsupportedEncodingException
	{ return indexOf(s, enc, 0); }

	/**
	 * Decodes the whole buffer before comparing, so cost grows with the buffer length rather than
	 * with s.
	 */
	public boolean startsWith(String s, String enc)
	throws UnsupportedEncodingException
	{ return this.toString(enc).startsWith(s); }
	
	public boolean endsWith(String s, String enc)
	throws UnsupportedEncodingException
	{ return this.toString(enc).endsWith(s); }

	public boolean equals(String s, String enc)
	throws UnsupportedEncodingException
	{ return this.toString(enc).equals(s); }

	/**
	 * Equal only to another ByteBuffer with the same content bytes; spare capacity is ignored
	 * because both sides are compared through toByteArray.
	 */
	public boolean equals(Object o)
	{
		if(o instanceof ByteBuffer)
		{
			byte[] b1 = ((ByteBuffer) o).toByteArray();
			byte[] b2 = this.toByteArray();
			if(b1.length != b2.length) { return false; }
			boolean equals = true;
			for(int i = 0;i < b1.length;i++)
			{
				if(b1[i] != b2[i]) { equals = false; break; }
			}
			return equals;
		}
		return false;
	}

}
