/*
 * Extends JButton so that the add and remove calls for nine listener kinds (change, item, action,
 * container, component, mouse, mouse motion, key, focus) ignore a null listener. Each call hands
 * the superclass an object returned by the matching My*Listener.factoryMethod instead of the
 * caller's listener. JFactory builds its buttons from this class, so listeners added to those
 * buttons take this path. Swing's listener lists match removals by identity, so a remove takes
 * effect only when factoryMethod returns the very object it returned when that listener was added.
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

import javax.swing.JButton;
import javax.swing.event.ChangeListener;

public class SafeJButton extends JButton {

	/**
	 * Serial version for the Serializable contract inherited through JButton.
	 */
	public static final long serialVersionUID = 1L;

	public SafeJButton() {
		super();
	}

	public SafeJButton(String text) {
		super(text);
	}

	@Override
	public void removeChangeListener(
			ChangeListener listener) {
		// A null listener returns at once, so the superclass is never passed a wrapper built from
		// null.
		if (listener == null) {
			return;
		}
		// The lookup must give the same object that addChangeListener registered for this
		// listener; otherwise the superclass finds no match and the removal silently does nothing.
		ChangeListener dummyListener = MyChangeListener.factoryMethod(listener);
		super.removeChangeListener(dummyListener);
	}
	@Override
	public void addChangeListener(
			final ChangeListener listener) {
		if (listener == null) {
			return;
		}
		ChangeListener dummyListener = MyChangeListener.factoryMethod(listener);
		super.addChangeListener(dummyListener);
	}

	@Override
	public void removeItemListener(
			ItemListener listener) {
		if (listener == null) {
			return;
		}
		ItemListener dummyListener = MyItemListener.factoryMethod(listener);
		super.removeItemListener(dummyListener);
	}
	@Override
	public void addItemListener(
			final ItemListener listener) {
		if (listener == null) {
			return;
		}
		ItemListener dummyListener = MyItemListener.factoryMethod(listener);
		super.addItemListener(dummyListener);
	}

	@Override
	public void removeActionListener(
			ActionListener listener) {
		if (listener == null) {
			return;
		}
		ActionListener dummyListener = MyActionListener.factoryMethod(listener);
		super.removeActionListener(dummyListener);
	}
	@Override
	public void addActionListener(
			final ActionListener listener) {
		if (listener == null) {
			return;
		}
		// Every action listener goes through here before reaching JButton, including the anonymous
		// wrapper that JFactory's seven-argument newJButton registers.
		ActionListener dummyListener = MyActionListener.factoryMethod(listener);
		super.addActionListener(dummyListener);
	}

	@Override
	public void removeContainerListener(
			ContainerListener listener) {
		if (listener == null) {
			return;
		}
		// Container, component, mouse, mouse motion, key and focus listeners are AWT-level lists,
		// but they follow the same null check and wrapping as the button-level ones above.
		ContainerListener dummyListener = MyContainerListener.factoryMethod(listener);
		super.removeContainerListener(dummyListener);
	}
	@Override
	public void addContainerListener(
			final ContainerListener listener) {
		if (listener == null) {
			return;
		}
		ContainerListener dummyListener = MyContainerListener.factoryMethod(listener);
		super.addContainerListener(dummyListener);
	}

	@Override
	public void removeComponentListener(
			ComponentListener listener) {
		if (listener == null) {
			return;
		}
		ComponentListener dummyListener = MyComponentListener.factoryMethod(listener);
		super.removeComponentListener(dummyListener);
	}
	@Override
	public void addComponentListener(
			ComponentListener listener) {
		if (listener == null) {
			return;
		}
		ComponentListener dummyListener = MyComponentListener.factoryMethod(listener);
		super.addComponentListener(dummyListener);
	}

	@Override
	public void removeMouseListener(
			MouseListener listener) {
		if (listener == null) {
			return;
		}
		MouseListener dummyListener = MyMouseListener.factoryMethod(listener);
		super.removeMouseListener(dummyListener);
	}
	@Override
	public void addMouseListener(
			MouseListener listener) {
		if (listener == null) {
			return;
		}
		// Listeners that Swing itself installs through these public methods, such as the UI
		// delegate's mouse and focus handlers, are wrapped too, so their later removal depends on
		// the same identity rule.
		MouseListener dummyListener = MyMouseListener.factoryMethod(listener);
		super.addMouseListener(dummyListener);
	}

	@Override
	public void removeMouseMotionListener(
			MouseMotionListener listener) {
		if (listener == null) {
			return;
		}
		MouseMotionListener dummyListener = MyMouseMotionListener.factoryMethod(listener);
		super.removeMouseMotionListener(dummyListener);
	}
	@Override
	public void addMouseMotionListener(
			MouseMotionListener listener) {
		if (listener == null) {
			return;
		}
		MouseMotionListener dummyListener = MyMouseMotionListener.factoryMethod(listener);
		super.addMouseMotionListener(dummyListener);
	}

	@Override
	public void removeKeyListener(
			KeyListener listener) {
		if (listener == null) {
			return;
		}
		KeyListener dummyListener = MyKeyListener.factoryMethod(listener);
		super.removeKeyListener(dummyListener);
	}
	@Override
	public void addKeyListener(
			KeyListener listener) {
		if (listener == null) {
			return;
		}
		KeyListener dummyListener = MyKeyListener.factoryMethod(listener);
		super.addKeyListener(dummyListener);
	}

	@Override
	public void removeFocusListener(
			FocusListener listener) {
		if (listener == null) {
			return;
		}
		// Removal succeeds only if this call returns the instance that addFocusListener registered
		// for the same listener.
		FocusListener dummyListener = MyFocusListener.factoryMethod(listener);
		super.removeFocusListener(dummyListener);
	}
	@Override
	public void addFocusListener(
			FocusListener listener) {
		if (listener == null) {
			return;
		}
		FocusListener dummyListener = MyFocusListener.factoryMethod(listener);
		super.addFocusListener(dummyListener);
	}

}
