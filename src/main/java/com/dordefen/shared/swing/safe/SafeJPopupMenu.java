/*
 * A JPopupMenu that never registers a caller's listener directly. Each add or remove method covers
 * popup-menu, container, component, mouse, mouse-motion, key or focus listeners. It first drops a
 * null argument, then passes the listener through the matching factoryMethod in the listeners
 * package, and hands the result to the overridden superclass method. Because add and remove both
 * wrap on their own, removal only detaches an earlier registration when factoryMethod yields a
 * listener that the superclass's list matches with the stored one. The superclass keeps the
 * wrapper, so its listener getters report wrappers rather than the objects callers passed in.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;
import com.dordefen.shared.swing.safe.listeners.MyPopupMenuListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

public class SafeJPopupMenu extends JPopupMenu {

	/**
	 * Builds a popup with no label; the implicit super() call does all the set-up.
	 */
	public SafeJPopupMenu() {
	}

	/**
	 * The label goes unchanged to JPopupMenu, which keeps it as the popup's title text.
	 */
	public SafeJPopupMenu(String label) {
		super(label);
	}

	/**
	 * Fixed version number for Java serialization, which JPopupMenu supports; changing it makes
	 * previously serialized instances of this class unreadable.
	 */
	public static final long	serialVersionUID	= 1L;

	// JPopupMenu
	@Override
	public void	addPopupMenuListener(PopupMenuListener listener) {
		// A null listener returns here before factoryMethod is reached, so null is ignored rather
		// than wrapped or passed on.
		if(listener == null) {return;}
		// The popup stores and later notifies the wrapper returned here, not the caller's
		// listener.
		PopupMenuListener MyListener =MyPopupMenuListener.factoryMethod(listener);
		super.addPopupMenuListener(MyListener);
	}

	// JPopupMenu
	@Override
	public void	removePopupMenuListener(PopupMenuListener listener){
		if(listener == null) {return;}
		// Removal wraps again instead of looking up the earlier wrapper. It therefore only
		// succeeds when this call returns the same object as the add call did, or one the listener
		// list treats as equal.
		PopupMenuListener MyListener =MyPopupMenuListener.factoryMethod(listener);
		super.removePopupMenuListener(MyListener);
	}


	// Container
	@Override
	public void removeContainerListener(ContainerListener listener){
		if(listener == null) {return;}
		ContainerListener MyListener = MyContainerListener.factoryMethod(listener);
		super.removeContainerListener(MyListener);
	}
	// Container
	@Override
	public void addContainerListener(ContainerListener listener){
		// Container listeners follow the same null check and wrapping as the popup-menu listeners
		// above.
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
		// Mouse listeners are removed by the same rule: the new wrapper must match the one
		// registered on add.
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
		// Focus listeners are wrapped like the rest; getFocusListeners on this popup reports the
		// wrapper in place of the caller's object.
		super.addFocusListener(MyListener);
	}


}
