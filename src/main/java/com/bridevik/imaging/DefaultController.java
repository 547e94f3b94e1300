/*
 * Chooses and orders the image adapters, keyed on the platform that PortingLite reports. The
 * constructor first sets skip flags from platform and architecture; initAdapters then builds two
 * ordered lists from the adapters not skipped. Each adapter is created lazily by its getter and
 * cached, so both lists share the same instances. getAdapters returns one list while
 * isSupportedImageType scans the other, and the skip setters rebuild both lists.
 */
package com.bridevik.imaging;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;
import com.bridevik.imaging.adapter2.ImagingAdapter2JAI;
import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;
import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;
import com.bridevik.imaging.adapter2.ImagingAdapter2Sanselan;
import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;

import java.io.File;
import java.util.Vector;

public class DefaultController implements Imaging.Controller {
	/**
	 * setDefaults must run first because initAdapters reads the skip flags; the false initializers
	 * of those flags run before this body and are overwritten here.
	 */
	public DefaultController() {
		setDefaults();
		initAdapters();
	}

	/**
	 * Created on first request and then reused, as in the lazy getters below, so re-running
	 * initAdapters adds existing instances rather than new ones.
	 */
	private ImagingAdapter2ImageIO adapter_ImageIO = null;

	private ImagingAdapter2ImageIO getImageIO() {
		if (adapter_ImageIO == null)
			adapter_ImageIO = ImagingAdapter2ImageIO.factoryMethod();
		return adapter_ImageIO;
	}

	private ImagingAdapter2JAI adapter_JAI = null;

	private ImagingAdapter2JAI getJAI() {
		if (adapter_JAI == null)
			adapter_JAI = ImagingAdapter2JAI.factoryMethod();
		return adapter_JAI;
	}

	private ImagingAdapter2Sanselan adapter_Sanselan = null;

	private ImagingAdapter2Sanselan getSanselan() {
		if (adapter_Sanselan == null)
			adapter_Sanselan = ImagingAdapter2Sanselan.factoryMethod();
		return adapter_Sanselan;
	}

	private ImagingAdapter2Vic adapter_Vic = null;

	private ImagingAdapter2Vic getVic() {
		if (adapter_Vic == null)
			adapter_Vic = ImagingAdapter2Vic.factoryMethod();
		return adapter_Vic;
	}

	private ImagingAdapter2Jimi adapter_Jimi = null;

	private ImagingAdapter2Jimi getJimi() {
		if (adapter_Jimi == null)
			adapter_Jimi = ImagingAdapter2Jimi.factoryMethod();
		return adapter_Jimi;
	}

	private ImagingAdapter2MyQT2 adapter_MyQT = null;

	private ImagingAdapter2MyQT2 getMyQT() {
		if (adapter_MyQT == null)
			adapter_MyQT = ImagingAdapter2MyQT2.factoryMethod();
		return adapter_MyQT;
	}

	private ImagingAdapter2ImageLoader adapter_ImageLoader = null;

	private ImagingAdapter2ImageLoader getImageLoader() {
		if (adapter_ImageLoader == null)
			adapter_ImageLoader = ImagingAdapter2ImageLoader.factoryMethod();
		return adapter_ImageLoader;
	}

	/**
	 * The writer getters bypass the skip flags and lists, so they return an adapter even when it
	 * is excluded from both lists.
	 */
	public JPEGWriter getJPEGWriter() {
		return getImageIO();
	}

	public TIFFWriter getTIFFWriter() {
		return getJimi();
	}

	public PNGWriter getPNGWriter() {
		return getImageIO();
	}

	/**
	 * Prints the entries of the list getAdapters returns, numbered from 1, and throws the same
	 * Error on an unknown platform.
	 */
	public void dump() {
		Debug.debug(getClass().getName());
		Vector v = getAdapters();
		for (int i = 0; i < v.size(); i++) {
			Debug.debug((i + 1) + ": " + v.get(i));
		}
		Debug.debug();
	}

	/**
	 * Scans the second list, not the one getAdapters returns, and answers true at the first
	 * adapter that accepts the file.
	 */
	public boolean isSupportedImageType(File file) {
		if (noIccFilesAdaptors == null || iccFilesAdaptors == null)
			throw new Error("Unknown Platform");
		Vector adapters = noIccFilesAdaptors;

		for (int i = 0; i < adapters.size(); i++) {
			ImagingAdapter2 adapter = (ImagingAdapter2) adapters.get(i);
			if (adapter.acceptFileType(file))
				return true;
		}
		return false;
	}

	/**
	 * Both overloads end in getAdapters(File, boolean), which ignores its arguments, so this
	 * returns the same list as getAdapters().
	 */
	public Vector getTransparencyAdapters() {
		return getAdapters(null, true);
	}

	public Vector getAdapters() {
		return getAdapters(null, false);
	}

	private Vector iccFilesAdaptors = null; // Travel throw all adaptors
	private Vector noIccFilesAdaptors = null; // Travel throw the same adaptors

	/**
	 * Example: on platform 1 with architecture 2, skipQT is false and skipImageLoader true; on
	 * platform 2, skipImageLoader is false and skipQT true. Vic and Sanselan start skipped
	 * everywhere.
	 */
	private void setDefaults() {
		skipVic = true;
		skipImageIO = false;
		skipJimi = false;
		skipQT = (PortingLite.getPlatform() == 1
				&& PortingLite.getArchitecture() == 2) ? false : true;
		skipImageLoader = (PortingLite.getPlatform() == 2) ? false : true;
		skipSanselan = true;
		skipJAI = false;
	}

	/**
	 * Each call replaces both lists with new Vectors, so a list handed out earlier keeps its old
	 * contents. A platform other than 1 or 2 matches neither branch, leaving both lists null after
	 * construction so the public lookups throw.
	 */
	private void initAdapters() {
		// Platform 1 never includes Vic and gives both lists the same order; with defaults on
		// architecture 2 that is ImageIO, MyQT, Jimi, JAI.
		if (PortingLite.getPlatform() == 1) {
			iccFilesAdaptors = new Vector(10);
			// With new adapters first
			if (!skipImageIO)
				iccFilesAdaptors.add(getImageIO());
			if (!skipImageLoader)
				iccFilesAdaptors.add(getImageLoader());
			if (!skipQT)
				iccFilesAdaptors.add(getMyQT());
			if (!skipSanselan)
				iccFilesAdaptors.add(getSanselan());
			if (!skipJimi)
				iccFilesAdaptors.add(getJimi());
			if (!skipJAI)
				iccFilesAdaptors.add(getJAI());

			noIccFilesAdaptors = new Vector(10);
			if (!skipImageIO)
				noIccFilesAdaptors.add(getImageIO());
			if (!skipImageLoader)
				noIccFilesAdaptors.add(getImageLoader());
			if (!skipQT)
				noIccFilesAdaptors.add(getMyQT());
			if (!skipSanselan)
				noIccFilesAdaptors.add(getSanselan());
			if (!skipJimi)
				noIccFilesAdaptors.add(getJimi());
			if (!skipJAI)
				noIccFilesAdaptors.add(getJAI());
		}
		// Platform 2 never includes MyQT; of this first list, the defaults keep ImageIO,
		// ImageLoader, Jimi, JAI.
		if (PortingLite.getPlatform() == 2) {
			iccFilesAdaptors = new Vector(10);
			// With new adapters first
			if (!skipImageIO)
				iccFilesAdaptors.add(getImageIO());
			if (!skipImageLoader)
				iccFilesAdaptors.add(getImageLoader());
			if (!skipVic)
				iccFilesAdaptors.add(getVic());
			if (!skipSanselan)
				iccFilesAdaptors.add(getSanselan());
			if (!skipJimi)
				iccFilesAdaptors.add(getJimi());
			if (!skipJAI)
				iccFilesAdaptors.add(getJAI());

			// The second list puts ImageLoader ahead of ImageIO and moves Vic and Sanselan to the
			// end, giving ImageLoader, ImageIO, Jimi, JAI under defaults.
			noIccFilesAdaptors = new Vector(10);
			if (!skipImageLoader)
				noIccFilesAdaptors.add(getImageLoader());
			if (!skipImageIO)
				noIccFilesAdaptors.add(getImageIO());
			if (!skipJimi)
				noIccFilesAdaptors.add(getJimi());
			if (!skipJAI)
				noIccFilesAdaptors.add(getJAI());
			if (!skipVic)
				noIccFilesAdaptors.add(getVic());
			if (!skipSanselan)
				noIccFilesAdaptors.add(getSanselan());
		}
	}

	/**
	 * The file and transparency arguments are not consulted; the null check fails only when the
	 * platform matched neither branch of initAdapters.
	 */
	public Vector getAdapters(File file, boolean transparency) {
		if (noIccFilesAdaptors == null || iccFilesAdaptors == null)
			throw new Error("Unknown Platform");

		return iccFilesAdaptors;
	}

	private boolean skipVic = false;
	private boolean skipImageIO = false;
	private boolean skipJimi = false;
	private boolean skipQT = false;
	private boolean skipImageLoader = false;
	private boolean skipSanselan = false;
	private boolean skipJAI = false;

	/**
	 * This and the following skip setters rebuild both lists right away, so changing several flags
	 * rebuilds once per call.
	 */
	public void setSkipImageIO(boolean skipImageIO) {
		this.skipImageIO = skipImageIO;
		initAdapters();
	}

	public void setSkipJimi(boolean skipJimi) {
		this.skipJimi = skipJimi;
		initAdapters();
	}

	public void setSkipImageLoader(boolean skipImageLoader) {
		this.skipImageLoader = skipImageLoader;
		initAdapters();
	}

	public void setSkipQT(boolean skipQT) {
		this.skipQT = skipQT;
		initAdapters();
	}

	public void setSkipVic(boolean skipVic) {
		this.skipVic = skipVic;
		initAdapters();
	}

	public void setSkipSanselan(boolean skipSanselan) {
		this.skipSanselan = skipSanselan;
		initAdapters();
	}
}
