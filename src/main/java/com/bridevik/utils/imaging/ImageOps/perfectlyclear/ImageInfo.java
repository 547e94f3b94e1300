/*
 * Converts between a TYPE_INT_RGB BufferedImage and a packed byte buffer of three bytes per pixel
 * in red, green, blue order, which it wraps in a PerfectlyClearImageTransfer for the enhancement
 * call.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/*
 * Class that translates the different RGB formats for the pixel-related data
 */
public class ImageInfo
{
  int width;
  int height;
  int rowBytes;
  int columnBytes;
  byte[] imagePixels;
  
  PerfectlyClearImageTransfer it  = null; 
  
  public ImageInfo(BufferedImage image)
  {
	  this.imageToInfo(image);
  }

  public int getWidth()
  {
	return width;
  }

  public int getHeight()
  {
	return height;
  }

  public int getRowBytes()
  {
	  return rowBytes;
  }

  public int getColumnBytes()
  {
	  return columnBytes;
  }  

  public byte[] getImagePixels()
  { 
	  return imagePixels;
  } 
  
  public PerfectlyClearImageTransfer getPerfectlyClearImageTransfer()
  {
	  it= new PerfectlyClearImageTransfer(this) ;
	return it; 
  }
  
  
  /**
   * Each int pixel becomes three bytes; for example, 0x00AABBCC yields AA, BB, CC, and the top
   * byte is dropped. The cast needs a raster backed by DataBufferInt.
   */
  private void imageToInfo(BufferedImage image)
  {  
	  	width=image.getWidth();
	  	height=image.getHeight();
	  	columnBytes=3; 
	    rowBytes = width*3; 
	    imagePixels = new byte[3*width*height  ];
	    int[] pixels  = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
	    for(int i =0;i<pixels.length;i++)  
	    {
	    	imagePixels[i*3]=(byte)((pixels[i]>>16) & 0xff); 
	    	imagePixels[i*3+1]=(byte)((pixels[i]>>8)  & 0xff);
	    	imagePixels[i*3+2]=(byte)(pixels [i]  & 0xff);  
	    } 
  }
  
  /**
   * Reads the pixels back from the transfer object, so getPerfectlyClearImageTransfer must have
   * been called first. The masks undo byte sign extension, so byte 0xAA (-86) shifted left by 16
   * still gives 0xAA0000.
   */
  public BufferedImage toBufferedImage()
  {
	  BufferedImage  image   = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
	  imagePixels = it.getPixels();
	  int[] data = new int[width*height];
	  for(int i =0;i<data.length;i++)
	  {
		  		data[i] = ((imagePixels[i*3]<<16) & 0xff0000)+  
		  					((imagePixels[i*3+1]<<8  ) & 0xff00)+  
		  					((imagePixels[i*3+2])&0xff) ;  
	  } 
	  int[] pixels   = (  (DataBufferInt)(image.getRaster().getDataBuffer() )).getData();
	  System.arraycopy(data,0,pixels,0,pixels.length);  			 
	  return image;  	 
  }
  
}
