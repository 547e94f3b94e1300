/*
 * Extends JPanel so that container, component, mouse, mouse-motion, key and focus listeners are
 * registered as wrappers. Each override drops a null argument, asks the factory for that listener
 * type for a wrapper, and passes the wrapper to JPanel. The three constructors only forward to
 * JPanel's own ones, so layout and buffering behave as for a plain panel.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.LayoutManager;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

public class SafeJPanel extends JPanel
{
    public static final long serialVersionUID = 1L;
    
    public SafeJPanel()
    {
        super();
    }
    
    /**
     * layout is passed unchanged to JPanel and becomes the panel's layout manager.
     */
    public SafeJPanel(LayoutManager layout)
    {
        super(layout);
    }
    
    /**
     * isDoubleBuffered is handed to JPanel, which uses it to choose whether painting goes through
     * an offscreen buffer.
     */
    public SafeJPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
    }
        
    public void removeContainerListener(ContainerListener listener) 
    {
        // An early return makes removing null a silent no-op.
        if (listener == null)
            return;
        // The factory is asked again for this listener, and the removal succeeds only if its
        // result matches the wrapper addContainerListener registered.
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        super.removeContainerListener(newListener);
    }    

    public void addContainerListener(ContainerListener listener) 
    {
        if (listener == null)
            return;
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        // Adding or removing child components fires container events, which reach this wrapper.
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
        // The superclass keeps this wrapper, so its component listener array lists wrappers rather
        // than the caller's objects.
        super.addComponentListener(newListener);
    }        

    public void removeMouseListener(MouseListener listener) 
    {
        if (listener == null)
            return;
        MouseListener newListener = MyMouseListener.factoryMethod(listener);
        // Because addMouseListener uses this same factory, the wrapper built here can correspond
        // to the one stored earlier.
        super.removeMouseListener(newListener);
    }    

    public void addMouseListener(MouseListener listener) 
    {
        if (listener == null)
            return;
        MouseListener newListener = MyMouseListener.factoryMethod(listener);
        // A null argument returns before this line, so the panel's mouse listeners stay unchanged.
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
        // Drag and move events over the panel go to the wrapper the factory returns.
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
        // Duplicate registrations are not merged, so one key listener added twice gets each event
        // twice and needs two removals.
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
        // Focus gained and lost events for the panel reach the caller's listener only through this
        // wrapper.
        super.addFocusListener(newListener);
    }           
}
