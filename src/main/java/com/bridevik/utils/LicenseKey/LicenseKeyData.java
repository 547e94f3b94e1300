/*
 * Wraps a license reply, given as an XML string or a key file, in a settings object loaded by the
 * MySettings1 base. It lets callers test whether a named action succeeded and writes the data to a
 * file through an encrypted stream.
 */
package com.bridevik.utils.LicenseKey;

import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;

import java.io.File;

public class LicenseKeyData extends MySettings1 {
	
	/**
	 * Both public constructors chain here so these load options are set before load runs.
	 */
	private LicenseKeyData() {
		setIgnoreMissingValues();
		setConvertUnknownToMap();
	}
	
	public static String activateActionName = "ACTIVATE";
	public static String verifyActionName = "VERIFY";
	public static String deactivateActionName = "DEACTIVATE";
	
	public LicenseKeyData(String XMLString) {
		this();
		try {
	        // getBytes uses the platform default charset; a load failure is only logged, and the
	        // object is still constructed.
	        byte b[] = XMLString.getBytes();
	        load(b);			
		} catch(Exception e) {
			Debug.debug("failed reading LicenseKeyData result ",e);
		}
	}

	public LicenseKeyData(File keyFile) {
		this();
		try {
	        load(keyFile);
		} catch(Exception e) {
			Debug.debug("failed reading LicenseKeyData from file "+keyFile.getAbsolutePath(),e);
		}
	}
	
	private static final String newline = System.getProperty("line.separator");

    public boolean opSuccess(String OP) {
		if (OP == null || OP.length() < 1)
			return false;

		// Only the argument is upper-cased: "activate" matches a stored ACTION of ACTIVATE, while
		// RESPONSE must equal "OK" exactly.
		String expectAction = OP.toUpperCase();
    	
		if (
		    getString("ACTION").equals(expectAction) &&
		    getString("RESPONSE").equals("OK")
		) {
			return true;
		} else {
			return false;
		}
    }
    
    public boolean saveLicenseKeyData (File keyFile) {
    	// Stays false unless save returns without throwing.
    	boolean ok = false;
		try {
			EncryptedFileOutputStream fos = new EncryptedFileOutputStream(keyFile);
			save(fos);
			ok = true;
		} catch(Exception e) {
			Debug.debug("failed writing LicenseKeyData to file "+keyFile.getAbsolutePath(),e);
		}
		return ok;
    }
}
