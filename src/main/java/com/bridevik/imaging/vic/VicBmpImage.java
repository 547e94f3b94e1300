/*
 * Loads a BMP file into a native Vic image through vic32jni in three steps: read the header,
 * allocate an image of the header's width, height and bit count, then load the pixels. It stops at
 * the first nonzero return code, and each failing step is logged with its code. A pixel-load
 * failure frees the allocated image before throwImageError reports the failing code. GetImageSize
 * reads only the header.
 */
package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.BITMAPINFOHEADER;
import vic.vic32jni;

/**
 * Class for instantiating an image object based on a BMP file.
 * Methods derived from superclasses contain details on how to use this class.
 *
 */
public class VicBmpImage extends VicImage {

    public VicBmpImage(String FileName) {
        super(FileName);
    }

    @Override
    public void LoadImage() throws IOException {
        // An already loaded image is not reloaded, so the method does nothing.
        if (!ImageLoaded()) {
            int rcode = 0;
            BITMAPINFOHEADER bmpData = new BITMAPINFOHEADER();

            rcode = vic32jni.bmpinfo(fImageFileName, bmpData);
            if (rcode != 0) 
                Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.bmpinfo: '" + fImageFileName + "' (" + rcode + ")");


            if (rcode == 0) {
                // The bit depth is recorded before allocation, so it stays set even if a later
                // step fails.
                fBitsPerPixel = bmpData.biBitCount;

                //Allocate space for the image
                rcode = vic32jni.allocimage(fTheImage, bmpData.biWidth, bmpData.biHeight, bmpData.biBitCount);
                if (rcode != 0) 
                    Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + rcode + ")");
                
                if (rcode == 0) {
                    //Load the VIC image
                    rcode = vic32jni.loadbmp(fImageFileName, fTheImage);
                    if (rcode != 0) {
                        Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.loadbmp: '" + fImageFileName + "' (" + rcode + ")");
                    }
                    
                    // Only full success sets the loaded flag and returns; a loadbmp failure frees
                    // the allocated image before falling through to the error.
                    if (rcode == 0) {
                        fImageLoaded = true;
                        return;
                    } else  //Unload and return error
                        vic32jni.freeimage(fTheImage);
                }
            }

            // Every failed step ends here with its own nonzero code; a failing allocimage, for
            // example, passes the allocimage code.
            throwImageError("Erorr loading file", fImageFileName, rcode);
        }
    }

    @Override
    public Dimension GetImageSize() throws java.io.IOException {
        int rcode = 0;
        BITMAPINFOHEADER bmpData = new BITMAPINFOHEADER();

        // Reads only the file header, so it works whether or not the image has been loaded.
        rcode = vic32jni.bmpinfo(fImageFileName, bmpData);

        if (rcode != 0)
            throwImageError("Erorr in vic.vic32jni.bmpinfo", fImageFileName, rcode);
        return new Dimension(bmpData.biWidth, bmpData.biHeight);
    }
}
