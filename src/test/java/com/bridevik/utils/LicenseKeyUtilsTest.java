/*
 * Checks licence handling in a temporary home where no key file exists: nothing may run and no key
 * is returned. It also builds an activation answer by hand and expects isValidResponse to refuse
 * it because of the machine address, with that reason exposed afterwards.
 */
package com.bridevik.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bridevik.utils.LicenseKey.LicenseKeyData;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;
import com.dordefen.shared.storage.MySettings;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Without a licence key the program may not run its licensed parts, and a key answer for another
 * machine is refused.
 */
class LicenseKeyUtilsTest {
	@TempDir
	static Path home;
	static String oldHome;

	@BeforeAll
	static void settings() {
		// A fresh temp home guarantees that the key file looked up below does not exist.
		oldHome = System.setProperty("user.home", home.toString());
		System.setProperty("bridevik.application", "PhotoBook");
	}

	@AfterAll
	static void restore() {
		System.setProperty("user.home", oldHome);
	}

	@Test
	void noKeyMeansNoRun() {
		LicenseKeyUtils utils = new LicenseKeyUtils();
		assertFalse(utils.getLicenseKeyFileName().exists());
		assertFalse(utils.mayRun(LicenseKeyUtils.app_photobooks));
		assertNull(utils.getLicenseKey(LicenseKeyUtils.app_photobooks));
	}

	@Test
	void answerForAnotherMachineIsRefused() throws Exception {
		// The answer is a settings map saved to text, which is the form isValidResponse reads;
		// UniqueId holds an address that the test expects to differ from this machine's.
		MySettings answer = MySettings.factoryMethod();
		answer.put("ACTION", "ACTIVATE");
		answer.put("RESPONSE", "OK");
		answer.put("UniqueId", "00-00-00-00-00-01");
		answer.put("app_name", LicenseKeyUtils.app_photobooks);
		LicenseKeyUtils utils = new LicenseKeyUtils();
		assertFalse(utils.isValidResponse(new StringBuffer(answer.save().toString()), LicenseKeyData.activateActionName, LicenseKeyUtils.app_photobooks, true));
		// The failure reason must be read after the validation call that sets it.
		assertEquals("Machine MAC address different from key MAC address!", utils.getReasonForKeyFailure());
	}
}
