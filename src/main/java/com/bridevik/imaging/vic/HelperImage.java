/*
 * Abstract base for file-backed images that keeps the file name and a loaded flag for subclasses.
 * It chains their hooks into fixed sequences: load, then scale to a width, then write the
 * BufferedImage as JPEG through Imaging. Subclasses provide loading, dimensions, scaling and the
 * BufferedImage. FreeImage is an empty hook that finalize calls.
 */
package com.bridevik.imaging.vic;

import com.bridevik.imaging.Imaging;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Base class for the Vic image wrappers.
 */
public abstract class HelperImage {

    public HelperImage(String FileName) {
        fImageFileName = FileName;
    }

    public String GetFileName() {
        return fImageFileName;
    }

    abstract public void LoadImage() throws IOException;

    public boolean ImageLoaded() {
        return fImageLoaded;
    }

    /**
     * Loading comes first so that the scale step has image data and dimensions to work from.
     */
    public void LoadScaledImage(int wantedWidth) throws java.io.IOException {
        LoadImage();
        ScaleImage(wantedWidth);
    }

    public void CreateThumbnailFile(String outFile, int wantedWidth, int jpegQuality) throws Exception {
        LoadScaledImage(wantedWidth);
        SaveAsJpeg(outFile, jpegQuality);
    }

    //Which image stretch mode to use ?
    public static final int RESIZEFAST = 0;
    public static final int RESIZEBILINEAR = 1;
    
    //Default to bilinear resizing
	public int GetResizeMode() {
		// Subclasses may override this to return RESIZEFAST.
		return RESIZEBILINEAR;
	}
    
    //Must be provided by inheriting class
	abstract public int GetImageWidth() throws IOException;
	
	abstract public int GetImageHeight() throws IOException;

    public void FreeImage() {
	}

    //Scale an image by amount (1.0 = no scale)
    public int ScaleImage(double amount) throws IOException {
        LoadImage();
        return ScaleImage((int) (amount * GetImageWidth()));
    }

    abstract public int ScaleImage(int wantedWidth)  throws IOException;

    public abstract BufferedImage GetBufferedImage() throws Exception;

    public void SaveAsJpeg(String filename, int JPegQuality) throws Exception
    {
        Imaging.writeImageToJPEG(GetBufferedImage(), new File(filename), JPegQuality);
    }

    protected String fImageFileName;
    /**
     * Subclasses set this once loading succeeds, and ImageLoaded reports it so repeat loads can be
     * skipped.
     */
    protected boolean fImageLoaded = false;

    /**
     * Gives subclasses a last chance to release image data through FreeImage; the JVM does not
     * guarantee when, or whether, finalize runs.
     */
    @Override
    public void finalize() throws Throwable {
        FreeImage();
        super.finalize();
    }
}
