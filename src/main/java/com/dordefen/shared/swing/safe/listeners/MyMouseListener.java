/*
 * Wraps a MouseListener so that each of its five callbacks is forwarded inside a try block, and
 * anything the listener throws goes to Debug.debug instead of back into the event dispatch.
 * Wrappers are only built through factoryMethod, which caches them so that asking again for an
 * equal listener returns the same wrapper while it is still reachable. equals and hashCode follow
 * the wrapped listener, so a component can remove the listener through a wrapper from a second
 * call.
 */
package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a MouseListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyMouseListener implements MouseListener {

	/**
	 * Keys are weak, so an entry goes away once its listener is unreachable. Values are weak too,
	 * so the cache never keeps a wrapper alive, and a wrapper's strong hold on its listener cannot
	 * pin the key.
	 */
	private static final Map<MouseListener, WeakReference<MyMouseListener>> wrappers = new WeakHashMap<MouseListener, WeakReference<MyMouseListener>>();

	/**
	 * Synchronized on the class, so two threads asking for equal listeners share one wrapper. The
	 * lookup uses the listener's own equals and hashCode.
	 */
	public static synchronized MouseListener factoryMethod(MouseListener listener) {
		WeakReference<MyMouseListener> ref = wrappers.get(listener);
		// A reference whose wrapper was collected counts as missing, so a new wrapper is made and
		// replaces the stale entry.
		MyMouseListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyMouseListener(listener);
			wrappers.put(listener, new WeakReference<MyMouseListener>(result));
		}
		return result;
	}

	private final MouseListener listener;

	private MyMouseListener(MouseListener listener) {
		this.listener = listener;
	}

	public void mouseClicked(MouseEvent e) {
		try {
			listener.mouseClicked(e);
		} catch (Throwable t) {
			// Errors are caught here as well as exceptions; both are logged and not rethrown.
			Debug.debug(t);
		}
	}

	public void mousePressed(MouseEvent e) {
		try {
			listener.mousePressed(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void mouseReleased(MouseEvent e) {
		try {
			listener.mouseReleased(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void mouseEntered(MouseEvent e) {
		try {
			listener.mouseEntered(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void mouseExited(MouseEvent e) {
		try {
			listener.mouseExited(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MyMouseListener) && ((MyMouseListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
