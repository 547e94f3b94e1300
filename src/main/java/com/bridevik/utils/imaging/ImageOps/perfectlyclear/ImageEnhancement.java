/*
 * Runs one enhancement pass over a BufferedImage through the PerfectlyClearAdaptor and keeps a
 * small static cache of recent results. enhanceImage looks up the cache by image (compared with
 * equals) and parameter signature. On a miss it enhances with a clone of the parameters and
 * records the result. Tiny images are skipped, and any failure falls back to returning the input.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is a helper bean that enhances an image using the PerfectlyClear library 
 */
public class ImageEnhancement
{
	/**
	 * Images smaller than this in both dimensions are not enhanced.
	 */
	public static final Dimension minnSize=	new Dimension(36,36);
	
	BufferedImage sourceImage;
	PerfectlyClearParamBlock params; 
	
	/**
	 * Holds lastEnhanced records, oldest first, and can reach five entries, because saveLastResult
	 * trims only once the size exceeds kMaxCache.
	 */
	private static Vector lastResults = new  Vector(5);
    private static final int kMaxCache = 4;
    private static final int kMaxImageSizeCache = 1024*1024;
	
	private  ImageEnhancement(BufferedImage image, PerfectlyClearParamBlock parameters)
	{
		sourceImage= image;
		params= parameters; 
	}
	
	private static class lastEnhanced
	{
		BufferedImage lastEnhancet=null;
		BufferedImage lastResult=null;
		String lastParamsSignature=null; 
		
		public lastEnhanced(BufferedImage enhanced, BufferedImage result, PerfectlyClearParamBlock params)
		{
			lastEnhancet = enhanced;
			lastResult= result;
			lastParamsSignature= params.GetSignature();
		}
		
		public BufferedImage getResult(BufferedImage image, PerfectlyClearParamBlock params)
		{
			BufferedImage result=null;
			// The stored signature was taken when the entry was saved, so later edits to that
			// params object do not change the key; the signatures are compared ignoring case.
			if( image.equals(lastEnhancet) && params.GetSignature().equalsIgnoreCase( lastParamsSignature))
				result=lastResult; 
			return result;			 
		}
	}
	
	private static BufferedImage getLastResult(BufferedImage image, PerfectlyClearParamBlock params)
	{
		BufferedImage result=null;
		for(Iterator it =lastResults.iterator();it.hasNext() && result==null;)
			result = ((lastEnhanced)it.next()).getResult(image,params);
		return result;
	}
	
	private static void saveLastResult(BufferedImage enhanced, BufferedImage result, PerfectlyClearParamBlock params)
	{
		// Images above 1024*1024 pixels are never stored and evict the oldest entry instead; for
		// example, 1200x1000 = 1,200,000 pixels counts as large.
		boolean largeImage= enhanced.getWidth()*enhanced.getHeight()>kMaxImageSizeCache;
		if(lastResults.size()>kMaxCache || (largeImage && lastResults.size()>0))
			lastResults.removeElementAt(0);
		if(! largeImage)
			lastResults.add(new lastEnhanced(enhanced,result,params));
	}
	
	public static BufferedImage enhanceImage(BufferedImage image, PerfectlyClearParamBlock params)
	{
		BufferedImage result=image; 
		BufferedImage lastResult = getLastResult(image,params);
		if(lastResult!=null)
			result = lastResult;
		else 
		{
			// The worker gets a clone, so the adaptor sees a fixed copy, while the cache entry is
			// keyed by the caller's block signature.
			ImageEnhancement ih= new ImageEnhancement(image,(PerfectlyClearParamBlock)params.clone());
			result=  ih.enhanceImage();
			saveLastResult( image,result,params);
		} 
		return result;			
	}
	
	private boolean shouldEnhance()
	{
		// Skipped only when both sides are under 36, so a 20x100 image is still enhanced; other
		// formats are converted because ImageInfo reads the raster as DataBufferInt.
		if((sourceImage.getWidth() < minnSize.width
				&& sourceImage.getHeight() < minnSize.height))
			return false;
		if(sourceImage.getType()!=BufferedImage.TYPE_INT_RGB)
			sourceImage=BaseImageTransforms.ConvertToRGB(sourceImage);	
		return sourceImage.getType()==BufferedImage.TYPE_INT_RGB;
	}
	
	protected BufferedImage enhanceImage()
	{
		// Captured before shouldEnhance may convert sourceImage, so on a skip or a failure the
		// caller gets back the image exactly as it was passed in.
		BufferedImage result=sourceImage;
 		if(shouldEnhance())
 		{
			try
			{
				result=	PerfectlyClearAdaptor.getPerfectlyClearAdaptor().PerfectlyClearComprehensive(sourceImage,params); 
			}
			catch(Exception e)
			{
				Debug.debug(e.getMessage()); 
			}
			catch(Error er)
			{
				Debug.debug(er.getMessage()); 
			}
 		}
		return result;
	}
	 
}
