package com.dordefen.shared.porting;

import com.dordefen.shared.util.Debug;

/**
 Used to determine various properties of the platform, but this class should only be
 used in a last resort.  It is better to make code OS neutral if possible.
 */
public abstract class PortingLite
{
   public static final int kMac     = 1;
   public static final int kWindows = 2;

   public static final int kIntelArchitecture = 1;
   public static final int kPPCArchitecture = 2;

   private static boolean fOnMacintosh; //on the mac=true, else on windows=false

   static {//static initilization block (executed at class load)
     try
     {
       // Mac detection rests only on whether the "mrj.version" system property is set; any JVM
       // without it reports kWindows.
       fOnMacintosh = System.getProperty("mrj.version") != null;
     }
     catch (Exception e)
     {
       Debug.debug(PortingLite.class,e);
       fOnMacintosh = false;
     }
   }

   public static int getPlatform()
   {
      if(fOnMacintosh)
         return kMac;
      else
         return kWindows;
   }

   public static int getArchitecture()
   {
      // Any os.arch other than "ppc" (case ignored) is reported as kIntelArchitecture.
      String arch = System.getProperty("os.arch");
      //only ppc and intel are told apart

      if(arch.equalsIgnoreCase("ppc"))
         return kPPCArchitecture;
      else
         return kIntelArchitecture;
   }
}
