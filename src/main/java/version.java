/*
 * Prints the library version, split from one returned integer.
 */
import java.io.IOException;

import vic.imgdes;
import vic.vic32jni;

class version
{    
  public static void main( String[] args ) 
  {
  int rcode=0;
  imgdes cimage = new imgdes();

  rcode=vic32jni.enableunicode(1);

  rcode=vic32jni.Victorversion();
  // High bits give major, low byte minor: 1541 gives 6 and 5, printed "6.5".
  int hibyte = rcode>>8;
  int lobyte = rcode&0xFF;
  System.out.println(" Victor Library version = "+hibyte+"."+lobyte);

  System.out.println("press Enter to exit");
    try { System.in.read(); } catch( IOException e ){};
  }
}
