package com.elrorio.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered Reader for a input stream, it reads until it encounters a delimiter
 * controls to know when we have reached end of stream, and controls the case
 * where an empty line is sent
 *
 */
public class LineReader extends FilterInputStream
{
   private char[] delim = new char[]{13, 10};
   private boolean has_delim = false;
   private boolean eof = false;

   public LineReader(InputStream in)
   { super(in); }

   public LineReader(InputStream in, char[] delim)
   { this(in); this.delim = delim; }

   /**
    * Whether last read was terminated with a delimiter
    * @return 'true' if last read was a complete readline (terminated with the delimiter)
    */
   public boolean hasDelimiter()
   { return has_delim; }

   /**
    * Reads an input stream using a default CR\LF delimiter
    * @param enc Encoding (if null then default encoding will be used)
    * @return Read bytes as String, or null once the end of stream was reached
    */
   public String readLine(String enc) throws IOException
   {
      String line = null;
      has_delim = false;
      ByteBuffer buffer = new ByteBuffer();
      int i = 0;
      if(eof) { return null; }
      while(!eof)
	  {
	         int b = in.read();
	         if(b == -1) { eof = true; break; }
	         buffer.append((byte) b);
	         if(delim[i] == b) { i++; }
	         else
	         {
	            // fall back to the longest start of the delimiter that ends the buffer
	            while(i > 0 && !buffer.endsWith(new String(delim, 0, i), "ISO-8859-1")) { i--; }
	         }

	         if(i == delim.length) 
	         { has_delim = true; break; }
      }

	  byte[] content = null;

	  if(eof && buffer.length() == 0) { return null; }
	  if(has_delim)
	  {
		  content = new byte[buffer.length() - delim.length];
	  }
	  else
	  { content = new byte[buffer.length()]; }

	  System.arraycopy(buffer.toByteArray(), 0, content, 0, content.length);

	  line = (enc != null)?new String(content, enc):new String(content);
	  return line;
   }

   public String readLine() throws IOException
   { return readLine(null); }

}
