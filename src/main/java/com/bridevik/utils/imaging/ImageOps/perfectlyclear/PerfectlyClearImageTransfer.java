/*
 * Lays out, as a native structure with packing 8, the image description handed to the enhancement
 * library. It holds width, height, row and column byte counts, then an array of three void
 * pointers into the pixel buffer. The ImageInfo constructor fills the values and pointers before
 * init fixes the layout, while the no-argument constructor leaves the three pointers empty.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt8;

public class PerfectlyClearImageTransfer extends Structure {
	
	private Int d_width = new Int();
	private Int d_height = new Int();
	private Int d_rowBytes = new Int();
	private Int d_columnBytes = new Int();
	private PrimitiveArray data = null;
	private PrimitiveArray image;
	
	public PerfectlyClearImageTransfer() {
		data = new PrimitiveArray(new Parameter [] {
			new Pointer.Void(),
			new Pointer.Void(),
			new Pointer.Void(),
		});
		init(new Parameter [] {
			d_width,
			d_height,
			d_rowBytes,
			d_columnBytes,
			data,
		},
		(short)8);
	}

	public PerfectlyClearImageTransfer(ImageInfo imgInfo) {
		// setValues must run before init so that the data array registered with the structure is
		// the one holding the pixel pointers.
		setValues(imgInfo);
		init(new Parameter [] {
			d_width,
			d_height,
			d_rowBytes,
			d_columnBytes,
			data,
		},
		(short)8);
	}
	
	/**
	 * Copies the four sizes, wraps the pixel bytes as unsigned 8-bit values, then derives three
	 * pointers from the buffer address. Example: with address A the three entries are A, A+1 and
	 * A+2, the first three bytes of the first pixel.
	 */
	public void setValues(ImageInfo imgInfo) {
		setColumnBytesValue(imgInfo.getColumnBytes());
		setRowBytesValue(imgInfo.getRowBytes());
		setWidthValue(imgInfo.getWidth());
		setHeightValue(imgInfo.getHeight());
		byte [] chans = imgInfo.getImagePixels();
		image = new PrimitiveArray(chans, UInt8.class);
		Pointer pointer = new Pointer(image);
		Pointer.Void pixelsPtr = new Pointer.Void();
		pointer.castTo(pixelsPtr);
		// channel pointers at offsets 0, 1 and 2 of the pixel buffer
		data = new PrimitiveArray(new Parameter [] {
			pixelsPtr,
			new Pointer.Void(pixelsPtr.getValue()+1L),
			new Pointer.Void(pixelsPtr.getValue()+2L),
		});
	}
	
	/**
	 * image is set only in setValues, so after the no-argument constructor this throws
	 * NullPointerException.
	 */
	public byte [] getPixels() {
		return image.getBytes();
	}
	
	public Int getWidth() {
		return d_width;
	}

	public long getWidthValue() {
		return d_width.getValue();
	}

	public void setWidthValue(long width) {
		d_width.setValue(width);
	}
	
	public Int getHeight() {
		return d_height;
	}

	public long getHeightValue() {
		return d_height.getValue();
	}

	public void setHeightValue(long height) {
		d_height.setValue(height);
	}
	
	public Int getRowBytes() {
		return d_rowBytes;
	}

	public long getRowBytesValue() {
		return d_rowBytes.getValue();
	}

	public void setRowBytesValue(long rowBytes) {
		d_rowBytes.setValue(rowBytes);
	}

	public Int getColumnBytes() {
		return d_columnBytes;
	}

	public long getColumnBytesValue() {
		return d_columnBytes.getValue();
	}

	public void setColumnBytesValue(long columnBytes) {
		d_columnBytes.setValue(columnBytes);
	}

	
	/**
	 * index selects one of the three channel pointers, 0 to 2.
	 */
	public Parameter getElement(int index) {
		return data.getElement(index);
	}

	public void setElement(int index, Parameter element) {
		data.setElement(index, element);
	}
	
	public Object clone() {
		// The copy starts from an empty instance and takes its values from this one through
		// initFrom.
		PerfectlyClearImageTransfer result = new PerfectlyClearImageTransfer();
		result.initFrom(this);
		return result;
	}
}
