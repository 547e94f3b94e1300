/*
 * Reads the header of test.bmp, allocates an image buffer from its width, height and bit depth,
 * loads the bitmap into it and saves it as test.jpg. Each native call returns a code, and each
 * later step runs only when the one before returned 0. A 1-bit image first goes through
 * convert2grayscale, which swaps an 8-bit copy into the caller's own descriptor so main keeps
 * using the same object. displayimgdes prints descriptor fields to trace that swap.
 */
import vic.BITMAPINFOHEADER;
import vic.imgdes;
import vic.vic32jni;

class bmp2jpeg
{
  public static void main( String[] args )
  {
  int rcode=0;
  imgdes timage = new imgdes();
  BITMAPINFOHEADER filedata = new BITMAPINFOHEADER();
  
  // Called before any file name is passed; its code is overwritten by the next call and never
  // checked.
  rcode=vic32jni.enableunicode(1);
  String loadfilename="test.bmp";
  String savefilename="test.jpg";

  rcode=vic32jni.bmpinfo(loadfilename,   /* pathname of bmp file to read */
                         filedata);
  if( rcode==0 )
    {
    // The depth comes from the file header, so the buffer matches the bitmap that loadbmp fills
    // next.
    rcode=vic32jni.allocimage( timage,             /* pointer to image buffer descriptor */
                               filedata.biWidth,    /* image pixel width */
                               filedata.biHeight,     /* image pixel length */
                               filedata.biBitCount);      /* image pixel depth */
    if( rcode==0 )
     {
     System.out.println("Allocation successful, loading bmp file");
     System.out.println("  image width in pixels = " + filedata.biWidth);
     System.out.println("  image length in pixels = " + filedata.biHeight);
     System.out.println("  buffer width in bytes = " + timage.buffwidth);
     rcode=vic32jni.loadbmp( loadfilename,    /* pathname to bmp file */
               timage);      /* pointer to image buffer descriptor */
     if( rcode==0 )
       {
       System.out.println("File load successful, saving jpeg file");
       // bibitcount is read after loadbmp has filled the descriptor; only depth 1 is converted,
       // and any other depth is saved as loaded.
       if( timage.bibitcount==1 )  /* if 1-bit image, convert to 8-bit */
         rcode=convert2grayscale(timage);
       rcode=vic32jni.savejpg( savefilename,   /* pathname to jpg file */
                 timage,     /* pointer to image buffer descriptor */
                 75);       /* jpeg quality */
       System.out.println("Filesave rcode = "+rcode);
       }
     }
    // rcode here is the save result if loading got that far, otherwise the first failing code; the
    // image is freed only when it is 0.
    if( rcode==0 ) vic32jni.freeimage(timage);
    }
  }

    public static void displayimgdes( imgdes rimage)
    {
    System.out.println("     Image buffer address        "+rimage.ibuff);
    System.out.println("     Image area to be processed  "+rimage.stx+", "+rimage.sty
                  +", "+rimage.endx+", "+rimage.endy );
    System.out.println("     Image buffer width in bytes "+rimage.buffwidth);
    System.out.println("     Address of palette          "+rimage.palette);
    System.out.println("     Palette colors              "+rimage.colors);
    System.out.println("     Image type                  "+rimage.imgtype);
    System.out.println("     BITMAPINFOHEADER address    "+rimage.bmh);
    System.out.println("     DIB handle                  "+rimage.hBitmap);
    System.out.println("     Pixel width of image        "+rimage.biwidth);
    System.out.println("     Pixel length of image       "+rimage.biheight);
    System.out.println("     Pixel depth of image        "+rimage.bibitcount);
    }

    /**
     * Returns 0 on success or the first nonzero code; on success rimage afterwards describes the
     * 8-bit image, and on failure rimage is left as it was.
     */
    public static int convert2grayscale( imgdes rimage)
    {
    int rcode;
    imgdes grayimage = new imgdes();
    System.out.println("Converting from 1- to 8-bit");

    rcode=vic32jni.allocimage(grayimage,      /* pointer to 8-bit image buffer descriptor */
               rimage.biwidth,    /* image pixel width */
               rimage.biheight,  /* image pixel length */
               8);       /* 8-bit */
    if( rcode==0 )
      {
      rcode=vic32jni.convert1bitto8bit(rimage,grayimage);
      if( rcode==0 )
        {
        System.out.println("Conversion successful");
        System.out.println("1-bit image:");
        displayimgdes(rimage);
        System.out.println("8-bit image:");
        displayimgdes(grayimage);
        // The 1-bit buffer is freed before the copy, because copyimgdes overwrites rimage's fields
        // and the old buffer would then no longer be reachable through it.
        vic32jni.freeimage(rimage); /* destroy 1-bit image */
        // grayimage is not freed afterwards, since the replaced rimage now describes its buffer
        // and main frees it through timage.
        vic32jni.copyimgdes(grayimage,rimage); /* replace rimage with 8-bit image */
        System.out.println("Replacing original image with:");
        displayimgdes(rimage);
        }
      }
    return rcode;
    }

}
