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

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowStateListener;

import javax.swing.JFrame;

/**
 * This class is like JFrame except it validates its swing components when shown or disposed,
 * and wraps registered listeners in safe proxies.
 */
public class SafeJFrame extends JFrame {
	/**
	 * Serialization version for this Swing subclass; keep it unchanged unless the serialized form
	 * is meant to change.
	 */
	public static final long serialVersionUID = 1L;

	// newline constant
	public static final String newline = System.getProperty("line.separator");  // line separation properties value


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JFrame c'tor, with no changes
	 */
	public SafeJFrame () {
		super();
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JFrame c'tor, with no changes
	 */
	public SafeJFrame (final String title) {
		super(title);
	}




	//========================== various method overrides ==========================


	//--------------------------------------------------------------------------
	/**
	 * We validate ourself, then allow superclass to show us
	 */
	@Override
	public void show () {
		// We validate before we show ourself.
		new SwingValidator().validate(this);
		super.show();
	}



	//--------------------------------------------------------------------------
	/**
	 * We validate before disposing ourself
	 */
	@Override
	public void dispose () {
		// Validation runs while the frame and its children still exist, before super.dispose()
		// releases them.
		new SwingValidator().validate(this);
		super.dispose();
	}



	//--------------------------------------------------------------------------
	/**
	 * Packs the frame by calling the super method twice.
	 */
	@Override
	public void pack () {
		// pack() runs twice so that sizes which change during the first layout pass are measured
		// again by the second.
		super.pack();
		super.pack();
	}



	//--------------------------------------------------------------------------
	/**
	 * We validate before being made visible.
	 */
	@Override
	public void setVisible (final boolean visible) {
		// Unlike SafeJDialog, hiding a frame does not dispose it. A hidden frame can be shown
		// again and is validated again each time.
		if (visible)
			new SwingValidator().validate(this);
		super.setVisible(visible);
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
		if (listener == null)  return;  // paran
		// A null listener was ignored above, so only a non-null listener is wrapped and
		// registered.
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
		// listener.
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
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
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
		ContainerListener proxy = MyContainerListener.factoryMethod(listener);
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		super.removeContainerListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addContainerListener (ContainerListener listener) {
		if (listener == null)  return;  // paran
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
		FocusListener proxy = MyFocusListener.factoryMethod(listener);
		super.addFocusListener(proxy);
	}
}  // end of class SafeJFrame
