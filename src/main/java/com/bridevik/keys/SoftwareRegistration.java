package com.bridevik.keys;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Stores activation keys in a settings file in the user app folder. Checks them against app, type,
 * version, flavor and expiry.
 */
public abstract class SoftwareRegistration
{
	private SoftwareRegistration()
	{
	}
	
	public static final int kIgnore = -1;
	
	
	public final static String newline = System.getProperty("line.separator");

	private static final int lineWidth = 50;

	//	the OCR correction sequences for key positions 0 and 4.
	static final String[] optionsc =
		{
			"0",
			"I",
			"l",
			"1",
			"1",
			};

	/**
	 * Paired by index with optionsc, so optionsc[j] is replaced by replacmentsc[j]. Matching
	 * ignores case.
	 */
	static final String[] replacmentsc =
		{
			"O",
			"l",
			"I",
			"l",
			"I",
			};

	//	the OCR correction sequences for the other positions.
	static final String[] optionsn =
		{
			"O",
			"l",
			"I",
			};

	static final String[] replacmentsn =
		{
			"0",
			"1",
			"1",
			};

		
	/**
	 * Detection here is case-sensitive and scans the key with its dashes, while expansion runs on
	 * the stripped key. Positions 0 and 4 therefore count in the dash-free string.
	 */
	private static List generatePossibaleKeys(String key)
	{
		// builds the list of candidate keys; the original key (without dashes) comes first,
		// followed by the OCR corrected variants if any ambiguous characters are present
		List keyList = new Vector(10, 10);
		String sKey = key.replaceAll("-", "");	// strip out the dashes
		keyList.add(sKey);

		boolean found = false;
		for (int i = 0; i < optionsc.length; i++)
		{
			found = found || (key.indexOf(optionsc[i]) > -1);
		}

		// look to see if any sections have 0,O
		for (int i = 0; i < optionsn.length; i++)
		{
			found = found || (key.indexOf(optionsn[i]) > -1);
		}
		if (found)
		{
			// there was something found that we will replace
			// keys holds the possibilities
			generatePossibaleKeys(sKey, 0, keyList);
		}

		return (keyList);
	}

	/**
	 * At each position, every matching substitution is added and expanded from the next position,
	 * and the position is also tried unchanged. The list grows exponentially with the number of
	 * ambiguous characters, and duplicates are not removed.
	 */
	private static void generatePossibaleKeys(String key, int index, List keys)
	{
		if (index < key.length())
		{
			String part = key.substring(index, index + 1);
			String[] useOption = ((index == 0) || (index == 4) ? optionsc : optionsn);
			String[] useReplcment = ((index == 0) || (index == 4) ? replacmentsc : replacmentsn);
			for (int j = 0; j < useOption.length; j++)
			{
				if (part.equalsIgnoreCase(useOption[j]))
				{
					String pos = "";

					if (index > 0)
					{
						pos = pos + key.substring(0, index);
					}
					pos = pos + useReplcment[j];
					if (index + 1 < key.length())
					{
						pos = pos + key.substring(index + 1);
					}

					keys.add(pos);

					generatePossibaleKeys(pos, index + 1, keys);

				}
			}

			generatePossibaleKeys(key, index + 1, keys);
		}
	}

	/**
	 * keyMap must hold "key", "v1" and "v2". A record is considered only when v2 equals the first
	 * value of a generator seeded with v1, as writeKey stores it.
	 */
	private static boolean validKey(Map keyMap, int appID, int appType, int ver, int flavor)
	{
		boolean result = false;

		String realKey = null;

		String theKey = (String) keyMap.get("key");
		long v1 = ((Long) keyMap.get("v1")).longValue();
		long v2 = ((Long) keyMap.get("v2")).longValue();

		if ((theKey != null) && (theKey.length() != 0) && (KeyUtils.getRandom(v1) == v2))
		{
			List keyList = generatePossibaleKeys(theKey);
			for (int i = 0; (i < keyList.size()) && (!result); i++)
			{
				try	{
					realKey = (String) keyList.get(i);
					int app = VerifyKey.AppFromKey(realKey);
					int version = VerifyKey.VersionFromKey(realKey);
					int type = VerifyKey.TypeFromKey(realKey);
					int validFor = VerifyKey.ValidForKey(realKey);
					int flvr = VerifyKey.FlavorFromKey(realKey);
					
					// The key's version gets three versions of slack against ver/100. For example,
					// ver 500 accepts key version 2 or higher.
					boolean versionValid = ((ver == kIgnore) || (version + 3) >= (ver/100));
					// With ver set to kIgnore (-1), calendar keys are checked against the 9999
					// range.
					boolean keyValid = VerifyKey.IsKeyValid(realKey, KeyUtils.getRange(appID, ver));
					boolean appValid = app == appID;
					boolean typeValid = (appType == kIgnore) || (type == appType);
					boolean falvourValid = (flavor == kIgnore) || (flvr == flavor);
					long validity = 0;
					// Unlimited keys never expire. Any code other than 0 or 1 is treated as 30
					// days.
					if (validFor == KeyUtils.kUnlimited)
					{
						validity = kIgnore;
					}
					else if (validFor == KeyUtils.k14Days)
					{
						validity = 14;
					}
					else	// thirty days  kMaxValidityLimit
					{
						validity = 30;
					}
					
					boolean expired = false;
					if (validity > 0)
					{
						// Age is measured from v1, the time the key was stored. A time in the
						// future counts as expired. For example, 14 days is 1,209,600,000 ms.
						long diff = (new Date().getTime()) - v1;
						expired = (diff <= 0 || diff >= (validity * 24 * 60 * 60 * 1000));
					}

					result = keyValid && appValid && typeValid && falvourValid && (!expired);
				}
				catch (Throwable e) // fallthrough - this is not the key
				{
				}
			}
		}
		return result;
	}
	
	private final static File kFileName = new File(BridevikUtils.getUserAppFolder(), "dlprf.prf");
	
	/**
	 * Returns null if the file cannot be loaded. The error is only logged.
	 */
	private static Collection readKeys()
	{
		try	{
			MySettings prop = MySettings.factoryMethod("bookinfo");
			prop.load(kFileName);
			return (prop.getList("klist"));
		}
		catch (Exception e)	{
			Debug.debug("Error in readKeys");
			Debug.debug(e);
		}
		return (null);
	}
	
	/**
	 * Write failures are logged and swallowed, so the caller is not told that the key was not
	 * saved.
	 */
	private static void writedKeys(Collection keyList)
	{
		try	{
			MySettings prop = MySettings.factoryMethod("bookinfo");
			prop.putList("klist", keyList);
			prop.save(kFileName);
		}
		catch (Exception e)	{
			Debug.debug("Error in writedKeys");
			Debug.debug(e);
		}
	}
	
	/**
	 * Duplicates are detected ignoring dashes and case. A new record stores the current time as v1
	 * and the derived check value as v2, which validKey later requires.
	 */
	private static void writeKey(String key)
	{
		// read all the keys in the file
		Collection keyList = readKeys();
		// test if key is in the list
		boolean exists = false;
		for (Iterator it = keyList.iterator(); it.hasNext() && !exists;)
		{
			Map keyMap = (Map)it.next();
			String mapKey = (String)keyMap.get("key");
			exists = KeyUtils.stripKey(mapKey).equalsIgnoreCase(KeyUtils.stripKey(key));
		}
		
		// if it's a new key, try add it
		if (!exists)
		{
			// key is new add to the list
			long s = new Date().getTime();
			MyMap newKeyMap = new MyMap();
			newKeyMap.put("key", key);
			newKeyMap.put("v1", s);
			newKeyMap.put("v2", KeyUtils.getRandom(s));
			keyList.add(newKeyMap);
			writedKeys(keyList);
		}
	}

	//-----------------------------------------------------------
	//	Register a key into system settings.
	//-----------------------------------------------------------
	public static void registerKey(String key)
	{
        writeKey(key);
	}

	/**
	 * Checks if current install has valid registration key for given app.  Any app type, version, flavour is OK.
	 */
	public static boolean hasValidRegistration(int appID)
	{
		// kIgnore skips the type, version and flavor checks. App, key validity and expiry still
		// apply.
		return hasValidRegistration(appID, kIgnore, kIgnore, kIgnore);
	}

	/**
	* checks if system settings have valid activation key.
	*/
	public static boolean hasValidRegistration(int appID, int appType, int ver, int flavor)
	{
		Collection keyList = readKeys();
		return hasValidRegistration(appID, appType, ver, flavor, keyList);
	}
	public static boolean hasValidRegistration(int appID, int appType, int ver, int flavor, Collection keyList)
	{
		boolean result = false;

		// Stops at the first valid record. An empty collection gives false.
		for (Iterator it = keyList.iterator(); it.hasNext() && !result;)
		{
			Map keyMap = (Map) it.next();
			result = result || SoftwareRegistration.validKey(keyMap, appID, appType, ver, flavor);
		}
		return result;
	}

	//-----------------------------------------------------------
	//	Offer the user the option of purchasing and activating the software.
	//-----------------------------------------------------------
	public static boolean handleRegistration(JFrame frame, String swName, int appID)
	{
		boolean result = false;

		Object[] params = new Object[]{swName, PrivateLabelManager.getPartnerName(), "http://www.imaging-vendor.example",};

		// offer the purchase option to the user
		String msg = 
			Messages.getString("SoftwareRegistration.PrintWith", params) + newline + newline
				+ Messages.getWrappedString("SoftwareRegistration.FreeFullVersion1", params, (int) (lineWidth * 1.5)) + newline + newline
				+ Messages.getWrappedString("SoftwareRegistration.FreeFullVersion2", params, (int) (lineWidth * 1.5)) + newline + newline
				+ Messages.getWrappedString("SoftwareRegistration.HowToGetLicence", params, (int) (lineWidth * 1.5));

		String[] options =
			{	
				Messages.getString("SoftwareRegistration.optPurchase"),
				Messages.getString("SoftwareRegistration.optUseFree") };

		int optionN = SwingTools.showOptionDialog(frame, msg, Messages.getString("SoftwareRegistration.PurchaseSW"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
	
		// Anything but the purchase button, including closing the dialog, returns false. A failed
		// purchase reopens this dialog recursively.
		if (optionN != JOptionPane.YES_OPTION)
			result = false;
		else
		{
			// purchase was activated, ask them which route they want to take
			if (!purchaseSoftware(frame, appID))
			{
				// if the purchase step returned false (error or customer cancel), retry
				result = handleRegistration(frame, swName, appID);
			}
			else
			{
				// the user activated the software or purchased it, carry on
				result = true;
			}
		}
		return result;
	}
	
	// return true if the user activated the software, false then they cancelled out
	public static boolean purchaseSoftware(JFrame frame, int appID)
	{
		boolean result = false;

		String[] options =
			{
				Messages.getString("SoftwareRegistration.ActivateSW"),
				Messages.getString("SoftwareRegistration.BuyKeyOnline"),
				Messages.getString("Cancel"), };

		int option =
			SwingTools.showOptionDialog(
				frame,
				Messages.getString("SoftwareRegistration.selectBuyOnline1") + newline + Messages.getWrappedString("SoftwareRegistration.selectBuyOnline2"),
				Messages.getString("SoftwareRegistration.PurchaseSW"),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				options,
				options[1]);

		// YES maps to Activate and NO to Buy online. Cancel or closing the dialog returns false.
		if (option == JOptionPane.YES_OPTION)
		{
			// they want to activate the software
			result = activateSoftware(frame, appID);
		}
		else if (option == JOptionPane.NO_OPTION)
		{
			// they want to buy it online
			Porting.getPorting().openURL(PrivateLabelManager.getBuyUrl());
			
			Debug.brief_pause();
			Debug.brief_pause();
			
			// once they're done buying, activate the software
			result = activateSoftware(frame, appID);
		}
		return result;
	}

	// return true if the user activated the software, false then they cancelled out
	private static boolean activateSoftware(JFrame frame, int appID)
	{
		boolean result = false;

		// they want to activate the software
		String msg = 
			Messages.getWrappedString("SoftwareRegistration.PasteKeyBelow");

		String key =
			SwingTools.showInputDialog(frame, msg, Messages.getString("SoftwareRegistration.ActivateSW"), JOptionPane.PLAIN_MESSAGE);

		// null means the user cancelled. An invalid key prompts again, recursively, until a valid
		// key is entered or the user cancels.
		if (key != null)
		{
			result = validateKey(frame, key, appID);
			if (!result)
				result = activateSoftware(frame, appID);	// ask again until a valid key is entered or the user cancels
		}
		return result;
	}

	private static boolean validateKey(JFrame frame, String regKey, int appID)
	{
		// The trimmed key is stored before it is checked, so an invalid key still ends up in the
		// settings file.
		regKey = regKey.trim();

		SoftwareRegistration.registerKey(regKey);
		// Checks all stored keys, not just this one, with type, version and flavor ignored.
		boolean result = SoftwareRegistration.hasValidRegistration(appID);

		if (result)
			SwingTools.showMessageDialog(frame, Messages.getString("SoftwareRegistration.RegistrationSuccess") + newline + newline);
		else
		{
			Object[] params = new Object[]{ regKey, };
			
			SwingTools.showMessageDialog(frame,
					Messages.getString("SoftwareRegistration.RegistrationFail") + newline + newline 
					+ Messages.getString("SoftwareRegistration.KeyInvalid", params) + newline
					+ Messages.getString("SoftwareRegistration.VerifyKey"));
		}
		return result;
	}
	

}
