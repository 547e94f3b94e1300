/*
 * Extends JMenu so that container, component, mouse, mouse-motion, key and focus listeners are
 * registered and removed as wrappers. Each method ignores a null argument, builds a wrapper with
 * the matching factory and passes it to the JMenu superclass. The add and remove halves of each
 * pair use the same factory, because removal can only match what the add method registered.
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

import javax.swing.JMenu;

public class SafeJMenu extends JMenu
{
    public static final long serialVersionUID = 1L;
    
    public SafeJMenu()
    {
        super();
    }
    
    /**
     * text becomes the menu's label through JMenu's own constructor.
     */
    public SafeJMenu(String text)
    {
        super(text);
    }
    
    public void removeContainerListener(ContainerListener listener) 
    {
        // A null listener is dropped here instead of reaching the factory or the superclass.
        if (listener == null)
            return;
        // The factory is asked again for this listener, and anything is detached only if its
        // result matches the wrapper registered earlier.
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        super.removeContainerListener(newListener);
    }    

    public void addContainerListener(ContainerListener listener) 
    {
        if (listener == null)
            return;
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        // The superclass keeps the wrapper, so container events reach the caller's listener only
        // through what that wrapper forwards.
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
        ComponentListener newListener = MyComponentListener.factoryMethod(listener);
        // Component events such as resize and move are delivered to this wrapper rather than
        // straight to the caller's listener.
        super.addComponentListener(newListener);
    }        

    public void removeMouseListener(MouseListener listener) 
    {
        if (listener == null)
            return;
        MouseListener newListener = MyMouseListener.factoryMethod(listener);
        super.removeMouseListener(newListener);
    }    

    public void addMouseListener(MouseListener listener) 
    {
        if (listener == null)
            return;
        MouseListener newListener = MyMouseListener.factoryMethod(listener);
        // Mouse listener queries inherited from JMenu return what the factory produced here, not
        // the object the caller passed in.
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
        // The wrapper from MyMouseMotionListener, not the caller's object, is what the superclass
        // invokes on drags and moves.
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
        // The superclass does not merge duplicates, so adding the same key listener twice leaves
        // two registrations and each key event is delivered twice.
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
        // Focus gained and lost events go to the wrapper; a null listener never gets this far.
        super.addFocusListener(newListener);
    }           
}
