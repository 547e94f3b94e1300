/*
 * Wraps one image for clipboard or drag transfer, offering only the image flavor.
 */
package com.bridevik.framework.utils;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transferable that carries one image, offered as DataFlavor.imageFlavor.
 */
public class ImageSelection implements Transferable {

	private Image fImage;

	public ImageSelection(Image image) {
		fImage = image;
	}

	/**
	 * A new array on each call, so a caller may change it.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	/**
	 * Any other flavor throws UnsupportedFlavorException instead of returning the image.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return fImage;
	}
}
