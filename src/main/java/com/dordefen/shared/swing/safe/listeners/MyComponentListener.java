/*
 * Wraps a component listener so that each of its four callbacks is forwarded, and anything thrown
 * is handed to Debug instead of reaching the event thread. The shared static map hands back one
 * wrapper per listener, so removing a listener through the factory finds the wrapper that was
 * added.
 */
package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a ComponentListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyComponentListener implements ComponentListener {

	/**
	 * Weak keys let a wrapped listener be collected, and the values are weak references because a
	 * wrapper holds its listener strongly and would otherwise keep its own key alive forever.
	 */
	private static final Map<ComponentListener, WeakReference<MyComponentListener>> wrappers = new WeakHashMap<ComponentListener, WeakReference<MyComponentListener>>();

	/**
	 * Synchronized because the map is shared across threads; if the previous wrapper was already
	 * collected, a new one is made and recorded.
	 */
	public static synchronized ComponentListener factoryMethod(ComponentListener listener) {
		WeakReference<MyComponentListener> ref = wrappers.get(listener);
		MyComponentListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyComponentListener(listener);
			wrappers.put(listener, new WeakReference<MyComponentListener>(result));
		}
		return result;
	}

	private final ComponentListener listener;

	private MyComponentListener(ComponentListener listener) {
		this.listener = listener;
	}

	public void componentResized(ComponentEvent e) {
		try {
			listener.componentResized(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void componentMoved(ComponentEvent e) {
		try {
			listener.componentMoved(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void componentShown(ComponentEvent e) {
		try {
			listener.componentShown(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void componentHidden(ComponentEvent e) {
		try {
			listener.componentHidden(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	/**
	 * Wrappers compare by their wrapped listener, so even a newly made wrapper matches an older
	 * one still registered; hashCode follows the same listener to keep the two consistent.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof MyComponentListener) && ((MyComponentListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
