package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wraps a ChangeListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyChangeListener implements ChangeListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<ChangeListener, WeakReference<MyChangeListener>> wrappers = new WeakHashMap<ChangeListener, WeakReference<MyChangeListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized ChangeListener factoryMethod(ChangeListener listener) {
		WeakReference<MyChangeListener> ref = wrappers.get(listener);
		MyChangeListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyChangeListener(listener);
			wrappers.put(listener, new WeakReference<MyChangeListener>(result));
		}
		return result;
	}

	private final ChangeListener listener;

	private MyChangeListener(ChangeListener listener) {
		this.listener = listener;
	}

	public void stateChanged(ChangeEvent e) {
		try {
			listener.stateChanged(e);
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
		return (o instanceof MyChangeListener) && ((MyChangeListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
