package bridevik.utils;

/**
 * All the native commands.
 * This should be the only class that uses the native methods (for portability)
 */
public final class CGlue {

  public native int CInitPrinter();
  public native void CStartExport(String pExportFileName, int pImageWidth, int pImageHeight ) ;
  public native void CSetPrinter();
  public native void CEndExport();		// write out last bit of exported file
  public native void CKillPrinter();
  public native String CGetPrinterError();
  
  // Pointer handling
	public native void CGlobalFreePtr( int pPtr );
  public native int CGetBufferSize( int pPtr );
  public native byte[] CPtrToByteArray( int pPtr );
  public native int[] CPtrToBMPIntArray( int pPtr ); // returns int array
  public native int[] CPtrToBMPIntArray2( int pPtr ); // returns int array
  public native int[] CPtrToBMPIntArrayAndFreePtr(int pPtr ) ;
  public native int[] CPtrToBMPIntArrayAndFreePtr2( int pPtr );
  
  static {
    try {
      // Every native method in this class needs this library loaded first, so the load runs once
      // when the class initializes.
      System.loadLibrary( "CGlueLib" );
    }
    catch ( Exception e ) {
      System.out.println( "MyQT static init " + e.getMessage() );
      e.printStackTrace();
    }
    catch ( Error e ) {
      System.out.println( "MyQT static init " + e.getMessage() );
      e.printStackTrace();
      throw e;
    }
  }
  
} // CGlue
