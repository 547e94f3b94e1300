/*
 * Loads a GIF file into a native Vic image through vic32jni: read the GIF info, allocate an image
 * from its width, length and vbitcount, then load the pixels. It stops at the first nonzero return
 * code, logging each failing step with that code. A pixel-load failure frees the image before
 * throwImageError reports the failing code. GetImageSize reads only the GIF info and uses length
 * as the height.
 */
package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.GifData;
import vic.vic32jni;

/**
 * Class for instantiating an image object based on a GIF file.
 * Methods derived from superclasses contain details on how to use this class.
 *
 */
public class VicGifImage extends VicImage {

    public VicGifImage(String FileName) {
        super(FileName);
    }

    @Override
    public void LoadImage() throws IOException {
        // An already loaded image is not reloaded, so the method does nothing.
        if (!ImageLoaded()) {
            int rcode = 0;
            GifData gifData = new GifData();

            //Read dimensions from image file
            rcode = vic32jni.gifinfo(fImageFileName, gifData);
            if (rcode != 0) {
                Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.gifinfo: '" + fImageFileName + "' (" + rcode + ")");
            }

            // Allocation takes its height from gifData.length and its depth from vbitcount, not
            // from BitsPPixel.
            if (rcode == 0) {
                //Allocate space for the image
                rcode = vic32jni.allocimage(fTheImage, gifData.width, gifData.length, gifData.vbitcount);
                if (rcode != 0) {
                    Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + rcode + ")");
                }

                if (rcode == 0) {
                    // Unlike the BMP loader, the bit depth is recorded only after allocation
                    // succeeds, and from BitsPPixel rather than the allocation depth.
                    fBitsPerPixel = gifData.BitsPPixel;
                    //Load the VIC image
                    rcode = vic32jni.loadgif(fImageFileName, fTheImage);
                    if (rcode != 0) {
                        Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.loadgif: '" + fImageFileName + "' (" + rcode + ")");
                    }

                    if (rcode == 0) {
                        fImageLoaded = true;
                        return;
                    } else { //Unload and return error
                        // A failed loadgif is logged a second time before the image is freed.
                        Debug.debug("VicGifImage.LoadImage e: rcode: " + rcode);
                        vic32jni.freeimage(fTheImage);
                    }
                }
            }

            // Every failed step ends here with its own nonzero code, including a gifinfo failure
            // where nothing was allocated.
            throwImageError("Erorr loading file", fImageFileName, rcode);
        }
    }

    @Override
    public Dimension GetImageSize() throws java.io.IOException {
        int rcode = 0;
        GifData gifData = new GifData();

        //Read dimensions from image file
        rcode = vic32jni.gifinfo(fImageFileName, gifData);

        if (rcode != 0) {
            throwImageError("Erorr in vic.vic32jni.gifinfo", fImageFileName, rcode);
        }

        // The info's length field serves as the image height.
        return new Dimension(gifData.width, gifData.length);
    }
}
