/*
 * Drives the registration flow as a user would, on two threads. A worker runs handleRegistration,
 * which waits on modal dialogs, while the test thread finds each dialog by its button label, types
 * into it and clicks. A key that is not valid must bring the failure message. After the user
 * chooses the free use, the flow must return false and leave no valid registration.
 */
package com.bridevik.keys;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The registration dialogs, answered as a user would: a typed key that is not valid is refused and
 * the program stays unregistered.
 */
class SoftwareRegistrationTest {

	@Test
	void aTypedKeyIsRefusedUnlessValid() throws Exception {
		// The dialogs must really show to be found, so the test is skipped without a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		// A fresh home folder, so the run starts from an empty home.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		System.setProperty("bridevik.application", "PhotoBook");
		Messages.init("en");
		// JOptionPane labels its default buttons from these UIManager keys, so the texts match the
		// active look and feel.
		String ok = UIManager.getString("OptionPane.okButtonText");
		String cancel = UIManager.getString("OptionPane.cancelButtonText");

		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// The call returns only once its dialogs are answered, so it runs on the worker while
			// this thread presses the buttons; its result is read from the Future at the end.
			Future<Boolean> registered = worker.submit(() -> SoftwareRegistration.handleRegistration(null, "My Photobook", KeyUtils.kPhotoBookApp));
			press(Messages.getString("SoftwareRegistration.optPurchase"), null);
			press(Messages.getString("SoftwareRegistration.ActivateSW"), null);
			press(ok, "ABCD-EFGH-JKMN-PQRS");
			// press returns the message of the dialog it closed, here the notice shown after the
			// typed key.
			assertTrue(press(ok, null).contains(Messages.getString("SoftwareRegistration.RegistrationFail")));
			press(cancel, null);
			press(Messages.getString("SoftwareRegistration.optUseFree"), null);
			// The wait is bounded, so a flow that never returns fails the test instead of hanging
			// it.
			assertFalse(registered.get(10, TimeUnit.SECONDS).booleanValue());
		} finally {
			// Interrupts the worker when an assertion ends the test midway through the dialogs.
			worker.shutdownNow();
		}
		assertFalse(SoftwareRegistration.hasValidRegistration(KeyUtils.kPhotoBookApp));
	}

	/**
	 * Polls every showing dialog for up to 10 seconds, 50 ms apart, for a button with this label;
	 * with text it first fills the dialog's first text field, then clicks on the event thread,
	 * waits for the dialog to close and returns the option pane's message as a string.
	 */
	private static String press(final String button, final String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					final AbstractButton b = find((Container)w, AbstractButton.class, button);
					if (b != null) {
						final JOptionPane pane = find((Container)w, JOptionPane.class, null);
						final JTextField field = find((Container)w, JTextField.class, null);
						SwingUtilities.invokeAndWait(() -> {
							if (text != null) field.setText(text);
							b.doClick();
						});
						while (w.isShowing()) Thread.sleep(20);
						return String.valueOf(pane.getMessage());
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + button);
	}

	/**
	 * Depth-first search, in child order, for the first component of the type; a label is compared
	 * through AbstractButton.getText, so only button searches pass one.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String label) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (label == null || label.equals(((AbstractButton)child).getText()))) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container)child, type, label);
				if (found != null) return found;
			}
		}
		return null;
	}
}
