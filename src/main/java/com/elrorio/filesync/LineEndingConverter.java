package com.elrorio.filesync;

import com.elrorio.util.Checks;
import com.elrorio.util.LineReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * Text file line-ending converter.
 * <p>
 * Note: A text file can have only one format: all lf, all cr, or
 * all rnl. Line endings cannot be mixed.
 * <p>
 * Use this class to convert a text file from one line ending format
 * to another (alternate, lf, or cr). Listeners can be added to receive
 * a notification when a text file has been converted.
 *
 * @see ConversionListener
 */
public class LineEndingConverter 
{
    private static final String alternateDelimiter = decode( "" );
    private static final String lf = "\n";
    private static final String cr = "\r";

    private String name;
    private Vector listeners = new Vector();

    /**
     * Constructs a <code>LineEndingConverter</code>.
     */
    public LineEndingConverter() 
    {
    }

    /**
     * Constructs a named <code>LineEndingConverter</code>
     *
     * @param name converter name. Unique name to identify this convertor. Useful
     * to differentiate between several convertors.
     */
    public LineEndingConverter( String name ) 
    {
        this.name = name;
    }

    /**
     * Adds the specified listener to receive conversion events from
     * this convertor.
     *
     * @param lis the listener to add
     */
    public synchronized void addListener( ConversionListener lis ) 
    {
        listeners.addElement( lis );
    }

    /**
     * Removes the specified listener so that it no longer
     * receives conversion events from this convertor.
     *
     * @param lis the listener to remove
     */
    public synchronized void removeListener( ConversionListener lis ) 
    {
        listeners.removeElement( lis );
    }

    /**
     * Converts an alternate format (cr, rnl, etc) text file to lf
     * format. Use for Unix file transfers.
     *
     * @param lf  a text file
     * @param cr  the result of the conversion. This file will be
     * converted to an lf file.
     * @exception IOException on error
     */
    public void convertToLf( File lf, File cr ) throws IOException 
    {
        convertLines( lf, alternateDelimiter, cr, this.lf );
    }

    /**
     * Converts an alternate format (cr, rnl, etc) text file to lf
     * format (in place). Use for Unix file transfers.
     *
     * @param cr  a text file. This file will be converted. Upon exit,
     * this file will be lf format.
     * @exception IOException on error
     */
    public void convertToLf( File cr ) throws IOException 
    {
        convertLines( cr, alternateDelimiter, cr, this.lf );
    }

    /**
     * Converts an alternate format (cr, rnl, etc) text file to cr
     * format.
     *
     * @param lf  a text file
     * @param cr  the result of the conversion. This file will be
     * converted to a cr file.
     * @exception IOException on error
     */
    public void convertToCr( File lf, File cr ) throws IOException 
    {
        convertLines( lf, alternateDelimiter, cr, this.cr );
    }

    /**
     * Converts an alternate format (cr, rnl, etc) text file to cr
     * format (in place).
     *
     * @param cr  a text file. This file will be converted. Upon exit,
     * this file will be cr format.
     * @exception IOException on error
     */
    public void convertToCr( File cr ) throws IOException 
    {
        convertLines( cr, alternateDelimiter, cr, this.cr );
    }

    /**
     * Converts an lf text file to the specified alternate format (cr, rnl, etc).
     *
     * @param lf a text file
     * @param cr  the result of the conversion. This file will be
     * converted to an alternate text file.
     * @exception IOException on error
     */
    public void convertLfToAlternate( File lf, File cr ) throws IOException 
    {
        convertLines( lf, this.lf, cr, alternateDelimiter );
    }

    /**
     * Converts an lf text file to the specified format (in place).
     *
     * @param cr  a text file. This file will be converted. Upon exit,
     * this file will be alternate format.
     * @exception IOException on error
     */
    public void convertLfToAlternate( File cr ) throws IOException 
    {
        convertLines( cr, this.lf, cr, alternateDelimiter );
    }

    /**
     * Converts an lf text file to cr format.
     *
     * @param lf a text file
     * @param cr  the result of the conversion. This file will be
     * converted to a cr text file.
     * @exception IOException on error
     */
    public void convertLfToCr( File lf, File cr ) throws IOException 
    {
        convertLines( lf, this.lf, cr, this.cr );
    }

    /**
     * Converts an lf text file to cr format (in place).
     *
     * @param cr  a text file. This file will be converted. Upon exit,
     * this file will be cr format.
     * @exception IOException on error
     */
    public void convertLfToCr( File cr ) throws IOException 
    {
        convertLines( cr, this.lf, cr, this.cr );
    }

    /**
     * Converts a cr text file to the specified alternate format.
     *
     * @param lf a text file
     * @param cr  the result of the conversion. This file will be
     * converted to an alternate text file.
     * @exception IOException on error
     */
    public void convertCrToAlternate( File lf, File cr ) throws IOException 
    {
        convertLines( lf, this.cr, cr, alternateDelimiter );
    }

    /**
     * Converts a cr text file to the specified format (in place).
     *
     * @param cr  a text file. This file will be converted. Upon exit,
     * this file will be alternate format.
     * @exception IOException on error
     */
    public void convertCrToAlternate( File cr ) throws IOException 
    {
        convertLines( cr, this.cr, cr, alternateDelimiter );
    }

    /**
     * Converts a cr text file to lf format.
     *
     * @param cr  a text file
     * @param lf  the result of the conversion. This file will be
     * converted to a lf text file.
     * @exception IOException on error
     */
    public void convertCrToLf( File cr, File lf ) throws IOException 
    {
        convertLines( cr, this.cr, lf, this.lf );
    }

    /**
     * Converts a cr text file to lf format (in place).
     *
     * @param cr  a text file. This file will be converted. Upon exit,
     * this file will be lf format.
     * @exception IOException on error
     */
    public void convertCrToLf( File cr ) throws IOException 
    {
        convertLines( cr, this.cr, cr, this.lf );
    }

    /**
     * Converts an alternate format text file to the specified format.
     *
     * @param src       source file
     * @param srcDelim  source delimiter string (cr, lf, rnl)
     * @param dest      destination file
     * @param destDelim destination delimiter string (cr, lf, rnl)
     * @exception IOException on error
     */
    public void convertLines( File src, String srcDelim, File dest, String destDelim ) throws IOException 
    {
        File dst = src;

        boolean inPlace = false;

        if ( !FileManager.aborted ) 
        {
            if ( src.equals( dest ) ) 
            {
                // Generate a temp file.
                dst = File.createTempFile( Long.toString( System.currentTimeMillis() ), strings[1] );
                inPlace = true;
            } 
            else
                dst = dest;
        }

        FileInputStream in = new FileInputStream( src );
        FileOutputStream out = new FileOutputStream( dst );
        BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( out ) );

        LineReader lr = new LineReader( in, srcDelim.toCharArray() );

        String line;

        lines:
        do 
        {
            while ( ( line = lr.readLine() ) != null ) 
            {
                bw.write( line );
                if ( !lr.hasDelimiter() )
                    continue;

                bw.write( destDelim );
                // leaves without flushing or closing the streams
                if ( FileManager.aborted )
                    break lines;
                if ( !FileManager.aborted )
                    continue;
                int count = Checks.counter;
                count++;
                Checks.counter = count;
            }

            bw.flush();
            bw.close();
            in.close();
            out.close();
            break;
        } while ( !FileManager.aborted );

        if ( !FileManager.aborted ) 
        {
            if ( inPlace ) 
            {
                FileManager fm = new FileManager();
                fm.move( dst, dest );
            }

            fireConverted( src, dest );
        }
    }

    /**
     * Fires an convert event to listeners.
     */
    protected void fireConverted( File in, File out ) 
    {
        Vector vec = new Vector();
        ConversionEvent ce = new ConversionEvent( this, in, out );

        synchronized ( this ) 
        {
            vec = ( Vector ) listeners.clone();
        }
        for ( int i = 0; i < vec.size(); i++ ) 
        {
            ConversionListener lis = ( ConversionListener ) vec.elementAt( i );
            lis.fileConverted( ce );
            if ( FileManager.aborted )
                break;
        }
    }

    /**
     * Retrieves the converter name.
     *
     * @return the converter name
     */
    public String getName() 
    {
        return name;
    }

    /**
     * Sets a name for the converter. Used for identification purposes only.
     *
     * @param name the new name
     */
    public void setName( String name ) 
    {
        this.name = name;
    }

    /**
     * Stand-alone tester.
     *
     * @param args  not used
     */
    public static void main( String[] args ) 
    {
        try 
        {
            File src = new File( strings[0] );
            File dest = new File( strings[0] );
            LineEndingConverter conv = new LineEndingConverter();
            conv.convertToLf( src, dest );
        } 
        catch ( Exception e ) 
        {
            e.printStackTrace();
        }
    }

    private static String strings[] = { decode( "" ), decode( "" ) };

    // Unmasks a string constant stored in XOR-masked form.
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = ( char ) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
