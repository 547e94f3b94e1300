package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a KeyListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyKeyListener implements KeyListener {

	/**
	 * Weak keys let a listener nobody else holds drop out of the map. The value is a WeakReference
	 * too, because a strong wrapper would keep its own key alive through its listener field.
	 */
	private static final Map<KeyListener, WeakReference<MyKeyListener>> wrappers = new WeakHashMap<KeyListener, WeakReference<MyKeyListener>>();

	public static synchronized KeyListener factoryMethod(KeyListener listener) {
		WeakReference<MyKeyListener> ref = wrappers.get(listener);
		// The wrapper may be collected while its listener is still alive. A new one is then made,
		// and equals on the listener makes it match the old one.
		MyKeyListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyKeyListener(listener);
			wrappers.put(listener, new WeakReference<MyKeyListener>(result));
		}
		return result;
	}

	private final KeyListener listener;

	private MyKeyListener(KeyListener listener) {
		this.listener = listener;
	}

	public void keyTyped(KeyEvent e) {
		// Throwable includes Errors, and they are logged and dropped as well.
		try {
			listener.keyTyped(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void keyPressed(KeyEvent e) {
		try {
			listener.keyPressed(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void keyReleased(KeyEvent e) {
		try {
			listener.keyReleased(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MyKeyListener) && ((MyKeyListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
