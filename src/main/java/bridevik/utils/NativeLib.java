/*
 * Declares the printer, export and native-pointer operations, and getNativeLib picks an
 * implementation from PortingLite.getPlatform(): the Windows one forwards to CGlue, and the other
 * one throws on every call.
 */
package bridevik.utils;

import com.dordefen.shared.porting.PortingLite;

public abstract class NativeLib {

	
	/**
	 * Makes a new instance on each call: platform 1 gives MacNativeLib, 2 gives WindowsNativeLib,
	 * and any other value, e.g. 3, gives null, so callers must check for null.
	 */
	public static NativeLib getNativeLib() {
		int platform = PortingLite.getPlatform() ;
		if(platform == 1) {
			return new MacNativeLib() ;
		} else if(platform == 2) {
			return new WindowsNativeLib() ;
		} else {
			// no native library for other platforms
			return null ;
		}
	}
	
	public abstract	int InitPrinter();
	public abstract	String GetPrinterError();
	public abstract	void SetPrinter();
	public abstract	int StartExport(String s, int x, int y);
	public abstract	int EndExport();
	public abstract	int KillPrinter();
	public abstract	void GlobalFreePtr(int ptr);
	public abstract	int GetBufferSize(int ptr);
	public abstract	byte[] PtrToByteArray(int ptr);
	public abstract	int[] PtrToBMPIntArray2(int ptr);
	public abstract	int[] PtrToBMPIntArray(int ptr);
	public abstract	int[] PtrToBMPIntArrayAndFreePtr(int ptr);
	public abstract	int[] PtrToBMPIntArrayAndFreePtr2(int ptr);

}
