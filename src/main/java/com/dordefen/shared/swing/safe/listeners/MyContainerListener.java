package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a ContainerListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyContainerListener implements ContainerListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<ContainerListener, WeakReference<MyContainerListener>> wrappers = new WeakHashMap<ContainerListener, WeakReference<MyContainerListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized ContainerListener factoryMethod(ContainerListener listener) {
		WeakReference<MyContainerListener> ref = wrappers.get(listener);
		MyContainerListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyContainerListener(listener);
			wrappers.put(listener, new WeakReference<MyContainerListener>(result));
		}
		return result;
	}

	private final ContainerListener listener;

	private MyContainerListener(ContainerListener listener) {
		this.listener = listener;
	}

	/**
	 * Each callback is guarded on its own. Throwable includes Errors.
	 */
	public void componentAdded(ContainerEvent e) {
		try {
			listener.componentAdded(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void componentRemoved(ContainerEvent e) {
		try {
			listener.componentRemoved(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	/**
	 * Wrappers of equal listeners are equal, so removing works even after a collected wrapper was
	 * made anew.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof MyContainerListener) && ((MyContainerListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
