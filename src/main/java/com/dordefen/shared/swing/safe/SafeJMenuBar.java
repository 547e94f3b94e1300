/*
 * Extends JMenuBar so that its container, component, mouse, mouse-motion, key and focus listeners
 * are stored as wrappers. Every overridden add or remove method checks for null, wraps the
 * argument with the factory for that listener type and delegates to JMenuBar. As long as the
 * factory gives the same result for the same listener, a listener passed to an add method can be
 * detached by passing that same object to the matching remove method.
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

import javax.swing.JMenuBar;

public class SafeJMenuBar extends JMenuBar
{
    public static final long serialVersionUID = 1L;
    
    public SafeJMenuBar()
    {
        // The bar starts empty; menus are added through the inherited JMenuBar methods.
        super();
    }    
    
    public void removeContainerListener(ContainerListener listener) 
    {
        // Null is ignored, so removing a listener that was never given leaves the bar unchanged.
        if (listener == null)
            return;
        // This fresh wrapper must match the one registered by addContainerListener, or the earlier
        // registration stays in place.
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        super.removeContainerListener(newListener);
    }    

    public void addContainerListener(ContainerListener listener) 
    {
        if (listener == null)
            return;
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        // Container events fire as menus are added to or removed from the bar, and they reach the
        // wrapper first.
        super.addContainerListener(newListener);
    }        
   
    public void removeComponentListener(ComponentListener listener) 
    {
        if (listener == null)
            return;
        ComponentListener newListener = MyComponentListener.factoryMethod(listener);
        super.removeComponentListener(newListener);
    }    

    public void addComponentListener(ComponentListener listener) 
    {
        if (listener == null)
            return;
        // The superclass receives the wrapper, so its listener arrays hold wrappers rather than
        // the caller's listeners.
        ComponentListener newListener = MyComponentListener.factoryMethod(listener);
        super.addComponentListener(newListener);
    }        

    public void removeMouseListener(MouseListener listener) 
    {
        if (listener == null)
            return;
        // The same factory as in addMouseListener is used, which is what lets this call find the
        // earlier registration.
        MouseListener newListener = MyMouseListener.factoryMethod(listener);
        super.removeMouseListener(newListener);
    }    

    public void addMouseListener(MouseListener listener) 
    {
        if (listener == null)
            return;
        MouseListener newListener = MyMouseListener.factoryMethod(listener);
        // A null check before the factory call means a null argument leaves the bar's mouse
        // listeners unchanged.
        super.addMouseListener(newListener);
    }        
    
    public void removeMouseMotionListener(MouseMotionListener listener) 
    {
        if (listener == null)
            return;
        MouseMotionListener newListener = MyMouseMotionListener.factoryMethod(listener);
        super.removeMouseMotionListener(newListener);
    }    

    public void addMouseMotionListener(MouseMotionListener listener) 
    {
        if (listener == null)
            return;
        MouseMotionListener newListener = MyMouseMotionListener.factoryMethod(listener);
        // Mouse-motion events over the bar are passed to this wrapper.
        super.addMouseMotionListener(newListener);
    }       

    public void removeKeyListener(KeyListener listener) 
    {
        if (listener == null)
            return;
        KeyListener newListener = MyKeyListener.factoryMethod(listener);
        super.removeKeyListener(newListener);
    }    

    public void addKeyListener(KeyListener listener) 
    {
        if (listener == null)
            return;
        KeyListener newListener = MyKeyListener.factoryMethod(listener);
        // Registering one key listener twice yields two entries in the superclass, so one removal
        // leaves the other in place.
        super.addKeyListener(newListener);
    }       

    public void removeFocusListener(FocusListener listener) 
    {
        if (listener == null)
            return;
        FocusListener newListener = MyFocusListener.factoryMethod(listener);
        super.removeFocusListener(newListener);
    }    

    public void addFocusListener(FocusListener listener) 
    {
        if (listener == null)
            return;
        FocusListener newListener = MyFocusListener.factoryMethod(listener);
        // Focus events reach the caller's listener only by way of the MyFocusListener wrapper.
        super.addFocusListener(newListener);
    }           
}
