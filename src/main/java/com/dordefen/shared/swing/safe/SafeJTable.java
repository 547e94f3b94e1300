/*
 * Wraps listeners registered on this table before JTable stores them. Every add or remove method
 * ignores null, builds a wrapper with the matching listener class's factoryMethod, and passes it
 * to the superclass. Six kinds are covered: container, component, mouse, mouse-motion, key and
 * focus. Nothing here remembers which wrapper belongs to which listener, so a remove only matches
 * an add when the factory returns a wrapper the superclass treats as the registered one.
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

import javax.swing.JTable;

public class SafeJTable extends JTable
{
	/**
	 * Fixed at 1 for a stable serialized class version.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Starts with JTable's empty default models: zero rows and zero columns.
	 */
	public SafeJTable(){
		super();
	}
	/**
	 * x is the row count and y the column count. JTable(3, 2) gives a DefaultTableModel of 3 rows
	 * by 2 columns with null cells.
	 */
	public SafeJTable(int x, int y){
		super(x, y);
	}
	/**
	 * objects is indexed [row][column] and strings names the columns. One inner array of two
	 * values with two names makes a single row of two columns.
	 */
	public SafeJTable(Object[][] objects, String[] strings){
		super(objects, strings);
	}
		 
	// Component(Container) listeners
	public void removeContainerListener(ContainerListener containerListener) {
		// Null is ignored before the factory is called.
		if(containerListener==null) return;
		ContainerListener safeContainerListener =MyContainerListener.factoryMethod(containerListener);
		super.removeContainerListener(safeContainerListener);
	}

	/**
	 * JTable adds the cell editor component as a child while a cell is being edited. Container
	 * events therefore fire as editing starts and stops.
	 */
	public void addContainerListener(ContainerListener containerListener) {
		if(containerListener==null) return;
		ContainerListener safeContainerListener =MyContainerListener.factoryMethod(containerListener);
		super.addContainerListener(safeContainerListener);
	}

	// Component-based listener-methods
	public void removeComponentListener(ComponentListener componentListener) {
		if(componentListener==null) return;
		// Super finds the wrapper only if the factory returns the one registered for this
		// listener.
		ComponentListener safeComponentListener =MyComponentListener.factoryMethod(componentListener);
		super.removeComponentListener(safeComponentListener);
	}

	public void addComponentListener(ComponentListener componentListener) {
		if(componentListener==null) return;
		ComponentListener safeComponentListener =MyComponentListener.factoryMethod(componentListener);
		super.addComponentListener(safeComponentListener);
	}

	// MouseListeners
	public void removeMouseListener(MouseListener mouseListener) {
		if(mouseListener==null) return;
		// A mismatched wrapper leaves the listener attached, with no error raised.
		MouseListener safeMouseListener =MyMouseListener.factoryMethod(mouseListener);
		super.removeMouseListener(safeMouseListener);
	}
	public void addMouseListener(MouseListener mouseListener) {
		if(mouseListener==null) return;
		// As an override, this also wraps listeners that a UI delegate attaches through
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
		// Removal depends on the factory reproducing the wrapper added earlier.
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
		// The listener is wrapped before lookup, so the wrapper must match the registered one.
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
		// Removal works only when the wrapper matches the one addFocusListener registered.
		FocusListener safeFocusListener =MyFocusListener.factoryMethod(focusListener);
		super.removeFocusListener(safeFocusListener);
	}
	public void addFocusListener(FocusListener focusListener) {
		if(focusListener==null) return;
		FocusListener safeFocusListener =MyFocusListener.factoryMethod(focusListener);
		super.addFocusListener(safeFocusListener);
	}

}
