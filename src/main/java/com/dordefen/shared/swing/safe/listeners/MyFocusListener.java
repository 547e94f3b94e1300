package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a FocusListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyFocusListener implements FocusListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<FocusListener, WeakReference<MyFocusListener>> wrappers = new WeakHashMap<FocusListener, WeakReference<MyFocusListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized FocusListener factoryMethod(FocusListener listener) {
		WeakReference<MyFocusListener> ref = wrappers.get(listener);
		MyFocusListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyFocusListener(listener);
			wrappers.put(listener, new WeakReference<MyFocusListener>(result));
		}
		return result;
	}

	private final FocusListener listener;

	private MyFocusListener(FocusListener listener) {
		this.listener = listener;
	}

	/**
	 * Both callbacks are guarded on their own. Throwable includes Errors.
	 */
	public void focusGained(FocusEvent e) {
		try {
			listener.focusGained(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	public void focusLost(FocusEvent e) {
		try {
			listener.focusLost(e);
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
		return (o instanceof MyFocusListener) && ((MyFocusListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
