package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyCaretListener;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyHyperlinkListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkListener;

/**
 * This class is like JEditorPane except it wraps registered listeners in safe proxies.
 */
public class SafeJEditorPane extends JEditorPane{
	/**
	 * Serialization version for this Swing subclass; keep it unchanged unless the serialized form
	 * is meant to change.
	 */
	public static final long serialVersionUID = 1L;


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JEditorPane c'tor, with no changes
	 */
	public SafeJEditorPane () {
		super();
	}


	//--------------------------------------------------------------------------
	/**
	 * Exact copy of JEditorPane c'tor, with no changes
	 */
	public SafeJEditorPane (final URL initialPage) throws IOException {
		// Loading the initial page can fail with IOException, which is passed to the caller
		// unchanged.
		super(initialPage);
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
	public void addHyperlinkListener (HyperlinkListener listener) {
		// A null listener is ignored, so factoryMethod never receives null.
		if (listener == null)  return;  // paran
		// Hyperlink events reach the caller's listener only through this proxy.
		HyperlinkListener proxy = MyHyperlinkListener.factoryMethod(listener);
		super.addHyperlinkListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeHyperlinkListener (HyperlinkListener listener) {
		if (listener == null)  return;  // paran
		// A removal succeeds only if factoryMethod returns a proxy equal to the one registered for
		// this listener.
		HyperlinkListener proxy = MyHyperlinkListener.factoryMethod(listener);
		super.removeHyperlinkListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeCaretListener (CaretListener listener) {
		if (listener == null)  return;  // paran
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
		CaretListener proxy = MyCaretListener.factoryMethod(listener);
		super.removeCaretListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Adds the listener provided, wrapping it safely for communication.
	 */
	@Override
	public void addCaretListener (CaretListener listener) {
		if (listener == null)  return;  // paran
		// The caret listener is wrapped just like the component listeners below.
		CaretListener proxy = MyCaretListener.factoryMethod(listener);
		super.addCaretListener(proxy);
	}



	//--------------------------------------------------------------------------
	/**
	 *  Removes the (wrapped) listener provided.
	 */
	@Override
	public void removeContainerListener (ContainerListener listener) {
		if (listener == null)  return;  // paran
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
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
		// The removal depends on factoryMethod giving an equal proxy for the same listener.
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
}  // end of class SafeJEditorPane
