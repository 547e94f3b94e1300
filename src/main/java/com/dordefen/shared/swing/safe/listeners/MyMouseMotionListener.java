package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a MouseMotionListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyMouseMotionListener implements MouseMotionListener {

	/**
	 * Both the keys and the values are weak. A wrapper stored strongly would hold its own key
	 * through its listener field, and the entry would never be dropped.
	 */
	private static final Map<MouseMotionListener, WeakReference<MyMouseMotionListener>> wrappers = new WeakHashMap<MouseMotionListener, WeakReference<MyMouseMotionListener>>();

	public static synchronized MouseMotionListener factoryMethod(MouseMotionListener listener) {
		WeakReference<MyMouseMotionListener> ref = wrappers.get(listener);
		// A collected wrapper is rebuilt. It equals the earlier one because both wrap the same
		// listener.
		MyMouseMotionListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyMouseMotionListener(listener);
			wrappers.put(listener, new WeakReference<MyMouseMotionListener>(result));
		}
		return result;
	}

	private final MouseMotionListener listener;

	private MyMouseMotionListener(MouseMotionListener listener) {
		this.listener = listener;
	}

	public void mouseDragged(MouseEvent e) {
		// Throwable is caught, so Errors are also only logged.
		try {
			listener.mouseDragged(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void mouseMoved(MouseEvent e) {
		try {
			listener.mouseMoved(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MyMouseMotionListener) && ((MyMouseMotionListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
