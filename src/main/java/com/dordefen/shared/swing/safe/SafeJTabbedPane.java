/*
 * Wraps listeners given to this tabbed pane before JTabbedPane registers them. Each add or remove
 * method returns on null, converts the listener with the matching listener class's factoryMethod,
 * and forwards the wrapper to the superclass. Seven kinds take this path: change, container,
 * component, mouse, mouse-motion, key and focus. There is no listener-to-wrapper map. A remove
 * only undoes an add if the factory produces a wrapper the superclass counts as the registered
 * one.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyChangeListener;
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

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * No constructor is declared, so only the implicit no-argument one exists. It gives JTabbedPane's
 * default of tabs along the top.
 */
public class SafeJTabbedPane extends JTabbedPane
{
	/**
	 * Held at 1 so the serialized class version does not drift.
	 */
	public static final long serialVersionUID = 1L;

	// ChangeListeners
	 public void removeChangeListener(ChangeListener changeListener) {
		// A null listener is dropped without reaching the factory.
		if(changeListener==null) return;
		// Super searches for this wrapper. If it differs from the one registered for the listener,
		// nothing is removed.
		ChangeListener safeChangeListener =MyChangeListener.factoryMethod(changeListener);
		super.removeChangeListener(safeChangeListener);
	}

	 /**
	  * JTabbedPane fires change events when the selected tab changes, for instance when index 1 is
	  * selected after index 0.
	  */
	 public void addChangeListener(ChangeListener changeListener) {
		if(changeListener==null) return;
		ChangeListener safeChangeListener =MyChangeListener.factoryMethod(changeListener);
		super.addChangeListener(safeChangeListener);
	}

		 
	// Component(Container) listeners
	public void removeContainerListener(ContainerListener containerListener) {
		if(containerListener==null) return;
		ContainerListener safeContainerListener =MyContainerListener.factoryMethod(containerListener);
		super.removeContainerListener(safeContainerListener);
	}

	/**
	 * Each addTab or removeTabAt adds or removes a child component, which raises the container
	 * events this wrapper receives.
	 */
	public void addContainerListener(ContainerListener containerListener) {
		if(containerListener==null) return;
		ContainerListener safeContainerListener =MyContainerListener.factoryMethod(containerListener);
		super.addContainerListener(safeContainerListener);
	}

	// Component-based listener-methods
	public void removeComponentListener(ComponentListener componentListener) {
		if(componentListener==null) return;
		// Lookup depends on the factory returning the wrapper added earlier.
		ComponentListener safeComponentListener =MyComponentListener.factoryMethod(componentListener);
		super.removeComponentListener(safeComponentListener);
	}

	public void addComponentListener(ComponentListener componentListener) {
		if(componentListener==null) return;
		// Resize, move, show and hide events go through the wrapper.
		ComponentListener safeComponentListener =MyComponentListener.factoryMethod(componentListener);
		super.addComponentListener(safeComponentListener);
	}

	// MouseListeners
	public void removeMouseListener(MouseListener mouseListener) {
		if(mouseListener==null) return;
		// A different wrapper means the original listener stays attached.
		MouseListener safeMouseListener =MyMouseListener.factoryMethod(mouseListener);
		super.removeMouseListener(safeMouseListener);
	}
	public void addMouseListener(MouseListener mouseListener) {
		if(mouseListener==null) return;
		// Being an override, this also wraps listeners that a UI delegate adds through
		// addMouseListener.
		MouseListener safeMouseListener =MyMouseListener.factoryMethod(mouseListener);
		super.addMouseListener(safeMouseListener);
	}

	// MouseMotionListeners
	public void removeMouseMotionListener(MouseMotionListener mouseMotionListener) {
		/********
         * remove java.awt.event.MouseMotionListener
         * 
         * mouse-motion-events occur when the mouse position changes.
         * @see java.awt.event.MouseMotionListener
         * @see #addMouseMotionListener
         *******/
		if(mouseMotionListener==null) return;
		// The factory must hand back the registered wrapper for super to detach it.
		MouseMotionListener safeMouseMotionListener =MyMouseMotionListener.factoryMethod(mouseMotionListener);
		super.removeMouseMotionListener(safeMouseMotionListener);
	}
	public void addMouseMotionListener(MouseMotionListener mouseMotionListener) {
		if(mouseMotionListener==null) return;
		MouseMotionListener safeMouseMotionListener =MyMouseMotionListener.factoryMethod(mouseMotionListener);
		super.addMouseMotionListener(safeMouseMotionListener);
	}

	// KeyListeners
	public void removeKeyListener(KeyListener keyListener) {
		if(keyListener==null) return;
		// The listener is wrapped before lookup, as in the other removes.
		KeyListener safeKeyListener =MyKeyListener.factoryMethod(keyListener);
		super.removeKeyListener(safeKeyListener);
	}
	public void addKeyListener(KeyListener keyListener) {
		if(keyListener==null) return;
		KeyListener safeKeyListener =MyKeyListener.factoryMethod(keyListener);
		super.addKeyListener(safeKeyListener);
	}

	// FocusListeners
	public void removeFocusListener(FocusListener focusListener) {
		if(focusListener==null) return;
		// Removal depends on matching the wrapper that addFocusListener stored.
		FocusListener safeFocusListener =MyFocusListener.factoryMethod(focusListener);
		super.removeFocusListener(safeFocusListener);
	}
	public void addFocusListener(FocusListener focusListener) {
		if(focusListener==null) return;
		FocusListener safeFocusListener =MyFocusListener.factoryMethod(focusListener);
		super.addFocusListener(safeFocusListener);
	}

}
