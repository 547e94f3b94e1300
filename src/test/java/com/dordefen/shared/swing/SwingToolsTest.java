/*
 * Opens SwingTools dialogs on a single worker thread while the test thread finds the showing
 * JDialog and clicks a button by its label. Each test then checks the value the dialog call
 * returned within ten seconds. press polls on the event dispatch thread through onEdt and uses
 * find to search the component tree. The suite is skipped when no display is available.
 */
package com.dordefen.shared.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.Callable;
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Opens real option panes (run under xvfb-run) from a worker thread and presses their buttons.
 */
class SwingToolsTest {

	private static ExecutorService worker;

	@BeforeAll
	static void start() {
		// Without a display the dialogs cannot be shown, so the whole class is skipped rather than
		// failed.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		// The dialog calls block until a button is pressed, so they run on this thread while the
		// test thread does the pressing.
		worker = Executors.newSingleThreadExecutor();
	}

	@AfterAll
	static void stop() {
		if (worker != null) {
			worker.shutdownNow();
		}
	}

	@Test
	void confirmDialogReturnsTheButtonPressed() throws Exception {
		Future<Integer> answer = worker.submit(() -> SwingTools.showConfirmDialog(null, "Sure?", "T", JOptionPane.YES_NO_OPTION));
		// The label is read from UIManager so it matches the text the look and feel puts on the
		// button.
		press(UIManager.getString("OptionPane.noButtonText"), null);
		assertEquals(JOptionPane.NO_OPTION, answer.get(10, TimeUnit.SECONDS).intValue());
	}

	@Test
	void optionDialogReturnsTheIndexOfTheChosenOption() throws Exception {
		final Object[] options = { "Save", "Discard", "Cancel" };
		Future<Integer> answer = worker.submit(() -> SwingTools.showOptionDialog(null, "Changes", "T",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]));
		press("Cancel", null);
		// Cancel is the third entry in options, so the returned index is 2.
		assertEquals(2, answer.get(10, TimeUnit.SECONDS).intValue());
	}

	@Test
	void inputDialogReturnsTheTextOrNullOnCancel() throws Exception {
		Future<String> answer = worker.submit(() -> SwingTools.showInputDialog(null, "Name?", "T", JOptionPane.QUESTION_MESSAGE));
		press(UIManager.getString("OptionPane.okButtonText"), "My Book");
		assertEquals("My Book", answer.get(10, TimeUnit.SECONDS));

		answer = worker.submit(() -> SwingTools.showInputDialog(null, "Name?", "T", JOptionPane.QUESTION_MESSAGE));
		// Text is typed before Cancel is pressed, yet the call must return null.
		press(UIManager.getString("OptionPane.cancelButtonText"), "ignored");
		assertNull(answer.get(10, TimeUnit.SECONDS));
	}

	@Test
	void messageDialogBlocksTheCallerUntilClosed() throws Exception {
		Future<?> done = worker.submit(() -> SwingTools.showMessageDialog(null, "Saved", "T", JOptionPane.INFORMATION_MESSAGE));
		// The pause gives the dialog time to open, so that a call still running afterwards shows
		// it is blocking.
		Thread.sleep(300);
		assertEquals(false, done.isDone());
		press(UIManager.getString("OptionPane.okButtonText"), null);
		done.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Polls every 50 ms for up to 10 seconds. On each pass it fills the first text field when text
	 * is given and clicks the first button with the label in any showing JDialog; if no such
	 * button appears in time, it throws AssertionError.
	 */
	private static void press(final String label, final String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Boolean pressed = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						if (text != null) {
							JTextField field = find(w, JTextField.class, null);
							if (field != null) {
								field.setText(text);
							}
						}
						AbstractButton button = find(w, AbstractButton.class, label);
						if (button != null) {
							// doClick(0) fires the action without holding the button pressed.
							button.doClick(0);
							return Boolean.TRUE;
						}
					}
				}
				return Boolean.FALSE;
			});
			if (pressed.booleanValue()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with button " + label);
	}

	/**
	 * Runs c on the event dispatch thread and waits for it. The result comes back through a
	 * one-element array, because the lambda cannot assign a local, and checked exceptions are
	 * rethrown wrapped in RuntimeException.
	 */
	private static <T> T onEdt(Callable<T> c) throws Exception {
		final Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * Depth-first search that returns the first component of the given type; a non-null label also
	 * requires the component's button text to match, so a label may only be used with button
	 * types.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, String label) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (label == null || label.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
