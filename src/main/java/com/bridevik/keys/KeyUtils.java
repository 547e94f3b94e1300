package com.bridevik.keys;

import java.util.Date;
import java.util.Random;

/**
 * Abstract with a private constructor, so it can be neither instantiated nor subclassed from
 * outside.
 */
public abstract class KeyUtils
{
    private KeyUtils()
    {
    }

	//	keys application types
	public static final int kCalendarApp = 1;
	public static final int kDigiLabApp = 2;
	public static final int kPhotoBookApp = 3;
	public static final int kAllInOneBundleApp = 4;
	public static final int kInStoreSystemApp = 5;

	//	Flavor types
	public static final int kNoFlavor = 0;
	public static final int kCalendarHomeFlavor = 1;
	public static final int kCardsHomeFlavor = 2;
	public static final int kCaAndCardsBundleHomeFlavor = 3;
	public static final int kCalAndCardsBundleProFlavor = 4;
	/**
	 * Flavor codes are distinct only within one application type, because these reuse 3 and 4. A
	 * flavor must be compared together with its app.
	 */
	public static final int kPhotoBookBHomeFlavor = 3;
	public static final int kPhotoBookProFlavor   = 4;
	public static final int kAllInOneBundleHomeFlavor = 3;
	public static final int kAllInOneBundleProFlavor  = 4;

	public static final int kInStoreSystemHSamllFlavor = 3;
	public static final int kInStoreSystemLargeFlavor  = 4;

	//	full or limited version
	public static final int kFullVersion = 1;
	public static final int kLimitedVersion = 2;

	//	number of images
	public static final int kDigiLabAppFull = 2;
	public static final int kDigiLabAppBase = 3;

	//	validity range
	public static final int kUnlimited = 0;
	public static final int k14Days = 1;
	public static final int k30Days = 2;
	public static final int kMaxValidityLimit = k30Days;
	
	///////////////////////////////////////


	private static final String stam = new String("AWQSCDERGVBJTUKMLOIUGFDSWERFCVGFDSXZASWERFGTYHUJ");
	/**
	 * Seeded from the current time when the class loads, so the sequence differs between runs.
	 */
	private static Random rnd = new Random(new Date().getTime());

	/**
	 * get a string sequence 
	 * @return stam string sequence 
	 */
	public static String getTextSeq()
	{
		return (stam);
	}
	

	/**
	 * get long random number based on  num
	 *  
	 * @return the first long of a generator seeded with num
	 */
	public static long getRandom(long num)
	{
		// Deterministic: the same num always yields the same long. This lets a stored pair be
		// checked again later.
		return new Random(num).nextLong();		
	}
	
	/**
	 * get the random number generator
	 * @return rnd
	 */
	public static Random getRandom()
	{
		return rnd;		
	}
	
    public static int getRange(int appID, int version)
    {
    	// check if this is a new style key, or an old style key
		boolean newStyle = ((appID == KeyUtils.kPhotoBookApp) || ((appID == KeyUtils.kCalendarApp) && (version >= 300)));
		
		int range = (newStyle ? 8192 : 9999);
		return (range);
    }

	 /**
	  * Left-pads with zeros to padd characters, so N2S(7, 3) gives "007". Longer numbers are not
	  * truncated.
	  */
	 public static String N2S(int i, int padd)
	    {
		String s = N2S(i);
		for (int j = s.length(); j < padd; j++)	// pad with leading zeros if necessary
			{
			s = "0" + s;
			}
		return (new String(s));
	    }
	 

	 public static  String N2S(int i)
	    {
		return(new Integer(i).toString());
		
	    }
	  

	   /**
	    * An empty string gives 0. Other non-numeric text throws NumberFormatException, and null
	    * throws NullPointerException.
	    */
	   public static int S2N(String s)
	    {
		if (s.length() == 0)
			{
			return(0);
			}
		return(new Integer(s).intValue());
		
	    }
	    
	   public static long S2L(String s)
       {
	       if (s.length() == 0)
	           return(0);
	       else
	           return(new Long(s).longValue());
       }
	   
    public static String stripKey( String key )
    {
        return (key.replaceAll("-", ""));
    }

}
