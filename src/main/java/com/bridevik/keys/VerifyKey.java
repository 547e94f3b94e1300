package com.bridevik.keys;

import java.util.Random;

/**
 * Provides methods for Verifying the Key is valid
 * */
public class VerifyKey {

	/**
	 * Returns the Application ID for an applicaiton
	 * @param edition    Edition the PowerCV Applicaiton
	 * @param demoTypeID Demo Type, Date or Copy
	 * */
	public static int GetAppTypeID(int edition, int demoTypeID) {
		// Demo types 1, 3, 4 and 5 map to themselves; any other demo type gives 2 for edition 1
		// and 3 for every other edition.
		return (demoTypeID == 1) ? 1 : (demoTypeID == 3) ? 
				3 : (demoTypeID == 4) ? 4 : 
					(demoTypeID == 5) ? 5 : 
						(edition == 1) ? 2 : 3;
	}
	
	/**
	 * Decodes the Key
	 * @param sKey Key of any length (no dashes)
	 * @return     An array of for strings that contains the all keys from each position in the Key Builder
	 * */
	public static String[] DecodeKey(String sKey) {
		// Splits the stripped key into four groups by taking every fourth character, e.g.
		// "ABCDEFGHIJKLMNOP" gives "AEIM", "BFJN", "CGKO", "DHLP". The stripped key needs at least
		// 16 characters or substring throws StringIndexOutOfBoundsException; characters after the
		// 16th are ignored.
		int loc = 0;
		String[] ret = {"","","",""};
		String key = KeyUtils.stripKey(sKey);
		for (int i=0; i < 4; ++i) {
			loc = i * 4;
			ret[0] += key.substring(loc, loc+1);
			ret[1] += key.substring(loc+1, loc+2);
			ret[2] += key.substring(loc+2, loc+3);
			ret[3] += key.substring(loc+3, loc+4);
		}
		return ret;
	}
	
	/**
	 * Retrieves the Application ID for the given Key
	 * @param key Key to be decoded
	 * @return    Application ID for the PowerCV Applicaiton, or -1 if unknown
	 * */
	public static int AppFromKey(String key) {
		int/*AppID*/ applicationID = -1;
		String[] dekey = DecodeKey(key);
		// The first character of group 3 holds the application id; unknown ids give -1.
		int id = KeyUtils.S2N(dekey[3].substring(0,1));
		applicationID = (id == 1) ? 1 : 
			(id == 3) ? 3 : 
				(id == 4) ? 4 : 
					(id == 5) ? 5 : 
						(id == 2 || id == 3) ? 2 : -1;
		return applicationID;
	}
	
	/** Retrieves the Flavor for the given Key
	 * @return  Application Flavor*/
	public static int FlavorFromKey(String key) {
		int flavor = -1;
		String[] dkey = DecodeKey(key);
		int loc1 = KeyUtils.S2N(dkey[1]);
		// Keeps the last two decimal digits, e.g. 1234 gives 34 and so flavor 2. For a negative
		// value the sign is kept. 0, 20, 40, 60 and anything from 80 up give flavor 0.
		int loc2 = loc1-(loc1/100)*100;
		flavor = (loc2 > 0 & loc2 < 20) ? 1 : 
					(loc2 > 20 & loc2 < 40) ? 2 : 
						(loc2 > 40 & loc2 < 60) ? 3 : 
							(loc2 > 60 & loc2 < 80) ? 4 : 0;
		return flavor;
	}
	
	/** Retrieves the License Type for the given Key
	 * @return  License Type, or -1 if unknown*/
	public static int TypeFromKey(String key) {
		int type = -1;
		String[]dkey = DecodeKey(key);
		int typeID = KeyUtils.S2N(dkey[3].substring(0, 1));
		type = (typeID == 1 || typeID == 2 || typeID == 3 || typeID == 4 || typeID == 5) ? 1 : 
			(typeID == 3) ? 2 : -1;
					return type;
	}
	
	/** Retrieves the Version of an Application from the given Key
	 * @return  Version of the Application*/	
	public static int VersionFromKey(String key) {
		String[]dkey = DecodeKey(key);
		// Characters 2 and 3 of group 3 hold the version in hundreds, e.g. a value of 5 gives 500.
		String ret = dkey[3].substring(2,4);
		int version = KeyUtils.S2N(ret)*100;
		return version;
	}
	
	/** Returns the ValidFor of this key.
	 * @return valid for this key.*/
	public static int ValidForKey(String key) {
		String[]dkey = DecodeKey(key);
		// Character 1 of group 3 holds the ValidFor value.
		String ret = dkey[3].substring(1,2);
		int value = KeyUtils.S2N(ret);
		return value;
	}
	
	/** Returns true if the key matches is can be decoded, returns false if not*/
	public static boolean IsKeyValid(String key, int range)  {
		String[]dkey = DecodeKey(key);
		String sa, sc;
		int d = 0;
		// Checksum over characters 1 to 3 of groups 1, 2 and 3 (nine values). It must equal the
		// number in characters 2 and 3 of group 0.
		for (int a=1; a < 4; ++a) {
			d += KeyUtils.S2N(dkey[1].substring(a, a+1));
			d += KeyUtils.S2N(dkey[2].substring(a, a+1));
			d += KeyUtils.S2N(dkey[3].substring(a, a+1));
		}
		sa = dkey[0].substring(0,2);
		sc = dkey[0].substring(2,4);
		int ckSum = KeyUtils.S2N(sc) ;
		boolean validate = d == ckSum;
		// Characters 0 and 1 of group 0 must appear in the text sequence.
		validate &= KeyUtils.getTextSeq().indexOf(sa) > -1;
		// java.util.Random gives the same sequence for the same seed, so group 1 always yields the
		// same expected group 2 value. range must be positive or nextInt throws
		// IllegalArgumentException.
		Random rand = new Random(KeyUtils.S2N(dkey[1]));
		int num = rand.nextInt(range);
		validate &= KeyUtils.S2N(dkey[2]) == num;
		return validate;
	}
	
	/**
	 * Returns true if the key is valid
	 * @param Key         Key to be decoded
	 * @param AppID       Applicaiton ID, Applicaiton that this key is associated with
	 * @param Version     Version of the software, used to determine the key range
	 * @param FlavorID    Flavor of the software that this key is associated with
	 * @param LicenseType Lock type of the PowerCV software
	 *  */
	public static boolean IsKeyValid(String Key, int/*AppID*/ AppID, int Version, int FlavorID, int LicenseType)  {
		// && stops at the first failed check, so later fields are not decoded. Version only
		// selects the range.
		boolean validDecode = IsKeyValid(Key, KeyUtils.getRange(AppID, Version));
		validDecode = validDecode && AppFromKey(Key) == AppID;
		validDecode = validDecode && FlavorFromKey(Key) == FlavorID;
		validDecode = validDecode && TypeFromKey(Key) == LicenseType;
		// the version encoded in the key is not compared
		return validDecode;
	}
}
