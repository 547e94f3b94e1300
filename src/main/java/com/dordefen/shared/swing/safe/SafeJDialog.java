package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;
import com.dordefen.shared.swing.safe.listeners.MyWindowFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyWindowStateListener;
import com.dordefen.shared.util.Debug;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowStateListener;

import javax.swing.JDialog;

/**
 * This class is like JDialog except it validates its swing components when shown or disposed,
 * disposes itself when made invisible, and wraps registered listeners in safe proxies.
 */
public class SafeJDialog extends JDialog {
	/**
	 * Serialization version for this Swing subclass; keep it unchanged unless the serialized form
	 * is meant to change.
	 */
	public static final long serialVersionUID = 1L;

	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JDialog c'tor, with no changes
	 */
	public SafeJDialog () {
		super();
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JDialog c'tor, with no changes
	 */
	public SafeJDialog (final Dialog owner) {
		super(owner);
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JDialog c'tor, with no changes
	 */
	public SafeJDialog (final Frame ownerParent) {
		super(ownerParent);
	}



	//========================== various method overrides ==========================


	//--------------------------------------------------------------------------
	/**
	 * Packs the dialog by calling the super method twice.
	 */
	@Override
	public void pack () {
		// pack() runs twice so that sizes which change during the first layout pass are measured
		// again by the second. Overriding callers get both passes.
		super.pack();
		super.pack();
	}



	//--------------------------------------------------------------------------
	/**
	 * We validate our display *before* we show ourself.
	 */
	@Override
	public void show () {
		// We validate before we show ourself.
		new SwingValidator().validate(this);
		super.show();
	}



	//--------------------------------------------------------------------------
	/**
	 *  We validate our display *before* we dispose ourself.
	 */
	@Override
	public void dispose () {
		// Validation runs while the dialog and its children still exist. Once super.dispose() has
		// run, the native resources are gone.
		new SwingValidator().validate(this);
		super.dispose();
	}



	//--------------------------------------------------------------------------
	/**
	 *  We validate before being made visible, and dispose ourself when made invisible.
	 */
	@Override
	public void setVisible (final boolean visible) {
		// A request for the state already held returns early. This keeps a repeated
		// setVisible(false) from disposing the dialog a second time and a repeated
		// setVisible(true) from validating again.
		if (visible == isVisible())
			return;  // already in desired state

		// We validate our contents if desired.
		if (visible)
			new SwingValidator().validate(this);

		// The visibility change is applied only after validation, so a shown dialog has always
		// been validated first.
		super.setVisible(visible);

		// If we were made invisible, we get rid of ourself; dispose() gets rid of us so memory will be freed.
		if (! visible) {
			// Hiding is treated as closing: the dialog is disposed rather than kept for reuse.
			// This dispose() also validates, and the pause follows it.
			dispose();
			Debug.brief_pause();
		}
	}



	//================ Full/set Event (De)Registration Methods ================
	// The following methods allow listeners to be added.  They apply the communications safety
	// wrapper/decorators.
	//==========================================================================



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addWindowFocusListener (WindowFocusListener listener) {
		// A null listener is ignored, so factoryMethod never receives null and nothing is
		// registered.
		if (listener == null)  return;  // paran
		// Only the proxy is registered with AWT, never the caller's listener itself.
		WindowFocusListener proxy = MyWindowFocusListener.factoryMethod(listener);
		super.addWindowFocusListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeWindowFocusListener (WindowFocusListener listener) {
		if (listener == null)  return;  // paran
		// A removal matches only if factoryMethod returns a proxy equal to the one added for this
		// listener. Otherwise the registered proxy stays in place.
		WindowFocusListener proxy = MyWindowFocusListener.factoryMethod(listener);
		super.removeWindowFocusListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addWindowStateListener (WindowStateListener listener) {
		if (listener == null)  return;  // paran
		// The state listener is wrapped the same way as the other listeners. A null listener was
		// already dropped above.
		WindowStateListener proxy = MyWindowStateListener.factoryMethod(listener);
		super.addWindowStateListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeWindowStateListener (WindowStateListener listener) {
		if (listener == null)  return;  // paran
		// A removal succeeds only when this proxy equals the one created by
		// addWindowStateListener.
		WindowStateListener proxy = MyWindowStateListener.factoryMethod(listener);
		super.removeWindowStateListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeContainerListener (ContainerListener listener) {
		if (listener == null)  return;  // paran
		// The proxy built here must equal the one added for the same listener, or nothing is
		// removed.
		ContainerListener proxy = MyContainerListener.factoryMethod(listener);
		super.removeContainerListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addContainerListener (ContainerListener listener) {
		if (listener == null)  return;  // paran
		// The listener is wrapped before registration, so container events reach it only through
		// the proxy.
		ContainerListener proxy = MyContainerListener.factoryMethod(listener);
		super.addContainerListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeComponentListener (ComponentListener listener) {
		if (listener == null)  return;  // paran
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		ComponentListener proxy = MyComponentListener.factoryMethod(listener);
		super.removeComponentListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addComponentListener (ComponentListener listener) {
		if (listener == null)  return;  // paran
		ComponentListener proxy = MyComponentListener.factoryMethod(listener);
		super.addComponentListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeMouseListener (MouseListener listener) {
		if (listener == null)  return;  // paran
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		MouseListener proxy = MyMouseListener.factoryMethod(listener);
		super.removeMouseListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addMouseListener (MouseListener listener) {
		if (listener == null)  return;  // paran
		// The wrapped listener is added. A null listener was ignored above instead of being passed
		// to the factory.
		MouseListener proxy = MyMouseListener.factoryMethod(listener);
		super.addMouseListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeMouseMotionListener (MouseMotionListener listener) {
		if (listener == null)  return;  // paran
		MouseMotionListener proxy = MyMouseMotionListener.factoryMethod(listener);
		super.removeMouseMotionListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addMouseMotionListener (MouseMotionListener listener) {
		if (listener == null)  return;  // paran
		MouseMotionListener proxy = MyMouseMotionListener.factoryMethod(listener);
		super.addMouseMotionListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeKeyListener (KeyListener listener) {
		if (listener == null)  return;  // paran
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		KeyListener proxy = MyKeyListener.factoryMethod(listener);
		super.removeKeyListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addKeyListener (KeyListener listener) {
		if (listener == null)  return;  // paran
		KeyListener proxy = MyKeyListener.factoryMethod(listener);
		super.addKeyListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeFocusListener (FocusListener listener) {
		if (listener == null)  return;  // paran
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		FocusListener proxy = MyFocusListener.factoryMethod(listener);
		super.removeFocusListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addFocusListener (FocusListener listener) {
		if (listener == null)  return;  // paran
		FocusListener proxy = MyFocusListener.factoryMethod(listener);
		super.addFocusListener(proxy);
	}
}  // end of class SafeJDialog
