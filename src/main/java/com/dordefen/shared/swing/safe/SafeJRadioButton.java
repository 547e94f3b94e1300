/*
 * A JRadioButton whose listener registration goes through wrappers. Change, item and action
 * listeners from AbstractButton, and container, component, mouse, mouse-motion, key and focus
 * listeners from AWT, each pass a null check and then the matching factoryMethod in the listeners
 * package before the overridden superclass method stores them. Each remove method wraps its
 * argument afresh rather than looking up what add stored. Detaching therefore works only if
 * factoryMethod returns a listener the superclass considers the same as the registered one.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyActionListener;
import com.dordefen.shared.swing.safe.listeners.MyChangeListener;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyItemListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

public class SafeJRadioButton extends JRadioButton {

	/**
	 * No text; the implicit super() call builds an empty, unselected radio button.
	 */
	public SafeJRadioButton() {
	}

	/**
	 * The text is passed unchanged to JRadioButton as the button's label.
	 */
	public SafeJRadioButton(String text) {
		super(text);
	}

	/**
	 * Serialization version for this subclass; changing it breaks reading instances serialized
	 * earlier.
	 */
	public static final long	serialVersionUID	= 1L;

	// AbstractButton
	@Override
	public void	removeChangeListener(ChangeListener listener){
		// Returning on null keeps factoryMethod from ever receiving a null listener.
		if(listener == null) {return;}
		ChangeListener MyListener  =MyChangeListener.factoryMethod(listener);
		super.removeChangeListener(MyListener);
	}

	// AbstractButton
	@Override
	public void	addChangeListener(ChangeListener listener){
		// AbstractButton fires change events when its button model changes state, for example on
		// press, rollover or selection. The wrapper made here is the listener that receives those
		// events.
		if(listener == null) {return;}
		ChangeListener MyListener  =MyChangeListener.factoryMethod(listener);
		super.addChangeListener(MyListener);
	}
	
	// AbstractButton
	@Override
	public void	removeItemListener(ItemListener listener){
		// Item listeners are removed by wrapping again, so the result must match the wrapper
		// stored by addItemListener.
		if(listener == null) {return;}
		ItemListener MyListener  =MyItemListener.factoryMethod(listener);
		super.removeItemListener(MyListener);
	}

	// AbstractButton
	@Override
	public void	addItemListener(ItemListener listener){
		// Item events report selection changes. A radio button in a ButtonGroup also fires them
		// when another button in the group takes the selection.
		if(listener == null) {return;}
		ItemListener MyListener  =MyItemListener.factoryMethod(listener);
		super.addItemListener(MyListener);
	}
	
	// AbstractButton
	@Override
	public void	removeActionListener(ActionListener listener){
		// Action listeners follow the same rule: removal only takes effect when the fresh wrapper
		// matches the stored one.
		if(listener == null) {return;}
		ActionListener MyListener  =MyActionListener.factoryMethod(listener);
		super.removeActionListener(MyListener);
	}

	// AbstractButton
	@Override
	public void	addActionListener(ActionListener listener){
		// The action listener list holds the wrapper, so getActionListeners reports it instead of
		// the caller's object.
		if(listener == null) {return;}
		ActionListener MyListener  =MyActionListener.factoryMethod(listener);
		super.addActionListener(MyListener);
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
		// Container listeners on the button go through the same null check and wrapping as the
		// button-specific listeners above.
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
		// Mouse listeners are detached by the same matching rule as every other remove method in
		// this class.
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
		// Mouse-motion listeners are wrapped before JRadioButton stores them, like the other AWT
		// listener types here.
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
		// Focus listeners are the last pair handled. A null argument is dropped, and anything else
		// is registered only in wrapped form.
		if(listener == null) {return;}
		FocusListener MyListener = MyFocusListener.factoryMethod(listener);
		super.addFocusListener(MyListener);
	}


}
