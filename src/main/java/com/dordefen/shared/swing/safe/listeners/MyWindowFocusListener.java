package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a WindowFocusListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyWindowFocusListener implements WindowFocusListener {

	/**
	 * Weak values matter here: a strongly held wrapper would keep its key alive through its
	 * listener field, and the entry would never be removed.
	 */
	private static final Map<WindowFocusListener, WeakReference<MyWindowFocusListener>> wrappers = new WeakHashMap<WindowFocusListener, WeakReference<MyWindowFocusListener>>();

	public static synchronized WindowFocusListener factoryMethod(WindowFocusListener listener) {
		WeakReference<MyWindowFocusListener> ref = wrappers.get(listener);
		// When the wrapper was collected, a new one is made. It equals the earlier one by
		// listener.
		MyWindowFocusListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyWindowFocusListener(listener);
			wrappers.put(listener, new WeakReference<MyWindowFocusListener>(result));
		}
		return result;
	}

	private final WindowFocusListener listener;

	private MyWindowFocusListener(WindowFocusListener listener) {
		this.listener = listener;
	}

	public void windowGainedFocus(WindowEvent e) {
		// Catching Throwable means Errors are logged and dropped too.
		try {
			listener.windowGainedFocus(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void windowLostFocus(WindowEvent e) {
		try {
			listener.windowLostFocus(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MyWindowFocusListener) && ((MyWindowFocusListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
