package com.dordefen.shared.swing.safe.listeners;

import com.dordefen.shared.util.Debug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Wraps a HyperlinkListener: each event is passed on, and what the listener throws is logged, not passed
 * to Swing. factoryMethod gives back the same wrapper for the same listener, so remove finds it.
 */
public class MyHyperlinkListener implements HyperlinkListener {

	/**
	 * The wrapper holds its listener strongly, so a strong map value would keep the key alive
	 * forever. The weak value lets both be collected.
	 */
	private static final Map<HyperlinkListener, WeakReference<MyHyperlinkListener>> wrappers = new WeakHashMap<HyperlinkListener, WeakReference<MyHyperlinkListener>>();

	/**
	 * Synchronized because WeakHashMap is not thread-safe. Equal listeners share one wrapper.
	 * listener must not be null, since hashCode dereferences it.
	 */
	public static synchronized HyperlinkListener factoryMethod(HyperlinkListener listener) {
		WeakReference<MyHyperlinkListener> ref = wrappers.get(listener);
		MyHyperlinkListener result = ref == null ? null : ref.get();
		if (result == null) {
			result = new MyHyperlinkListener(listener);
			wrappers.put(listener, new WeakReference<MyHyperlinkListener>(result));
		}
		return result;
	}

	private final HyperlinkListener listener;

	private MyHyperlinkListener(HyperlinkListener listener) {
		this.listener = listener;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		try {
			listener.hyperlinkUpdate(e);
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
		return (o instanceof MyHyperlinkListener) && ((MyHyperlinkListener) o).listener.equals(listener);
	}

	@Override
	public int hashCode() {
		return listener.hashCode();
	}

}
