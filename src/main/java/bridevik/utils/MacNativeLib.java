/*
 * Stands in for the native library on platform 1, where NativeLib.getNativeLib returns it: every
 * operation throws an Error instead of returning a value, so any printer, export or pointer call
 * made here stops with "No CGlue on MAC."
 */
package bridevik.utils;

public final class MacNativeLib extends NativeLib {

	public int InitPrinter() {
		// Throws an Error, not an Exception, so a catch (Exception e) around these calls does not
		// stop it.
		throw new Error( "No CGlue on MAC." ) ;
	}

	public String GetPrinterError() {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public void SetPrinter() {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int StartExport(String s, int x, int y) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int EndExport() {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int KillPrinter() {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public void GlobalFreePtr(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int GetBufferSize(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public byte[] PtrToByteArray(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int[] PtrToBMPIntArray2(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int[] PtrToBMPIntArray(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int[] PtrToBMPIntArrayAndFreePtr(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}

	public int[] PtrToBMPIntArrayAndFreePtr2(int ptr) {
		throw new Error( "No CGlue on MAC." ) ;
	}
	
}
