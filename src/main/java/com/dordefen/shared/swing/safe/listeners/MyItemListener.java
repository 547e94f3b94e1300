package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a ItemListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyItemListener implements ItemListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<ItemListener, WeakReference<MyItemListener>> wrappers = new WeakHashMap<ItemListener, WeakReference<MyItemListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized ItemListener factoryMethod(ItemListener listener) {
		WeakReference<MyItemListener> ref = wrappers.get(listener);
		MyItemListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyItemListener(listener);
			wrappers.put(listener, new WeakReference<MyItemListener>(result));
		}
		return result;
	}

	private final ItemListener listener;

	private MyItemListener(ItemListener listener) {
		this.listener = listener;
	}

	public void itemStateChanged(ItemEvent e) {
		try {
			listener.itemStateChanged(e);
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
		return (o instanceof MyItemListener) && ((MyItemListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
