/*
 * Source of an image for DrawImage: sized PDF data, backing file, decoded image and opacity.
 */
package com.bridevik.output;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * The PDF Image Information
 */
public interface PDFInfo 
{
	public PDFImageInfo getPDFReadyImage(Dimension theSize);
	public File  getPDFImageName();
	public BufferedImage getImage();
	public float getTranparency();
}
