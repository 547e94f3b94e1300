/*
 * A JProgressBar that wraps each listener passed to its change, container, component, mouse,
 * mouse-motion, key and focus registration methods before the superclass stores it. Each method
 * returns early on null, asks the matching factoryMethod in the listeners package for a wrapper,
 * and forwards that wrapper to the JProgressBar or AWT method it overrides. Removal repeats the
 * wrapping, so it succeeds only when factoryMethod hands back a listener that the superclass
 * matches with the one registered on add.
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

import javax.swing.JProgressBar;
import javax.swing.event.ChangeListener;

public class SafeJProgressBar extends JProgressBar {

	/**
	 * Relies on the implicit super() call, which gives JProgressBar's default horizontal bar with
	 * a range of 0 to 100.
	 */
	public SafeJProgressBar() {
		
	}
	
	
	/**
	 * Serialization version; keep it fixed so that serialized bars stay readable by this class.
	 */
	public static final long	serialVersionUID	= 1L;

	// JProgressBar
		@Override
		public void	removeChangeListener(ChangeListener listener){
			// Null is dropped here, so factoryMethod is never asked to wrap it.
			if(listener == null) {return;}
			// The listener list stores the wrapper built here. Removal depends on this call
			// producing a listener that matches the one created when the same listener was added.
			ChangeListener MyListener  =MyChangeListener.factoryMethod(listener);
			super.removeChangeListener(MyListener);
		}
		
		// JProgressBar
		@Override
		public void	addChangeListener(ChangeListener listener){
			// JProgressBar fires change events when its model's value or bounds change; the
			// wrapper registered here is the listener that receives them.
			if(listener == null) {return;}
			ChangeListener MyListener  =MyChangeListener.factoryMethod(listener);
			super.addChangeListener(MyListener);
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
			// Container listeners take the same path as change listeners: null check, wrapping,
			// then the superclass method.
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
			// After this call, getComponentListeners reports the wrapper, not the listener the
			// caller supplied.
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
			super.addMouseListener(MyListener);
		}


		// Component
		@Override
		public void removeMouseMotionListener(MouseMotionListener listener) {
			if(listener == null) {return;}
			MouseMotionListener MyListener = MyMouseMotionListener.factoryMethod(listener);
			// A remove with a listener that was never added finds no matching wrapper, and the
			// superclass then leaves its list as it was.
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
			// Focus listeners are the last pair handled here. Registration methods not overridden
			// in this class reach the superclass with the caller's listener unwrapped.
			super.addFocusListener(MyListener);
		}


}
