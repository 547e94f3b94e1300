package com.dordefen.shared.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a copy of every byte read or skipped until clearCache. InputStream's default bulk reads go
 * through read(), so those bytes are cached too.
 */
public class CachingInputStream extends InputStream
{
	   private final InputStream is;
	   
	   private final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	   
	   public CachingInputStream(InputStream is)
	   {
	      this.is = is;
	   }
	   
	   /**
	    * @see java.io.InputStream#read()
	    */
	   @Override
	   public int read() throws IOException
	   {
	      int result = this.is.read();
	      if (result >= 0)
	      {
	         this.baos.write(result);
	      }
	      return result;
	   }
	   
	@Override
	public long skip(long n) throws IOException 
	{
		// Zero or negative counts throw instead of returning 0.
		if(n<=0)
		{
			throw new IOException("watcha watcha: "+n); //$NON-NLS-1$
		}
		int read = 0;
		byte[] buffer = new byte[1024];
		while(read<n)
		{
			// Skipped bytes are read, not skipped, so they land in the cache too. The loop stops
			// early at end of stream and returns the count reached.
			int i = this.is.read(buffer,0,(int)Math.min(buffer.length,n-read));
			if(i<0)
			{
				break;
			}
			if(i>0)
			{
				this.baos.write(buffer, 0, i);
				read+=i;
			}
		}
		return read;
	}
	
	   
	@Override
	public int available() throws IOException 
	{
		return this.is.available();
	}
	/**
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException
	{
		// The cache survives close, so getBytes still works afterwards.
		this.is.close();
	}

	/**
	 * Returns a byte array from the data read from the stream. Does not clear the cache.
	 * @return a byte array from the data read from the stream
	 */
	 public byte[] getBytes()
	   {
	      return this.baos.toByteArray();
	   }
	
	/**
	 * Clears all cached bytes.
	 */
	public void clearCache()
	{
		this.baos.reset();
	}
}
