/*
 * A JSeparator that registers wrappers instead of the listeners callers pass to its container,
 * component, mouse, mouse-motion, key and focus methods. Each override returns on null, asks the
 * matching factoryMethod in the listeners package for a wrapper, and forwards it to the overridden
 * AWT method. The remove methods wrap again rather than recalling what add stored, so detaching
 * works only when the new wrapper matches the registered one.
 */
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

import javax.swing.JSeparator;

/**
 * No constructor is declared, so only the implicit default constructor exists. It calls
 * JSeparator(), which gives a horizontal separator.
 */
public class SafeJSeparator extends JSeparator {

	/**
	 * Serialization version; changing it makes previously serialized separators unreadable by this
	 * class.
	 */
	public static final long	serialVersionUID	= 1L;


	// Container
	@Override
	public void removeContainerListener(ContainerListener listener){
		// A null listener returns at once; otherwise the removal depends on factoryMethod
		// returning a wrapper equal to the one added.
		if(listener == null) {return;}
		ContainerListener MyListener = MyContainerListener.factoryMethod(listener);
		super.removeContainerListener(MyListener);
	}

	// Container
	@Override
	public void addContainerListener(ContainerListener listener){
		// The separator's container listener list receives only the wrapper built here.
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
		// Mouse listeners are removed under the same matching rule as the container listeners
		// above.
		if(listener == null) {return;}
		MouseListener MyListener = MyMouseListener.factoryMethod(listener);
		super.removeMouseListener(MyListener);
	}
	// Component
	@Override
	public void addMouseListener(MouseListener listener) {
		if(listener == null) {return;}
		MouseListener MyListener = MyMouseListener.factoryMethod(listener);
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
		// Mouse-motion listeners are wrapped before storage, so getMouseMotionListeners reports
		// wrappers.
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
		// Focus listeners are the last wrapped type. A null argument is dropped, and anything else
		// is stored only in wrapped form.
		super.addFocusListener(MyListener);
	}


}
