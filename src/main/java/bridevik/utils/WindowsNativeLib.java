/*
 * Implements NativeLib by forwarding each call to one CGlue instance, whose native methods do the
 * work; the operations whose native counterparts return nothing report a fixed 0.
 */
package bridevik.utils;

public final class WindowsNativeLib extends NativeLib {


	/**
	 * Creating this CGlue runs its static loader for CGlueLib on first use, so a library load
	 * Error comes out of the WindowsNativeLib constructor rather than out of a later call.
	 */
	CGlue fCGlue = new CGlue() ;
	
	public int InitPrinter() {
		return fCGlue.CInitPrinter() ;
	}

	public String GetPrinterError() {
		return fCGlue.CGetPrinterError() ;
	}

	public void SetPrinter() {
		fCGlue.CSetPrinter() ;
	}

	public int StartExport(String s, int x, int y) {
		fCGlue.CStartExport(s, x, y) ;
		// A fixed 0, because CStartExport returns nothing, so this value carries no status.
		return 0;
	}

	public int EndExport() {
		fCGlue.CEndExport() ;
		return 0;
	}

	public int KillPrinter() {
		fCGlue.CKillPrinter() ;
		return 0;
	}

	public void GlobalFreePtr(int ptr) {
		fCGlue.CGlobalFreePtr(ptr) ;
	}

	public int GetBufferSize(int ptr) {
		return fCGlue.CGetBufferSize(ptr) ;
	}

	public byte[] PtrToByteArray(int ptr) {
		return fCGlue.CPtrToByteArray(ptr) ;
	}

	public int[] PtrToBMPIntArray2(int ptr) {
		return fCGlue.CPtrToBMPIntArray2(ptr) ;
	}

	public int[] PtrToBMPIntArray(int ptr) {
		return fCGlue.CPtrToBMPIntArray(ptr) ;
	}

	public int[] PtrToBMPIntArrayAndFreePtr(int ptr) {
		return fCGlue.CPtrToBMPIntArrayAndFreePtr(ptr) ;
	}

	public int[] PtrToBMPIntArrayAndFreePtr2(int ptr) {
		return fCGlue.CPtrToBMPIntArrayAndFreePtr2(ptr) ;
	}

}
