/*
 * A JScrollPane that wraps the listeners passed to its container, component, mouse, mouse-motion,
 * key and focus registration methods. Each override ignores null, builds a wrapper with the
 * matching factoryMethod in the listeners package, and hands it to the superclass. Removal builds
 * a new wrapper too, so it only detaches an earlier registration when that wrapper matches the
 * stored one. Only the scroll pane's own lists are affected; the viewport and the view inside it
 * keep separate listener lists that these overrides do not touch.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollPane;

public class SafeJScrollPane extends JScrollPane {

	/**
	 * Empty pane built by the implicit super() call, with no view until one is set later.
	 */
	public SafeJScrollPane() {
	
	}

	/**
	 * The view is handed to JScrollPane, which places it in the viewport; listeners added to the
	 * view itself are not wrapped by this class.
	 */
	public SafeJScrollPane(Component view) {
		super(view);
	
	}

	/**
	 * The two policies are passed as given. JScrollPane checks them and rejects values that are
	 * not its scroll-bar policy constants.
	 */
	public SafeJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		
	}

	/**
	 * Serialization version; keep it fixed so earlier serialized panes stay readable.
	 */
	public static final long	serialVersionUID	= 1L;

	// Container
	@Override
	public void removeContainerListener(ContainerListener listener){
		// Null is ignored, and any other listener is wrapped before removal. The wrapper must
		// match the one stored when it was added.
		if(listener == null) {return;}
		ContainerListener MyListener = MyContainerListener.factoryMethod(listener);
		super.removeContainerListener(MyListener);
	}

	// Container
	@Override
	public void addContainerListener(ContainerListener listener){
		// A container listener on the pane sees children added to or removed from the pane itself,
		// such as the viewport or scroll bars, not changes inside the view.
		if(listener == null) {return;}
		ContainerListener MyListener = MyContainerListener.factoryMethod(listener);
		super.addContainerListener(MyListener);
	}


	// Component
	@Override
	public void removeComponentListener(ComponentListener listener) {
		if(listener == null) {return;}
		ComponentListener MyListener = MyComponentListener.factoryMethod(listener);
		super.removeComponentListener(MyListener);
	}
	// Component
	@Override
	public void addComponentListener(ComponentListener listener) {
		if(listener == null) {return;}
		ComponentListener MyListener = MyComponentListener.factoryMethod(listener);
		super.addComponentListener(MyListener);
	}


	// Component
	@Override
	public void removeMouseListener(MouseListener listener) {
		if(listener == null) {return;}
		MouseListener MyListener = MyMouseListener.factoryMethod(listener);
		super.removeMouseListener(MyListener);
	}
	// Component
	@Override
	public void addMouseListener(MouseListener listener) {
		if(listener == null) {return;}
		MouseListener MyListener = MyMouseListener.factoryMethod(listener);
		// The pane stores only the wrapper, so getMouseListeners reports it rather than the
		// listener the caller passed.
		super.addMouseListener(MyListener);
	}


	// Component
	@Override
	public void removeMouseMotionListener(MouseMotionListener listener) {
		if(listener == null) {return;}
		MouseMotionListener MyListener = MyMouseMotionListener.factoryMethod(listener);
		super.removeMouseMotionListener(MyListener);
	}
	// Component
	@Override
	public void addMouseMotionListener(MouseMotionListener listener) {
		if(listener == null) {return;}
		MouseMotionListener MyListener = MyMouseMotionListener.factoryMethod(listener);
		super.addMouseMotionListener(MyListener);
	}


	// Component
	@Override
	public void removeKeyListener(KeyListener listener) {
		if(listener == null) {return;}
		KeyListener MyListener = MyKeyListener.factoryMethod(listener);
		super.removeKeyListener(MyListener);
	}


	// Component
	@Override
	public void addKeyListener(KeyListener listener) {
		if(listener == null) {return;}
		KeyListener MyListener = MyKeyListener.factoryMethod(listener);
		super.addKeyListener(MyListener);
	}


	// Component
	@Override
	public void removeFocusListener(FocusListener listener) {
		if(listener == null) {return;}
		FocusListener MyListener = MyFocusListener.factoryMethod(listener);
		super.removeFocusListener(MyListener);
	}
	// Component
	@Override
	public void addFocusListener(FocusListener listener) {
		if(listener == null) {return;}
		FocusListener MyListener = MyFocusListener.factoryMethod(listener);
		// Focus listeners end the list of wrapped types; other registration methods reach
		// JScrollPane unchanged.
		super.addFocusListener(MyListener);
	}


}
