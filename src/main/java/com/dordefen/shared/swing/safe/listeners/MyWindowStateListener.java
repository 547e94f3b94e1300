package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a WindowStateListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyWindowStateListener implements WindowStateListener {

	/**
	 * Keys and values are both weak. A strong wrapper would hold its key through its listener
	 * field and pin the entry.
	 */
	private static final Map<WindowStateListener, WeakReference<MyWindowStateListener>> wrappers = new WeakHashMap<WindowStateListener, WeakReference<MyWindowStateListener>>();

	public static synchronized WindowStateListener factoryMethod(WindowStateListener listener) {
		WeakReference<MyWindowStateListener> ref = wrappers.get(listener);
		// A wrapper that was collected is replaced. The new one equals the old because both wrap
		// the same listener.
		MyWindowStateListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyWindowStateListener(listener);
			wrappers.put(listener, new WeakReference<MyWindowStateListener>(result));
		}
		return result;
	}

	private final WindowStateListener listener;

	private MyWindowStateListener(WindowStateListener listener) {
		this.listener = listener;
	}

	public void windowStateChanged(WindowEvent e) {
		// Errors are caught as well and only logged.
		try {
			listener.windowStateChanged(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MyWindowStateListener) && ((MyWindowStateListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
