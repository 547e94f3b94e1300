/*
 * Lazily creates a single platform-specific adaptor for the PerfectlyClear native library and
 * exposes its comprehensive enhancement call. getPerfectlyClearAdaptor builds the adaptor once via
 * factoryMethod, marks the library as initialised and registers a shutdown hook that calls
 * releaseLib. releaseLib resets that state, so the next call creates a new adaptor. Subclasses
 * supply the library calls, and the BufferedImage overload wraps them with ImageInfo conversion in
 * both directions.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.porting.Porting;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.util.EnumItem;

import java.awt.image.BufferedImage;

public abstract class PerfectlyClearAdaptor 
{
	
	private static final String key = "YOUR_PERFECTLYCLEAR_LICENSE_KEY"; 
	
    /**
     * Static, so the loaded library and its function handles are shared by every adaptor instance.
     */
    static  Library _library = null;

    static  Function _initPCLibComprehensive;
    static  Function _releasePCLibComprehensive;
    static  Function _getFeatureCode;
    static  Function _perfectlyClearComprehensive; 

    private static boolean libInited=false;
    private static  PerfectlyClearAdaptor perfectlyClearAdaptor=null;
    
	public static final class Tintcorrection extends EnumItem
	{
	       public Tintcorrection(int value)
	       {
	               super(value);
	       }
	       public static final Tintcorrection TINTCORRECT_DEFAULT               = new Tintcorrection(0);
	       public static final Tintcorrection TINTCORRECT_AGGRESSIVE            = new Tintcorrection(1);
	       public static final Tintcorrection TINTCORRECT_CONSERVATIVE          = new Tintcorrection(2);
	       public static final Tintcorrection TINTCORRECT_STRONGEST             = new Tintcorrection(3);
	}


	public static final class Aggressiveness extends EnumItem
	{
	       public Aggressiveness(int i)
	       {
	               super(i);
	       }

	       public static final Aggressiveness AGGRESSIVENESS_A      = new Aggressiveness(0);
	       public static final Aggressiveness AGGRESSIVENESS_B       = new Aggressiveness(1);
	       public static final Aggressiveness AGGRESSIVENESS_C    = new Aggressiveness(2)  ;
	}

	public static final class Dcfmode extends EnumItem
	{
	       public Dcfmode(int i)
	       {
	               super(i);
	       }

	       public static final Dcfmode DCF_STANDARD = new Dcfmode(0);
	       public static final Dcfmode DCF_VIVID    = new Dcfmode(1);
	       public static final Dcfmode DCF_PORTRAIT = new Dcfmode(2);
	}
    
 	public static PerfectlyClearAdaptor   getPerfectlyClearAdaptor()
	{	
		// If creation throws, libInited stays false, so each later call retries, and the method
		// returns null until creation succeeds.
		if(libInited)
			return perfectlyClearAdaptor;
		try
		{		
		   perfectlyClearAdaptor = factoryMethod(key); 
		   libInited=true;	
		   Runtime.getRuntime().addShutdownHook(new Thread() 
			   {
				   @Override
				   public void run() 
					{ 
					   releaseLib();
					}
				      
				});
		}
		catch (Exception e)
		{
			Debug.debug("failed lo load perfectlyClear  dll");
			Debug.debug(e);
			
		}
		return perfectlyClearAdaptor;
	}
 	
 	public static void releaseLib()
	{	
		 try
		 {	
			 if(libInited)
			 	perfectlyClearAdaptor.ReleaseLibrary();
		 }
		 catch (Exception e)
		 {
				Debug.debug("failed lo release perfectlyClear  dll");
				Debug.debug(e);
		 }
		 finally
		 {
		
			 	// Runs even when release throws, which clears the adaptor and flag so that a
			 	// second releaseLib, such as from the shutdown hook, does nothing.
			 	perfectlyClearAdaptor=null;
			 	libInited=false;	
		 }
	}

 	public static PerfectlyClearAdaptor factoryMethod(String key)
 	{
 		PerfectlyClearAdaptor result=null;
 		// platform 2 is Windows
 		if(Porting.getPorting().getPlatform()==2)
 			result=new PerfectlyClearAdaptorWindows(key);
 		else
 			result=new PerfectlyClearAdaptorMac(key);
 		
 		return result;
 	}

    /**
     * Each constructor runs initLibrary first, and the key constructor then calls InitLibrary with
     * the key, so subclasses must handle both calls during construction.
     */
    public  PerfectlyClearAdaptor()
	{
		initLibrary();
	}
    
    public  PerfectlyClearAdaptor(String key)
	{
		this();
		InitLibrary(key);

	}
    
    public abstract void initLibrary();

    public abstract void InitLibrary( String key);

	public abstract void ReleaseLibrary();

	public abstract int GetFeatureCode();
	

	  //	Perfectly Clear   entry points  :

	  public abstract ImageInfo PerfectlyClearComprehensive( ImageInfo imageIn,
              PerfectlyClearParamBlock params);

	  
	  /**
	   * Converts the image to packed RGB bytes, runs the subclass overload and rebuilds a
	   * TYPE_INT_RGB image; the input must be backed by a DataBufferInt.
	   */
	  public BufferedImage PerfectlyClearComprehensive( BufferedImage bufferedImage,
              PerfectlyClearParamBlock params)
	  {
		  ImageInfo imageInfo = new ImageInfo(bufferedImage);
		  imageInfo=PerfectlyClearComprehensive(imageInfo, params); 
		  return imageInfo.toBufferedImage();
		  
	  }
}
