package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wraps a ListSelectionListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyListSelectionListener implements ListSelectionListener {

	/**
	 * Weak keys and weak values keep this cache from holding listeners alive. A strongly held
	 * wrapper would pin its own key through its listener field.
	 */
	private static final Map<ListSelectionListener, WeakReference<MyListSelectionListener>> wrappers = new WeakHashMap<ListSelectionListener, WeakReference<MyListSelectionListener>>();

	public static synchronized ListSelectionListener factoryMethod(ListSelectionListener listener) {
		WeakReference<MyListSelectionListener> ref = wrappers.get(listener);
		// A wrapper that was collected is replaced. Equality on the wrapped listener lets the new
		// one stand in for the old.
		MyListSelectionListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyListSelectionListener(listener);
			wrappers.put(listener, new WeakReference<MyListSelectionListener>(result));
		}
		return result;
	}

	private final ListSelectionListener listener;

	private MyListSelectionListener(ListSelectionListener listener) {
		this.listener = listener;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Errors are caught too, so nothing reaches the Swing caller.
		try {
			listener.valueChanged(e);
		} catch (Throwable t) {
			Debug.debug(t);
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MyListSelectionListener) && ((MyListSelectionListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
