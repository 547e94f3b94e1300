package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This class is like JLabel except it wraps registered listeners in safe proxies.
 */
public class SafeJLabel extends JLabel {
	/**
	 * Serialization version for this Swing subclass; keep it unchanged unless the serialized form
	 * is meant to change.
	 */
	public static final long serialVersionUID = 1L;


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JLabel c'tor, with no changes
	 */
	public SafeJLabel () {
		super();
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JLabel c'tor, with no changes
	 */
	public SafeJLabel (final String text) {
		super(text);
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JLabel c'tor, with no changes
	 */
	public SafeJLabel (final Icon image) {
		super(image);
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JLabel c'tor, with no changes
	 */
	public SafeJLabel (final String text, final int horizontalAlignment) {
		// The horizontalAlignment value goes to JLabel unchanged, so JLabel applies its own range
		// rules.
		super(text, horizontalAlignment);
	}



	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JLabel c'tor, with no changes
	 */
	public SafeJLabel (final String text, final Icon icon, final int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}



	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JLabel c'tor, with no changes
	 */
	public SafeJLabel (final Icon image, final int horizontalAlignment) {
		super(image, horizontalAlignment);
	}








	//================ Full/set Event (De)Registration Methods ================
	// The following methods allow listeners to be added.  They apply the communications safety
	// wrapper/decorators.
	//==========================================================================



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeContainerListener (ContainerListener listener) {
		// A null listener is ignored, so factoryMethod never receives null.
		if (listener == null)  return;  // paran
		// A removal matches only if factoryMethod returns a proxy equal to the one registered for
		// this listener.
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
		// Container events reach the caller's listener only through this proxy.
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
		ComponentListener proxy = MyComponentListener.factoryMethod(listener);
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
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
		MouseListener proxy = MyMouseListener.factoryMethod(listener);
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		super.removeMouseListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addMouseListener (MouseListener listener) {
		if (listener == null)  return;  // paran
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
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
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
		KeyListener proxy = MyKeyListener.factoryMethod(listener);
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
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
		FocusListener proxy = MyFocusListener.factoryMethod(listener);
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		super.removeFocusListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addFocusListener (FocusListener listener) {
		if (listener == null)  return;  // paran
		// Focus events reach the caller's listener only through this proxy.
		FocusListener proxy = MyFocusListener.factoryMethod(listener);
		super.addFocusListener(proxy);
	}
}  // end of class SafeJLabel
