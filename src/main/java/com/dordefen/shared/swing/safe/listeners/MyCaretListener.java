package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Wraps a CaretListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyCaretListener implements CaretListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<CaretListener, WeakReference<MyCaretListener>> wrappers = new WeakHashMap<CaretListener, WeakReference<MyCaretListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized CaretListener factoryMethod(CaretListener listener) {
		WeakReference<MyCaretListener> ref = wrappers.get(listener);
		MyCaretListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyCaretListener(listener);
			wrappers.put(listener, new WeakReference<MyCaretListener>(result));
		}
		return result;
	}

	private final CaretListener listener;

	private MyCaretListener(CaretListener listener) {
		this.listener = listener;
	}

	public void caretUpdate(CaretEvent e) {
		try {
			listener.caretUpdate(e);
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
		return (o instanceof MyCaretListener) && ((MyCaretListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
