/*
 * Shields Swing from a PopupMenuListener that throws: each of the three popup callbacks goes to
 * the wrapped listener, and any Throwable is only logged through Debug.debug. factoryMethod is the
 * single way in and reuses a live wrapper for an equal listener from a weak cache. Wrapper
 * equality mirrors the wrapped listener, so removing a listener with a wrapper from a later call
 * still matches.
 */
package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Wraps a PopupMenuListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyPopupMenuListener implements PopupMenuListener {

	/**
	 * Neither side of the cache keeps anything alive: listeners are weak keys and wrappers sit
	 * behind WeakReference values.
	 */
	private static final Map<PopupMenuListener, WeakReference<MyPopupMenuListener>> wrappers = new WeakHashMap<PopupMenuListener, WeakReference<MyPopupMenuListener>>();

	public static synchronized PopupMenuListener factoryMethod(PopupMenuListener listener) {
		WeakReference<MyPopupMenuListener> ref = wrappers.get(listener);
		MyPopupMenuListener result = ref == null ? null : ref.get();
		// No entry, or a cleared reference, leads to a fresh wrapper that overwrites the old
		// entry.
		if (result == null) {
			result = new MyPopupMenuListener(listener);
			wrappers.put(listener, new WeakReference<MyPopupMenuListener>(result));
		}
		return result;
	}

	private final PopupMenuListener listener;

	private MyPopupMenuListener(PopupMenuListener listener) {
		this.listener = listener;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		try {
			listener.popupMenuWillBecomeVisible(e);
		} catch (Throwable t) {
			// A failure in one callback is printed with its stack trace, and the popup event
			// carries on as if the listener returned normally.
			Debug.debug(t);
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		try {
			listener.popupMenuWillBecomeInvisible(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		try {
			listener.popupMenuCanceled(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two wrappers are equal exactly when their wrapped listeners are equal. hashCode below
		// uses the same listener, so hashed lookups agree.
		return (o instanceof MyPopupMenuListener) && ((MyPopupMenuListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
