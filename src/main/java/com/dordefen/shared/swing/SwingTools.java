/*
 * Helpers that let any thread show option-pane dialogs by running them on the event dispatch
 * thread through invoke, which waits and hands back the value the runnable stored. Also builds
 * panels that wrap one component in a layout or border, finds a component's window and centres
 * windows on the usable screen area.
 */
package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.JFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Static helpers for Swing: option-pane dialogs that may be called from any thread (they run on the
 * event dispatch thread and return the user's choice), panels that wrap a component, and window
 * placement.
 */
public abstract class SwingTools {

	/**
	 * On the event dispatch thread the runnable runs at once, before this returns, not later in
	 * the queue.
	 */
	public static void safeInvokeLater(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * invokeAndWait throws an Error when called on the event dispatch thread itself, so there the
	 * runnable runs directly.
	 */
	public static void safeInvokeAndWait(Runnable r) throws InterruptedException, InvocationTargetException {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	/**
	 * Unwraps the cause of a failure so callers see the dialog's own exception, whether it ran
	 * directly or was queued. An interrupt is not thrown on; the flag is set again and the stored
	 * result is returned.
	 */
	private static Object invoke(SwingRunnable r) {
		try {
			safeInvokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
		return r.getResult();
	}

	private static int invokeInt(SwingRunnable r, int ifNone) {
		Object result = invoke(r);
		// A null result, when no Integer was stored, maps to ifNone; the confirm and option
		// dialogs pass CLOSED_OPTION, as if the user had closed the dialog.
		return result == null ? ifNone : ((Integer) result).intValue();
	}

	public static void showMessageDialog(Component parent, Object message) {
		showMessageDialog(parent, message, title("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		showMessageDialog(parent, message, title, messageType, null);
	}

	public static void showMessageDialog(final Component parent, final Object message, final String title,
			final int messageType, final Icon icon) {
		invoke(new SwingRunnable() {
			public void run() {
				JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
				setInvoked(true);
			}
		});
	}

	public static int showConfirmDialog(Component parent, Object message) {
		return showConfirmDialog(parent, message, title("OptionPane.titleText"), JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType) {
		return showConfirmDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(final Component parent, final Object message, final String title,
			final int optionType, final int messageType) {
		return invokeInt(new SwingRunnable() {
			public void run() {
				setResult(new Integer(JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType)));
				setInvoked(true);
			}
		}, JOptionPane.CLOSED_OPTION);
	}

	public static int showOptionDialog(final Component parent, final Object message, final String title,
			final int optionType, final int messageType, final Icon icon, final Object[] options,
			final Object initialValue) {
		return invokeInt(new SwingRunnable() {
			public void run() {
				setResult(new Integer(JOptionPane.showOptionDialog(parent, message, title, optionType, messageType,
						icon, options, initialValue)));
				setInvoked(true);
			}
		}, JOptionPane.CLOSED_OPTION);
	}

	public static String showInputDialog(Component parent, Object message) {
		return showInputDialog(parent, message, null);
	}

	/**
	 * With no selection values the option pane shows a text field, so the result is the typed
	 * String or null on cancel.
	 */
	public static String showInputDialog(Component parent, Object message, Object initialSelectionValue) {
		return (String) showInputDialog(parent, message, title("OptionPane.inputDialogTitle"),
				JOptionPane.QUESTION_MESSAGE, null, null, initialSelectionValue);
	}

	public static String showInputDialog(Component parent, Object message, String title, int messageType) {
		return (String) showInputDialog(parent, message, title, messageType, null, null, null);
	}

	public static Object showInputDialog(final Component parent, final Object message, final String title,
			final int messageType, final Icon icon, final Object[] selectionValues,
			final Object initialSelectionValue) {
		return invoke(new SwingRunnable() {
			public void run() {
				setResult(JOptionPane.showInputDialog(parent, message, title, messageType, icon, selectionValues,
						initialSelectionValue));
				setInvoked(true);
			}
		});
	}

	/**
	 * Titles come from the look and feel's localised strings; a key it lacks gives null.
	 */
	private static String title(String key) {
		return UIManager.getString(key);
	}

	public static JComponent wrapAtNaturalSize(Component c) {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new SingleItemLayout());
		result.add(c);
		return result;
	}

	public static JComponent wrapInFlowLayout(Component c, int hgap, int vgap) {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
		result.add(c);
		return result;
	}

	public static JComponent wrapWithBorder(Component c, Border border) {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(border);
		result.add(c, BorderLayout.CENTER);
		return result;
	}

	public static JComponent wrapWithInset(Component c, int inset) {
		return wrapWithBorder(c, BorderFactory.createEmptyBorder(inset, inset, inset, inset));
	}

	/**
	 * Nests three borders: an outer empty inset, an etched line, then an inner empty inset around
	 * the component.
	 */
	public static JComponent wrapWithTripleBorder(Component c, int inset) {
		return wrapWithInset(wrapWithBorder(wrapWithInset(c, inset), BorderFactory.createEtchedBorder()), inset);
	}

	public static JComponent wrapWithBorderAndHeader(Component c, Border border, String header) {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.add(JFactory.newJLabel(header), BorderLayout.NORTH);
		result.add(wrapWithBorder(c, border), BorderLayout.CENTER);
		return result;
	}

	/**
	 * A window is returned as it is and null stays null; otherwise the nearest window ancestor, or
	 * null for a component not in a window.
	 */
	public static Window getWindow(Component c) {
		if (c == null || c instanceof Window) {
			return (Window) c;
		}
		return SwingUtilities.getWindowAncestor(c);
	}

	/**
	 * Uses the screen area minus taskbars, shrunk by margin on every side. It clamps the window to
	 * that area and centres it there: a 800 by 600 window on a 1920 by 1040 area at the origin
	 * goes to 560, 220. A window 2000 pixels wide is cut to 1920 and placed at x 0.
	 */
	public static void centerOnScreen(Window window, int margin) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		screen.grow(-margin, -margin);
		Dimension d = window.getSize();
		d.width = Math.max(0, Math.min(d.width, screen.width));
		d.height = Math.max(0, Math.min(d.height, screen.height));
		window.setBounds(screen.x + (screen.width - d.width) / 2, screen.y + (screen.height - d.height) / 2, d.width,
				d.height);
	}

}
