/*
 * Checks that loading a language puts its text both in Messages and in the Swing UI defaults,
 * using a temporary bundle file and reflection on the static fields of Messages, all restored
 * afterwards.
 */
package com.bridevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void aChosenLanguageKeepsItsOwnTextInTheUIDefaults() throws Exception {
		File french = new File(Messages.getMessageBundleName("fr"));
		Field bundle = Messages.class.getDeclaredField("bundle");
		Field fallBack = Messages.class.getDeclaredField("fallBackBundle");
		bundle.setAccessible(true);
		fallBack.setAccessible(true);
		Object oldBundle = bundle.get(null);
		Object oldFallBack = fallBack.get(null);
		Object oldCancel = UIManager.get("Cancel");
		try (FileOutputStream out = new FileOutputStream(french)) {
			out.write("Cancel=Annuler\n".getBytes("UTF-8"));
		}
		try {
			// Clearing the loaded bundle makes init read the file written above.
			bundle.set(null, null);
			Messages.init("fr");
			assertEquals("Annuler", Messages.getString("Cancel"));
			assertEquals("Annuler", UIManager.get("Cancel"));
		} finally {
			// The file, both bundle fields and the UI default are restored even when an assertion
			// fails, so later tests see the earlier state.
			french.delete();
			bundle.set(null, oldBundle);
			fallBack.set(null, oldFallBack);
			UIManager.put("Cancel", oldCancel);
		}
	}
}
