/*
 * Carries what DrawImage needs: encoded image bytes (null makes it load from the PDFInfo's file
 * instead), an optional ICC profile to tag, and the size that sets the scaling.
 */
package com.bridevik.output;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;

/**
 * The PDF Image Information
 */
public class PDFImageInfo
{
	byte [] fImageData	= null;
	ICC_Profile fImageProfile = null;
	Dimension   fSize   = null;
	
	public PDFImageInfo(byte [] theImageData, ICC_Profile theProfile, Dimension theSize) {
		fImageData = theImageData;
		fImageProfile = theProfile;
		fSize   = theSize;
	}
	
	public byte [] getImageData() {
		return fImageData;
	}

	public ICC_Profile getImageProfile() {
		return fImageProfile;
	}
	
	public Dimension getImageSize() {
		return fSize;
	}
}
