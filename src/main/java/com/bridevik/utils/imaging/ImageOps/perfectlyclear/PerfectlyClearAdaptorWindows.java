/*
 * Binds the Perfectly Clear library on Windows through JNIWrapper by plain exported names. Call
 * order matters: initLibrary runs first, loading the library once and caching four function
 * handles. InitLibrary with the license key comes next, then GetFeatureCode or
 * PerfectlyClearComprehensive, each of which uses a handle set only by initLibrary. ReleaseLibrary
 * does nothing.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Int;
import com.jniwrapper.IntBool;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.Str;

/**
 * JNI adaptor to the "Perfectly Clear" image enhancement C libraries used
 * to auto enhance images. 
 * 
 * @see ImageEnhancement
 * 
 */

public class PerfectlyClearAdaptorWindows extends PerfectlyClearAdaptor {

	public PerfectlyClearAdaptorWindows() {
		super();
	}

	public PerfectlyClearAdaptorWindows(String licenseNameKey) {
		super(licenseNameKey);
	}

	/** 
	 * Initialize the C libraries. 
	 */
	public void initLibrary() {
		// The null check means the library loads and the four handles are looked up once per
		// adaptor, however often this is called.
		if (_library == null) {
			DefaultLibraryLoader.getInstance().addPath(System.getProperty("user.dir"));
			_library = new Library("PerfectlyClearComprehensive", (byte) 1);
			_initPCLibComprehensive = _library.getFunction("InitPCLibComprehensive");
			_releasePCLibComprehensive = _library.getFunction("ReleasePCLibComprehensive");
			_getFeatureCode = _library.getFunction("GetFeatureCode");
			_perfectlyClearComprehensive = _library.getFunction("_PerfectlyClearComprehensive");
		}
	}

	public void InitLibrary(String licenseNameKey) {
		// Passes the key as a native string; no return value is requested.
		_initPCLibComprehensive.invoke(null, new Str(licenseNameKey));
	}

	public void ReleaseLibrary() {
	}

	public int GetFeatureCode() {
		Int result = new Int();
		// The native int is written into result, then narrowed to a Java int.
		_getFeatureCode.invoke(result);
		return (int) result.getValue();
	}

	public ImageInfo PerfectlyClearComprehensive(ImageInfo imgInfo, PerfectlyClearParamBlock pbd) {

		Int result = new Int();
		// Same nineteen arguments in the same order as the Mac adaptor, but without its two
		// trailing void pointers. The int result is ignored and imgInfo itself is returned.
		_perfectlyClearComprehensive.invoke(result, new Parameter[] {
				new Pointer(imgInfo.getPerfectlyClearImageTransfer()),
				new IntBool(pbd.abnormalTintRemoval), new Int (pbd.tint.getValue()),
				new IntBool(pbd.noiseManagement), new IntBool(pbd.useTrueColorCalibration),
				new Int(pbd.trueColorCalibration), new Pointer(pbd.strength), new IntBool (pbd.applyContrast),
				new Int(pbd.contrast), new IntBool(pbd.sharpen), new SingleFloat(pbd.imageRatio),
				new IntBool(pbd.useAutomaticStrengthSelection), new Int(pbd.aggressiveness.getValue()), new Int(pbd.maxStrength),
				new IntBool(pbd.applySkinTone), new SingleFloat(pbd.skinTone), new IntBool(pbd.lightDiffusion),
				new IntBool(pbd.applyDCF), new Int(pbd.dcfMode.getValue())});

		return imgInfo;
	}

}
