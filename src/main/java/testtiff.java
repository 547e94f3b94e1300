/*
 * Loads test.jpg into a buffer sized from jpeginfoex, writes it as TIFF into memory, copies that
 * memory into a byte array and prints its first eight bytes, then frees the memory block and the
 * image. Each step runs only when the previous returned 0.
 */
import java.io.IOException;

import vic.JpegDataEx;
import vic.imgdes;
import vic.refvar;
import vic.vic32jni;

class testtiff
{
  public static void main( String[] args )
  {
  int rcode=0;
  imgdes cimage = new imgdes();
  JpegDataEx jdata = new JpegDataEx();
  refvar buffaddr = new refvar();

  rcode=vic32jni.enableunicode(1);
  String jfilename="test.jpg";

  rcode=vic32jni.jpeginfoex( jfilename,   /* pathname of jpg file to read */
                         jdata);
  if( rcode==0 )
    {
    rcode=vic32jni.allocimage( cimage,         /* pointer to image buffer descriptor */
                     jdata.width,   /* image pixel width */
                     jdata.length,  /* image pixel length */
                     jdata.vbitcount);      /* image pixel depth */
    if( rcode==0 )
     {
     rcode=vic32jni.loadjpg( jfilename,    /* pathname to jpg file */
                         cimage);      /* pointer to image buffer descriptor */
     if( rcode==0 )
       {
       rcode=vic32jni.savetiftobuffer(buffaddr,cimage,0);
       if( rcode==0 )
         {
         int hmem;
         int size;
         // savetiftobuffer yields only an address, so the size is found by turning it into a
         // handle and asking its size.
         hmem = vic32jni.GlobalPtrHandle(buffaddr.value);
         size = vic32jni.GlobalSize(hmem);
         System.out.println(" hmem = "+hmem+" size = "+size+" buff address = "+buffaddr.value);
         byte[] tiffbuffer = vic32jni.convertbuffertobytearray(buffaddr.value,size);
         // Indexes 0 to 7, so the array must hold at least eight bytes.
         System.out.println(" tiffbuffer = "+tiffbuffer[0]+tiffbuffer[1]+tiffbuffer[2]
              +tiffbuffer[3]+tiffbuffer[4]+tiffbuffer[5]+tiffbuffer[6]+tiffbuffer[7]);
         vic32jni.GlobalFreePtr(buffaddr.value);
         }
       vic32jni.freeimage(cimage);
       }
     }
    }
      System.out.println("press Enter to exit");
    // Runs on every path, so the console stays open until Enter.
    try { System.in.read(); } catch( IOException e ){};
  }
}
