package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a ActionListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyActionListener implements ActionListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<ActionListener, WeakReference<MyActionListener>> wrappers = new WeakHashMap<ActionListener, WeakReference<MyActionListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized ActionListener factoryMethod(ActionListener listener) {
		WeakReference<MyActionListener> ref = wrappers.get(listener);
		MyActionListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyActionListener(listener);
			wrappers.put(listener, new WeakReference<MyActionListener>(result));
		}
		return result;
	}

	private final ActionListener listener;

	private MyActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			listener.actionPerformed(e);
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
		return (o instanceof MyActionListener) && ((MyActionListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
