/*
 * Binds the Perfectly Clear enhancement library on macOS through JNIWrapper and forwards a
 * parameter block to its single comprehensive call. initLibrary must run first, because it is the
 * only place the library and the function handle are set. Its null check on _library makes later
 * calls do nothing. The license and release methods are empty here, and the enhancement call
 * returns the ImageInfo it was given.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Int;
import com.jniwrapper.IntBool;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;

/**
 * JNI adaptor to the "Perfectly Clear" image enhancement C libraries used
 * to auto enhance images. 
 * 
 * @see ImageEnhancement
 * 
 */

public class PerfectlyClearAdaptorMac extends PerfectlyClearAdaptor {

	public PerfectlyClearAdaptorMac() {
		super();
	}

	public PerfectlyClearAdaptorMac(String licenseNameKey) {
		super(licenseNameKey);
	}

	/** 
	 * Initialize the C libraries. 
	 */
	public void initLibrary() {
		if (_library == null) {
			// Adding the working directory lets the loader find the native library in the folder
			// the program was started from.
			DefaultLibraryLoader.getInstance().addPath(System.getProperty("user.dir"));
			_library =
				new Library("PerfectlyClearComprehensive", (byte) 1);
			
			// the function is looked up by its C++ mangled symbol name
			_perfectlyClearComprehensive =
			_library.getFunction("_Z28_PerfectlyClearComprehensiveP27PerfectlyClearImageTransferi14TINTCORRECTIONiiiPiiiifi14AGGRESSIVENESSiifii7DCFMODEPFiiiPvES5_");
		}
	}

	public void InitLibrary(String licenseNameKey) {
	}

	public void ReleaseLibrary() {
	}

	public int GetFeatureCode() {
		Int result = new Int();
		return (int) result.getValue();
	}

	/**
	 * Arguments follow the native order: the transfer structure pointer, then the block's fields,
	 * with booleans as IntBool, enums as their int values and strength passed by pointer. Two
	 * empty void pointers fill the last two slots of the Mac signature. The int result is not
	 * read.
	 */
	public ImageInfo PerfectlyClearComprehensive(ImageInfo imgInfo, PerfectlyClearParamBlock pbd) {

		Int result = new Int();
		_perfectlyClearComprehensive.invoke(result, new Parameter[] {
				new Pointer(imgInfo.getPerfectlyClearImageTransfer()),
				new IntBool(pbd.abnormalTintRemoval), new Int (pbd.tint.getValue()),
				new IntBool(pbd.noiseManagement), new IntBool(pbd.useTrueColorCalibration),
				new Int(pbd.trueColorCalibration), new Pointer(pbd.strength), new IntBool (pbd.applyContrast),
				new Int(pbd.contrast), new IntBool(pbd.sharpen), new SingleFloat(pbd.imageRatio),
				new IntBool(pbd.useAutomaticStrengthSelection), new Int(pbd.aggressiveness.getValue()), new Int(pbd.maxStrength),
				new IntBool(pbd.applySkinTone), new SingleFloat(pbd.skinTone), new IntBool(pbd.lightDiffusion),
				new IntBool(pbd.applyDCF), new Int(pbd.dcfMode.getValue()), 
				new Pointer.Void(), new Pointer.Void()});		
		
		return imgInfo;	
	}

}
