/*
 * Keeps a per-application license key file in the user's application folder and decides from it
 * whether the program may run. Online actions (activate, verify, deactivate) send the key and this
 * machine's MAC address through HTTPUtils and parse the response text into LicenseKeyData. Offline
 * actions write the same request fields to an encrypted .dglp file the user saves, and later
 * import a response file by copying it to the key file's path. Validity decisions go through
 * isValidResponse and validateData, which check MAC address, app name, counts and dates, then
 * expiry and trial limits. Failures are reported through two message fields that each check
 * overwrites, so callers read them right after the call they care about.
 */
package com.bridevik.utils.LicenseKey;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.swing.JComponent;

public class LicenseKeyUtils {
	
	/**
	 * Application names compared against the key's app_name field in validateData; callers pass
	 * one of these as app_name.
	 */
	public final static String app_storeUI = "store_ui"; 
	public final static String app_cards = "cards"; 
	public final static String app_calendars = "calendars"; 
	public final static String app_photobooks = "calendars"; 
	public final static String app_allInOne = "all_in_one"; 
	
	/**
	 * Last general failure message on this instance; many methods overwrite it and isValidResponse
	 * clears it first, so it only describes the most recent call.
	 */
	private String reasonForFailure = "";
	/**
	 * Detail from the key data checks in validateData, parseDate and deactivateLicense; also
	 * cleared at the start of isValidResponse.
	 */
	private String reasonForKeyFailure = "";
	/**
	 * Static, so one setdebugPrintingOn call switches Debug output for every instance.
	 */
	private  static boolean debugPrintingOn = false;

	public File getLicenseKeyFileName() {
		// Built fresh on each call from the user app folder and the application system property
		// plus m.xml, so every method that reads or writes the key uses the same path.
		File keyFile = new File(
				BridevikUtils.getUserAppFolder(),
				System.getProperty("bridevik.application")+"m.xml");
		return keyFile;
	}
	public LicenseKeyData getLicenseKey(String app_name) {
		// Returns the key only when the file exists and mayRun accepts it for app_name; a missing,
		// invalid or deactivated key gives null, with the reason left in the failure fields.
		if (getLicenseKeyFileName().exists()) {
			LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFileName());
			if (lkd != null) {
				if (mayRun(lkd, app_name)) {
					return lkd;
				}
			}
		}
		return null;
	}
	public LicenseKeyData getRawLicenseKey() {
		// Loads without any validation, so an expired or deactivated key is still returned; null
		// only when the file is absent.
		LicenseKeyData lkd = null;
		if (getLicenseKeyFileName().exists()) {
			lkd = new LicenseKeyData(getLicenseKeyFileName());
		}
		return lkd;
	}
	public boolean saveLicenseKey(LicenseKeyData licenseKeyData, boolean overwrite) {
		boolean done = false;
		File keyFile = getLicenseKeyFileName();
		done = saveLicenseKey(licenseKeyData, keyFile, overwrite);
		return done;
	}
	/**
	 * Writes only when the data is non-null and either overwrite is set or no file exists yet;
	 * otherwise returns false without setting a reason.
	 */
	private boolean saveLicenseKey(LicenseKeyData licenseKeyData, File keyFile, boolean overwrite) {
		boolean done = false;
		if (licenseKeyData != null && (overwrite || !keyFile.exists())) {
			try {
				// Reads the existing key file so that its localInfo map is carried into the new
				// data and survives an overwrite.
				LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFileName());
				Map localInfo = lkd.getMap("localInfo");
				if (localInfo != null) {
					licenseKeyData.put("localInfo", localInfo);
				}
				licenseKeyData.saveLicenseKeyData(keyFile);
				done = true;
			} catch (Exception e) {
				reasonForFailure = "could not save file "+keyFile.getAbsolutePath();
				if(debugPrintingOn){
					Debug.debug("saveLicenseKey: "+reasonForFailure);
					Debug.debug(e);
				}
			}
		}
		return done;
	}
	
	/**
	 * After this, getLicenseKey returns null and mayRun(String) returns false until a new key is
	 * saved.
	 */
	public boolean deleteLicenseKeyFile(){
		boolean done = false;
		File keyFile = getLicenseKeyFileName();
		try{
			keyFile.delete();
			done = true;
		} catch (Exception e) {
			reasonForFailure = "could not delete license key file "+keyFile.getAbsolutePath()+" "+e.getMessage();
			if(debugPrintingOn){
				Debug.debug("deleteLicenseKeyFile: + "+reasonForFailure, e);
			}
		}
		return done;
	}

	/**
	 * Builds an activation request for a machine without network access: MAC address, activate
	 * action prefix, activate URL, key, optional user names and job ids, then asks the user where
	 * to save it. userInfo, when given, is read at indexes 0 to 2 as first name, last name and
	 * email, so it needs at least three entries.
	 */
	public File activateLicense_Offline(JComponent parent, Number jobChannelID, String jobID, String key, String[] userInfo) {
		MySettings info = MySettings.factoryMethod();
		info.put("macAddress", Porting.getPorting().getMacAddress());
		info.put("action_prefix", LicenseKeyData.activateActionName);
		info.put("baseURL", activateSoftwareKeyUrl);

		if (userInfo != null) {
			if (userInfo[0] !=null) info.put("firstname", userInfo[0]);
			if (userInfo[1] !=null) info.put("lastname", userInfo[1]);
			if (userInfo[2] !=null) info.put("email", userInfo[2]);
		}
		info.put("key",key);
		if (jobChannelID != null)
			info.put("job_channel_id", jobChannelID);
		if (jobID != null)
			info.put("job_id", jobID);

		// A null choice means the user cancelled; the method then returns null without a failure
		// reason.
		File activationFile = MyJFileChooser.saveFile(parent);
		File result = null;

		if (activationFile != null) {
			// The suffix is appended to the name the user chose, so req becomes req.dglp in the
			// same folder.
			File newFile = new File(activationFile.getParentFile(), activationFile
					.getName()
					+ ".dglp");

			try {
				// Written through EncryptedFileOutputStream, so the request file is not stored as
				// plain settings text.
				EncryptedFileOutputStream stream = new EncryptedFileOutputStream(newFile);
				info.save(stream);

				result = newFile;
			} catch (Exception e) {
				reasonForFailure = "Error saving offline activation license request file.\n\n" + e.getMessage();
				if(debugPrintingOn){
					Debug.debug(reasonForFailure);
				}
			}
		}

		return result;
	}

	/**
	 * Imports a server response for an offline activation: the chosen file is copied into the key
	 * folder under the key file's name, then read back through getLicenseKey. Returns null when
	 * the user cancels or the imported key fails mayRun for app_name.
	 */
	public LicenseKeyData importOfflineActivation(JComponent parent, final String app_name) {
		LicenseKeyData result = null;
		File f = MyJFileChooser.openFile(parent);
		if (f != null) {
			try {
				MyFileSystem myFs = new MyFileSystem();
				myFs.copy_to_folder(f, getLicenseKeyFileName().getParentFile(), new MyFileSystem.RenamingFilter() {
					// Ignores the source name and answers the key file name, so whatever the user
					// picked lands at the path getLicenseKeyFileName gives.
					public String filter(String s) {
						return getLicenseKeyFileName().getName();
					}
				});
				result = getLicenseKey(app_name);
			} catch (Exception e) {
				reasonForFailure = "error reading offline activation license file " + e.getMessage();
				if(debugPrintingOn){
					Debug.debug("importOfflineActivation: "+reasonForFailure);
					Debug.debug(e);
				}
			}
		}
		return result;
	}
	
	/**
	 * Writes the stored key data plus the verify action prefix, verify URL and optional job ids to
	 * an encrypted .dglp request file; the additions stay in memory and the key file is not
	 * rewritten.
	 */
	public File verifyLicense_Offline(JComponent parent, Number jobChannelID, String jobID) {
		
		File result = null;
		
		LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFileName());
		if(lkd == null){
			reasonForFailure = "No License file - must first activate license";
			return result;
		}
		lkd.put("action_prefix", LicenseKeyData.verifyActionName);
		lkd.put("baseURL", verifySoftwareKeyUrl);
		
		if (jobChannelID != null)
			lkd.put("job_channel_id", jobChannelID);
		
		if (jobID != null)
			lkd.put("job_id", jobID);
		
		// Cancelling the save dialog returns null.
		File verifyFile = MyJFileChooser.saveFile(parent);
		
		if (verifyFile != null) {
			
			File newFile = new File(verifyFile.getParentFile(), verifyFile.getName() + ".dglp");
			
			try {
				EncryptedFileOutputStream stream = new EncryptedFileOutputStream(newFile);
				
				lkd.save(stream);
				result = newFile;
				
			} catch (Exception e) {
				reasonForFailure = "Error saving offline verify license file.\n\n" + e.getMessage();
			}
		}
		
		return result;
		
	}
	
	/**
	 * Same import as importOfflineActivation for a verify response; returns null at once on
	 * cancel, else the key only if mayRun accepts it.
	 */
	public LicenseKeyData importOfflineVerification(JComponent parent, final String app_name) {
		LicenseKeyData result = null;
		File f = MyJFileChooser.openFile(parent);
		if(f == null) return null;
		
		try {
			MyFileSystem myFs = new MyFileSystem();
			myFs.copy_to_folder(f, getLicenseKeyFileName().getParentFile(), new MyFileSystem.RenamingFilter() {
				public String filter(String s) {
					return getLicenseKeyFileName().getName();
				}
			});
			result = getLicenseKey(app_name);
		} catch (Exception e) {
			reasonForFailure = "error reading offline verify license file " + e.getMessage();
			if(debugPrintingOn){
				Debug.debug("importOfflineActivation: " + reasonForFailure);
				Debug.debug(e);
			}
		}
		return result;
	}
	
	/**
	 * Unlike the other offline requests, this one also changes the local key: once the request
	 * file is written, the key is marked deactivated and saved.
	 */
	public File deactivateLicense_Offline(JComponent parent, Number jobChannelID, String jobID) {
		File result = null;
		LicenseKeyData lkd = new LicenseKeyData(getLicenseKeyFileName());
		
		if(lkd == null) {
			reasonForFailure = "No License file";
			return result;
		}
		
		lkd.put("action_prefix", LicenseKeyData.deactivateActionName);
		lkd.put("baseURL", deactivateSoftwareKeyUrl);
		
		if (jobChannelID != null)
			lkd.put("job_channel_id", jobChannelID);
		if (jobID != null)
			lkd.put("job_id", jobID);
		
		File deactivateFile = MyJFileChooser.saveFile(parent);
		
		if (deactivateFile != null) {
			File newFile = new File(deactivateFile.getParentFile(), deactivateFile.getName() + ".dglp");
			try {
				EncryptedFileOutputStream stream = new EncryptedFileOutputStream(newFile);
				
				lkd.save(stream);
				result = newFile;
				
				// Setting ACTION to the deactivate name is what makes mayRun refuse this key from
				// now on; the saved copy also keeps the action prefix, URL and job ids added
				// above.
				lkd.put("ACTION", LicenseKeyData.deactivateActionName);
				lkd.put("RESPONSE", "OK");
				// Overwrites the key file; if writing the request file threw, this step is skipped
				// and the key stays usable.
				saveLicenseKey(lkd, true);
			} catch (Exception e) {
				reasonForFailure = "Error saving offline deactivation license file.\n\n" + e.getMessage();
			}
		}
		
		return result;
	}
	
	/**
	 * Online activation that returns the parsed server response without checking or saving it; the
	 * caller decides whether to validate it and call saveLicenseKey.
	 */
	public LicenseKeyData activateLicense_GetKeyData(Number job_channel_id, String key, String[] userInfo) {
		return doActivateLicenseKey(job_channel_id, null, userInfo, key, null);
	}
	
	/**
	 * Endpoints for the three online actions; the same values are stored as baseURL in the offline
	 * request files.
	 */
	private static String activateSoftwareKeyUrl = "http://transact.licensing.example/Transaction/ActivateSoftwareKey.asp";
	private static String verifySoftwareKeyUrl = "http://transact.licensing.example/Transaction/VerifySoftwareKey.asp";
	private static String deactivateSoftwareKeyUrl = "http://transact.licensing.example/Transaction/DeactivateSoftwareKey.asp";
	/**
	 * Sends the key, MAC address, activate action prefix, optional user info and job ids through
	 * HTTPUtils.handleSoftwareKey and parses the returned text into LicenseKeyData. When
	 * rawResponse is given, the unparsed text is appended to it so isValidResponse(StringBuffer,
	 * ...) can parse it again later. result_ptr is passed but not read here.
	 */
	private LicenseKeyData doActivateLicenseKey(Number job_channel_id, String job_id, String[] userInfo, String key, StringBuffer rawResponse) {
		String macAddress = Porting.getPorting().getMacAddress();
		String baseURL = activateSoftwareKeyUrl;
		String action_prefix = LicenseKeyData.activateActionName;
		StringPointer result_ptr = new StringPointer();

		HTTPUtils httpUtils = new HTTPUtils();
		String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, userInfo, key, macAddress, action_prefix, result_ptr, debugPrintingOn);

		LicenseKeyData licenseKeyData = new LicenseKeyData(response);
		
		if (rawResponse != null)
			rawResponse.append(response);
		
		return licenseKeyData;
	}
	/**
	 * deactivates the license at the server side, so that a later verification will fail,
	 * and on success stores the returned key data in the local licence key file,
	 * which marks it as un-usable locally
	 */
	public boolean deactivateLicense(String app_name, String job_id){
		// Works from the raw key, so a key that would fail mayRun can still be deactivated as long
		// as it has a KEY value.
		boolean result = false;
		
		LicenseKeyData lkd = getRawLicenseKey();
		if (lkd!= null && lkd.getString("KEY")!=null) {
			
			LicenseKeyData nlkd = deactivateLicenseKey(new Integer(PrivateLabelManager.getJobChananID()), job_id, lkd.getString("KEY"), null);
			
			if (nlkd != null) {
				// Only a RESPONSE equal to OK, ignoring case, counts; the response is saved
				// without going through validateData.
				if (nlkd.get("RESPONSE") != null && ((String)nlkd.get("RESPONSE")).equalsIgnoreCase("OK")) {
					// deactivate succeeded, keep the returned key data locally
					saveLicenseKey(nlkd, true);
					result = true;
				}else{
					// reasonForKeyFailure gets the server's RESPONSE text when one is present,
					// otherwise it keeps its earlier value.
					reasonForFailure = "deactivate failure";
					if(nlkd.get("RESPONSE")!=null)
						reasonForKeyFailure = "deactivate response: "+nlkd.getString("RESPONSE");
					if(debugPrintingOn){
						Debug.debug("Deactivate: reasonForFailure - "+reasonForFailure);
						Debug.debug("Deactivate: reasonForKeyFailure - "+reasonForKeyFailure);
					}
				}
			}else{
				reasonForFailure = "deactivate no response";
				if(debugPrintingOn){
					Debug.debug("Deactivate: reasonForFailure - "+reasonForFailure);
					Debug.debug("Deactivate: reasonForKeyFailure - "+reasonForKeyFailure);
				}
			}
		}else{
			reasonForFailure = "no licence key";
			if(debugPrintingOn){
				Debug.debug("Deactivate: "+reasonForFailure);
			}
		}
		return result;
	}
	
	/**
	 * Same request as doActivateLicenseKey but with the deactivate URL and action prefix and no
	 * user info.
	 */
	private LicenseKeyData deactivateLicenseKey(Number job_channel_id, String job_id, String key, StringBuffer rawResponse) {
		String macAddress = Porting.getPorting().getMacAddress();
		String baseURL = deactivateSoftwareKeyUrl;
		String action_prefix = LicenseKeyData.deactivateActionName;
		StringPointer result_ptr = new StringPointer();

		HTTPUtils httpUtils = new HTTPUtils();
		String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, null, key, macAddress, action_prefix, result_ptr, debugPrintingOn);

		LicenseKeyData licenseKeyData = new LicenseKeyData(response);
		
		if (rawResponse != null)
			rawResponse.append(response);
		
		return licenseKeyData;
	}
	
	/**
	 * Online revalidation gated by shouldVerifyKey: when the last verify is recent enough it
	 * returns true without contacting the server; otherwise the verify response decides.
	 */
	public boolean revalidateKey(final String job_id, final String app_name) {
		boolean success = false;
		// The key must first pass mayRun for app_name; a missing, invalid or deactivated key ends
		// here with false.
		LicenseKeyData lkd = getLicenseKey(app_name);
		if(lkd == null){
			reasonForFailure = "no key";
			if(debugPrintingOn){
				Debug.debug("revalidateKey: "+reasonForFailure);
			}
			return success;
		}
		
			if (shouldVerifyKey(lkd)) {
				Number job_channel_id = PrivateLabelManager.getJobChannelID();
				LicenseKeyData nlkd = verifyLicenseKey(job_channel_id, job_id, lkd.getString("KEY"), null);

				if (nlkd != null) {
					// Checked against the response's own ACTION and app_name, so the app name test
					// compares the response with itself.
					success = isValidResponse(nlkd);
					// The response is stamped and saved whether or not it passed, so a rejected
					// response replaces the local key and later mayRun calls see it.
					nlkd.put("LastVerifyAttempt", reparseDate(new Date()));
					saveLicenseKey(nlkd,true);
				} else {
					success = false;
					reasonForFailure = "can't verify the key??? last vefied: "
							+ lkd.getString("LastVerifyDate") + " today: "
							+ new Date().toString();
					if(debugPrintingOn){
						Debug.debug("revalidateKey: "+reasonForFailure);
					}
				}
			} else {
				success = true;
			}		
		return success;
	}
	
	/**
	 * Online verify returning the parsed response without checking or saving it.
	 */
	public LicenseKeyData verifyLicense_GetKeyData(Number job_channel_id, String key) {
		return verifyLicenseKey(job_channel_id, null, key, null);
	}
	
	/**
	 * Same request as doActivateLicenseKey with the verify URL and action prefix and no user info.
	 */
	private LicenseKeyData verifyLicenseKey(Number job_channel_id, String job_id, String key, StringBuffer rawResponse) {
		String macAddress = Porting.getPorting().getMacAddress();
		String baseURL = verifySoftwareKeyUrl;
		String action_prefix = LicenseKeyData.verifyActionName;
		StringPointer result_ptr = new StringPointer();

		HTTPUtils httpUtils = new HTTPUtils();
		String response = httpUtils.handleSoftwareKey(baseURL, job_channel_id, job_id, null, key, macAddress, action_prefix, result_ptr, debugPrintingOn);

		LicenseKeyData licenseKeyData = new LicenseKeyData(response);
		if (rawResponse != null)
			rawResponse.append(response);		
		return licenseKeyData;
	}

	/**
	 * Loads the key file and applies mayRun to it; false when no file exists.
	 */
	public  boolean mayRun(String app_name) {
		boolean may = false;
		File savedFile = getLicenseKeyFileName();
		if(savedFile.exists()){
			LicenseKeyData licenseKeyData = loadKey(savedFile);
			may = mayRun(licenseKeyData, app_name);
		}
		return may;
	}
	
	public  boolean mayRun(LicenseKeyData licenseKeyData, String app_name) {
		boolean may = false;
		// The key must pass isValid with trial checking on and must not carry the deactivate
		// action; a deactivated key can pass validateData through its deactivate branch yet is
		// refused here.
		if (isValid(licenseKeyData,app_name,true) && !licenseKeyData.getString("ACTION").equals(LicenseKeyData.deactivateActionName)) {
				may = true;
		}
		return may;
	}
	
	/**
	 * Counts whole days from tomorrow up to the expiry day, which is the activation date plus
	 * valid_for_days. Without valid_for_days, a key with is_trial 1 gets 30 days and any other key
	 * 365.
	 */
	public int daysLeft(LicenseKeyData keyData) {
		int days = 0;
		Integer valid_for_days = keyData.getInteger("valid_for_days");
		if(valid_for_days == null){
			Integer trial = keyData.getInteger("is_trial");
			if(trial != null && trial.intValue()==1)
				valid_for_days = 30;
			else
				valid_for_days = 365;
		}
		String sActivationDate = keyData.getString("ActivationDate");
		Date activationDate = null;
		if(sActivationDate!=null){
			activationDate = parseDate(sActivationDate);
		}
		Calendar today = new GregorianCalendar();
		// Hour, minute and second are set to zero and one day is added, so counting starts from
		// the next day.
		today.set(Calendar.HOUR,0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.add(Calendar.DAY_OF_MONTH, 1);
		Calendar expirationDate = new GregorianCalendar();
		expirationDate.setTime(activationDate);
		expirationDate.add(Calendar.DAY_OF_MONTH, valid_for_days);
		// Example: activated 10 days ago with 30 valid days, expiry falls 20 days after today's
		// midnight; the loop starts at tomorrow and counts 19 days before reaching it. An expiry
		// on or before tomorrow gives 0.
		if(today.before(expirationDate)){
			Calendar testDate = today;
			while(testDate.before(expirationDate)){
				days++;
				testDate.add(Calendar.DAY_OF_MONTH, 1);
				// The count stops once it passes 365, so at most 366 is returned however long the
				// validity is.
				if(days>365)
					break;
			}
		}
		return days;
	}
	
	public  boolean isValid(LicenseKeyData licenseKeyData, String app_name,boolean checkTrial) {
		// Uses the ACTION stored in the key itself as the expected action.
		return isValidResponse(licenseKeyData,licenseKeyData.getString("ACTION"), app_name, checkTrial);
	}

	private boolean isValidResponse(LicenseKeyData nlkd) {
		return isValidResponse(nlkd, (String)nlkd.get("ACTION"), (String)nlkd.get("app_name"), true);
	}
	
	/**
	 * Parses raw server text, as collected through a rawResponse buffer, and validates it for the
	 * given action.
	 */
	public boolean isValidResponse(StringBuffer rawResponse, String action, String app_name, boolean checkTrial) {
		boolean isValid = false;
		LicenseKeyData lkd = new LicenseKeyData(rawResponse.toString());
		isValid = isValidResponse(lkd, action,app_name,checkTrial);
		return isValid;		
	}
	
	/**
	 * Clears both reason fields, then requires opSuccess for the expected action before running
	 * validateData; the first failing step leaves its message.
	 */
	private boolean isValidResponse(LicenseKeyData licenseKeyData, String action, String app_name, boolean checkTrial) {
		boolean isValid = false;
		
		reasonForFailure="";
		reasonForKeyFailure = "";

		if (licenseKeyData != null) {
			
			if (licenseKeyData.opSuccess(action)) {
				if (validateData(licenseKeyData, app_name, checkTrial)) {
					isValid = true;
				} else {
					if (debugPrintingOn) {
						Debug.debug("isValidResponse: validateData returned fault in licenseKeyData");
						Debug.debug("isValidResponse reasonForFailure - "+reasonForFailure);
						Debug.debug("isValidResponse reasonForKeyFailure - "+reasonForKeyFailure);
					}
				}
			} else {
				reasonForFailure = "action failed";
				reasonForKeyFailure = "expected action=" + action + " license has: " + licenseKeyData.getString("RESPONSE");
				if (debugPrintingOn) {
					Debug.debug("isValidResponse: unecpected action");
					Debug.debug("isValidResponse reasonForFailure - "+reasonForFailure);
					Debug.debug("isValidResponse reasonForKeyFailure - "+reasonForKeyFailure);
				}
			}
		} else {
			reasonForFailure = "no key input";
			if (debugPrintingOn) {
				Debug.debug("isValidResponse: no key input? ");
				Debug.debug("isValidResponse reasonForFailure - "+reasonForFailure);
				Debug.debug("isValidResponse reasonForKeyFailure - "+reasonForKeyFailure);
			}
		}
		
		return isValid;
	}
	
	/**
	 * 29 characters, the length of a sample key made of six groups of four separated by dashes;
	 * KEY must match it exactly.
	 */
	private int expectedKeyLength = "R805-F680-3560-0041-111E-GDXJ".length();
	/**
	 * Days between online verifies, used by shouldVerifyKey: 7 for trial keys and 30 for others.
	 */
	private int verifyDaysForTrial = 7;
	private int verifyDays = 30;
	/**
	 * Days a trial key stays usable after its activation date, checked at the end of validateData
	 * when checkTrial is set.
	 */
	private int trialPeriod = 31;
	/**
	 * checks whether the data supplied in the license key is valid
	 * for keys marked as is-trial, will also check the validity of trial-date (only if checkTrial is true)
	 * the trial period is hard-coded in this lib (ie. not part of the key data)
	 */
	private boolean validateData(LicenseKeyData keyData, String app_name, boolean checkTrial) {
		// Checks run in a fixed order and the first failure returns false with reasonForKeyFailure
		// set: MAC address, app name (skipped for deactivate keys), LatestActivityDate, then key
		// length and counts.
		boolean dataOK = false;
		
		String myMacAddress = Porting.getPorting().getMacAddress();
		String keyMacAddress = (String) keyData.getString("UniqueId");
		// UniqueId must equal this machine's MAC address from Porting, so a key file copied to
		// another machine fails here.
		if (!myMacAddress.equals(keyMacAddress)) {
			reasonForKeyFailure = "Machine MAC address different from key MAC address!";
			if (debugPrintingOn) 
				Debug.debug("validateData: " + reasonForKeyFailure);
			return dataOK;
		}
		
		if(!keyData.getString("ACTION").equals(LicenseKeyData.deactivateActionName)){
			String keyAppName = (String) keyData.getString("app_name");
			if (app_name == null || keyAppName == null || !app_name.equals(keyAppName)) {
				reasonForKeyFailure = "Wrong application! key app name=" + keyAppName + " expecting " + app_name;
				if (debugPrintingOn)
					Debug.debug("validateData: " + reasonForKeyFailure);
				return dataOK;
			}
		}
		
		Integer actCount = keyData.getInteger("ActCount");
		Integer remainingActivations = keyData.getInteger("REMAINING_ACTIVATIONS");
		String sActivationDate = keyData.getString("ActivationDate");
		String sDeactivationDate = keyData.getString("DeactivationDate");
		String sLastVerifyDate = keyData.getString("LastVerifyDate");
		String sReactivationDate = keyData.getString("ReactivationDate");
		String sLatestActivityDate = keyData.getString("LatestActivityDate");
		boolean isTrial = false;
		Integer trial = keyData.getInteger("is_trial");
		if(trial != null && trial.intValue()==1)
			isTrial = true;

		Date activationDate = null;
		// parseDate returns null for a string it cannot read, so a present but unreadable date
		// leaves the Date null while its string is non-null.
		if (sActivationDate != null) {
			activationDate = parseDate(sActivationDate);
		}
		Date deactivationDate = null;
		if (sDeactivationDate != null) {
			deactivationDate = parseDate(sDeactivationDate);
		}
		Date lastVerifyDate = null;
		if (sLastVerifyDate != null) {
			lastVerifyDate = parseDate(sLastVerifyDate);
		}
		Date reactivationDate = null;
		if (sReactivationDate != null) {
			reactivationDate = parseDate(sReactivationDate);
		}

		boolean now = false;
		Date latestActivityDate = null;
		if (sLatestActivityDate != null) {
			latestActivityDate = parseDate(sLatestActivityDate);
		}else{
			reasonForKeyFailure = "LatestActivityDate is null ?";
			if(debugPrintingOn)
				Debug.debug("validateData: " + reasonForKeyFailure);
			return dataOK;
		}
		
		// KEY must have exactly expectedKeyLength characters, and both counts must be present and
		// not negative.
		if (keyData.getString("KEY") == null 
				|| keyData.getString("KEY").length() != expectedKeyLength 
				|| actCount == null 
				|| actCount.intValue() < 0 
				|| remainingActivations == null 
				|| remainingActivations.intValue() < 0) {
			reasonForKeyFailure = "error: illegal key or activations count data";
			if(debugPrintingOn)
				Debug.debug("validateData: " + reasonForKeyFailure);
			return dataOK;
		}

		// A deactivated key is valid only if activations remain, it has no activation, last verify
		// or reactivation date, and its deactivation date is today or in the past; it returns here
		// without the expiry and trial checks.
		if (keyData.getString("ACTION").equals(LicenseKeyData.deactivateActionName)) {
			if ((remainingActivations.intValue() <= 0)
					|| (sActivationDate != null)
					|| (sDeactivationDate == null)
					|| (!isToday(deactivationDate) && !nowIsAfter(deactivationDate))
					|| (sLastVerifyDate != null)
					|| (sReactivationDate != null)) {
				reasonForKeyFailure = "error in deactivation -  remaining activations or error in dates";
				if(debugPrintingOn)
					Debug.debug("validateData: " + reasonForKeyFailure);
				return dataOK;
			} else {
				dataOK = true;
				if(debugPrintingOn)
					Debug.debug("deactivate successful");
				return dataOK;
			}
		}

		// now is true when LatestActivityDate is today; the activate and verify branches then
		// expect their own date to be today, otherwise to lie in the past.
		if (isToday(latestActivityDate))
			now = true;
		
		// Activate and verify keys alike need at least one activation, a KeyId, an ActId and a
		// readable activation date.
		if (actCount.intValue() < 1
				|| keyData.getInteger("KeyId") == null 
				|| keyData.getInteger("ActId") == null 
				|| sActivationDate == null || activationDate == null) {
			reasonForKeyFailure = keyData.getString("ACTION") + ": key is illegal for one of: actCount/keyId/actId/ActivationDate";
			if(debugPrintingOn)
				Debug.debug("validateData: " + reasonForKeyFailure);
			return dataOK;
		} else {
			// Activate: with now, accepted when the activation or reactivation date is today;
			// without it, when the activation date and any reactivation date are past. Each
			// success returns at once.
			if (keyData.getString("ACTION").equals(LicenseKeyData.activateActionName)) {
				if (now) {
					if (isToday(activationDate)) {
						dataOK = true;
						return dataOK;
					} else {
						if(debugPrintingOn)
							Debug.debug("validateData: activation date not today...");
						if (reactivationDate == null || !isToday(reactivationDate)) {
							reasonForKeyFailure = "weird, 'activate now' with activation date = " + sActivationDate
									+ " and reactivation date = " + sReactivationDate
									+ " both are NOT today...";
							if(debugPrintingOn)
								Debug.debug("validateData: " + reasonForKeyFailure);
						} else {
							dataOK = true;
							return dataOK;
						}
					}
				} else {
					if (!nowIsAfter(activationDate)
							|| (reactivationDate != null && !nowIsAfter(reactivationDate))) {
						reasonForKeyFailure = "weird, 'activate (not now)' with activation date = " + sActivationDate
								+ " and reactivation date = " + sReactivationDate
								+ " both are NOT BEFORE today...";
						if(debugPrintingOn)
							Debug.debug("validateData: " + reasonForKeyFailure);
					} else {
						dataOK = true;
						return dataOK;
					}
				}
			} else {
				// Any other action, such as verify, needs a past activation date and a last verify
				// date; with now that date must be today, otherwise past. Only this last case does
				// not return early.
				if (nowIsAfter(activationDate) && lastVerifyDate != null) {
					if (now) {
						if (isToday(lastVerifyDate)) {
							dataOK = true;
							return dataOK;
						} else {
							reasonForKeyFailure = "weird, 'verify now' with last verify date = " + sLastVerifyDate;
							if(debugPrintingOn)
								Debug.debug("validateData: " + reasonForKeyFailure);
						}
					} else{
						if(nowIsAfter(lastVerifyDate)){
							dataOK = true;
						}else{
							reasonForKeyFailure = "weird, 'verify (not now)' with last verify date = " + sLastVerifyDate + " not before 'now'";
							if(debugPrintingOn)
								Debug.debug("validateData: " + reasonForKeyFailure);
						}
					}
				} else {
					reasonForKeyFailure = "activationDate=" + sActivationDate + " not before now, or verifyDate is null";
					if(debugPrintingOn)
						Debug.debug("validateData: " + reasonForKeyFailure);
				}
			}
		}
		
		// Only the verify path with a past last verify date arrives here with dataOK true; every
		// other success has already returned, so the expiry and trial limits apply just to it.
		Number validityDays = keyData.getNumber("valid_for_days");
		// daysLeft returns 0 when expiry is tomorrow or earlier.
		if (dataOK && daysLeft(keyData) <= 0) {
			reasonForKeyFailure = "Key has expired - first activation date ="+ sActivationDate + " key validity period of " + validityDays + " days has ended";
			if (debugPrintingOn)
				Debug.debug("validateData: " + reasonForKeyFailure);	
			dataOK = false;
			return dataOK;
		}

		if (dataOK && checkTrial && isTrial) {
			// Example: activated 40 days ago, activation plus 31 days is 9 days past, so the trial
			// is rejected; activated 20 days ago, that limit is still 11 days ahead.
			Calendar lastDate = new GregorianCalendar();
			lastDate.setTime(activationDate);
			lastDate.add(Calendar.DAY_OF_MONTH, trialPeriod);
			if (nowIsAfter(lastDate)) {
				reasonForKeyFailure = "Trial period of " + trialPeriod + " days ended (first activated on "+ "" + sActivationDate + ")";
				if(debugPrintingOn)
					Debug.debug("validateData: " + reasonForKeyFailure);
				dataOK = false;
				return dataOK;
			}
		}

		return dataOK;
	}

	/**
	 * Formats in local time as month/day/year hour:minute:second followed by AM or PM, without
	 * zero padding; 14:05:09 prints its time as 2:5:9 PM. Used only for LastVerifyAttempt.
	 */
	private String reparseDate(Date date) {
		String result = (date.getMonth() + 1) + "/" + date.getDate() + "/"
				+ (date.getYear() + 1900) + " " + (date.getHours() % 12) + ":"
				+ date.getMinutes() + ":" + date.getSeconds() + " "
				+ (date.getHours() >= 12 ? "PM" : "AM");
		return result;
	}

	/**
	 * Reads only the part before the first space as month/day/year; the time is dropped and the
	 * result is local midnight of that day. No space, a non-numeric part, a month outside 1..12, a
	 * day outside 1..31 or a year before 2009 gives null.
	 */
	private Date parseDate(String dateTime) {
		Date parsedDate = null;
		try {
			int index = dateTime.indexOf(" ");
			if (index > 0) {
				String dateOnly = dateTime.substring(0, index);
				String[] splits = dateOnly.split("/");
				int month = -1;
				int day = -1;
				int year = -1;
				if (splits != null && splits.length == 3) {
					month = new Integer(splits[0]).intValue();
					day = new Integer(splits[1]).intValue();
					year = new Integer(splits[2]).intValue();
					// A year below 1000, such as 15, is taken as 2000 plus that number.
					if (year < 1000)
						year += 2000;
				}
				if (month >= 1 && month <= 12 && day >= 1 && day <= 31 && year >= 2009) {
					Calendar dDate = new GregorianCalendar();
					dDate.set(Calendar.YEAR, year);
					dDate.set(Calendar.MONTH, (month - 1));
					dDate.set(Calendar.DAY_OF_MONTH, day);
					dDate.set(Calendar.HOUR_OF_DAY, 0);
					dDate.set(Calendar.MINUTE, 0);
					dDate.set(Calendar.SECOND, 0);
					parsedDate = dDate.getTime();
				} else {
					reasonForKeyFailure = "bogus date format... " + dateTime;
					if (debugPrintingOn)
						Debug.debug("parseDate: " + reasonForKeyFailure);
				}
			}
		} catch (Exception e) {
			reasonForKeyFailure = "bogus date input... " + dateTime + " exception message = " + e.getMessage();
			if(debugPrintingOn)
				Debug.debug("parseDate: " + reasonForKeyFailure);
		}

		return parsedDate;
	}

	/**
	 * true means an online verify is due: when there is no key, no readable LastVerifyDate, or
	 * when the last verify date plus the verify period has reached today.
	 */
	public boolean shouldVerifyKey(LicenseKeyData keyData) {
		boolean shouldVerify = true;
		if (keyData == null)
			return shouldVerify;

		String sLastVerifyDate = keyData.getString("LastVerifyDate");
		boolean isTrial = Integer.valueOf(1).equals(keyData.getInteger("is_trial")); 
		
		Date lastVerifyDate = null;
		if (sLastVerifyDate != null && sLastVerifyDate.length() > 0) { // sLastVerifyDate may be empty
			lastVerifyDate = parseDate(sLastVerifyDate);
		}
		if (lastVerifyDate != null) {
			int verifyPeriod = verifyDaysForTrial;
			if(!isTrial)
				verifyPeriod = verifyDays;
			Calendar verifyDate = new GregorianCalendar();
			verifyDate.setTime(lastVerifyDate);
			verifyDate.add(Calendar.DAY_OF_MONTH, verifyPeriod);
			// Example: a non-trial key verified 10 days ago gives a date 20 days ahead, so no
			// verify is needed; verified 30 days ago, that date is today and a verify is due. A
			// trial key uses 7 days instead.
			if (!isToday(verifyDate) && nowIsBefore(verifyDate)) {
				shouldVerify = false;
			}
		}
		return shouldVerify;
	}

	private boolean isToday(Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return isToday(other);
	}

	/**
	 * Same day means same year and day of year in the default time zone; the time of day is
	 * ignored.
	 */
	private boolean isToday(Calendar other) {
		Calendar now = new GregorianCalendar();
		
		int yearNow = now.get(Calendar.YEAR);
		int dayOfYearNow = now.get(Calendar.DAY_OF_YEAR);
		
		int yearOther = other.get(Calendar.YEAR);
		int dayOfYearOther = other.get(Calendar.DAY_OF_YEAR);
		
		if (yearOther == yearNow && dayOfYearOther == dayOfYearNow) {
			return true;
		}
		return false;
	}

	private boolean nowIsBefore(Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return nowIsBefore(other);
	}

	/**
	 * Strict comparison with the current moment; an equal instant counts as neither before nor
	 * after.
	 */
	private boolean nowIsBefore(Calendar other) {
		Calendar now = new GregorianCalendar();
		if (now.before(other)) {
			return true;
		}
		return false;
	}

	private boolean nowIsAfter(Date theDate) {
		Calendar other = new GregorianCalendar();
		other.setTime(theDate);
		return nowIsAfter(other);
	}

	private boolean nowIsAfter(Calendar other) {
		Calendar now = new GregorianCalendar();
		if (now.after(other)) {
			return true;
		}
		return false;
	}

	/**
	 * Loads without checks, like getRawLicenseKey but for any given file.
	 */
	public LicenseKeyData loadKey(File savedFile) {
		LicenseKeyData keyData = new LicenseKeyData(savedFile);
		return keyData;
	}

	/**
	 * Reports the message left by the latest failing step on this instance.
	 */
	public String getReasonForFailure() {
		return reasonForFailure;
	}

	public String getReasonForKeyFailure() {
		return reasonForKeyFailure;
	}

	/**
	 * Changes the static flag, so it affects all instances.
	 */
	public static void setdebugPrintingOn(boolean debugPrintingOn) {
		LicenseKeyUtils.debugPrintingOn = debugPrintingOn;
	}
}
