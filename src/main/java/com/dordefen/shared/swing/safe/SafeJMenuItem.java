/*
 * Extends JMenuItem so that its item, action and change listeners, as well as its container,
 * component, mouse, mouse-motion, key and focus listeners, pass through wrappers. Each overridden
 * method returns at once on null and otherwise wraps the argument with the factory for its
 * listener type before calling the JMenuItem superclass. Because add and remove share one factory
 * per type, a removal can only undo an earlier add when the factory's results for the same
 * listener match in the superclass's listener list.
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

import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

public class SafeJMenuItem extends JMenuItem
{
    public static final long serialVersionUID = 1L;
    
    public SafeJMenuItem()
    {
        super();
    }  
    
    /**
     * text becomes the item's label through JMenuItem's own constructor.
     */
    public SafeJMenuItem(String text)
    {
        super(text);
    }      
    
    public void removeItemListener(ItemListener listener) 
    {
        // Null is ignored here, so the factory is only ever given a real listener.
        if (listener == null)
            return;
        // Removal depends on this wrapper matching the one addItemListener registered for the same
        // listener.
        ItemListener newListener = MyItemListener.factoryMethod(listener);
        super.removeItemListener(newListener);
    }    

    public void addItemListener(ItemListener listener) 
    {
        if (listener == null)
            return;
        ItemListener newListener = MyItemListener.factoryMethod(listener);
        // Item events come from changes to the item's selected state, and the superclass sends
        // them to this wrapper.
        super.addItemListener(newListener);
    }        

    public void removeActionListener(ActionListener listener) 
    {
        if (listener == null)
            return;
        // The remove path builds its own wrapper, so it can only find a registration the factory
        // would reproduce for this listener.
        ActionListener newListener = MyActionListener.factoryMethod(listener);
        super.removeActionListener(newListener);
    }    

    public void addActionListener(ActionListener listener) 
    {
        if (listener == null)
            return;
        ActionListener newListener = MyActionListener.factoryMethod(listener);
        // Choosing the item fires action events, which the superclass delivers to the wrapper
        // instead of the caller's listener.
        super.addActionListener(newListener);
    }        

    public void removeChangeListener(ChangeListener listener) 
    {
        if (listener == null)
            return;
        ChangeListener newListener = MyChangeListener.factoryMethod(listener);
        // An unmatched wrapper leaves the change listener registered, with no error reported.
        super.removeChangeListener(newListener);
    }    

    public void addChangeListener(ChangeListener listener) 
    {
        if (listener == null)
            return;
        ChangeListener newListener = MyChangeListener.factoryMethod(listener);
        // Change events follow the button model's state, such as arming and pressing, and reach
        // this wrapper.
        super.addChangeListener(newListener);
    }              
    
    public void removeContainerListener(ContainerListener listener) 
    {
        if (listener == null)
            return;
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        super.removeContainerListener(newListener);
    }    

    public void addContainerListener(ContainerListener listener) 
    {
        if (listener == null)
            return;
        ContainerListener newListener = MyContainerListener.factoryMethod(listener);
        // The wrapper, not the caller's listener, ends up in the superclass's container listener
        // list.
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
        // Resize, move, show and hide events go to the wrapper produced here.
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
        // Mouse listener queries inherited from JMenuItem return this wrapper rather than the
        // caller's object.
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
        // A null argument returns before this line, so the factory never receives null.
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
        // Duplicate adds are not merged by the superclass, so a key listener added twice is
        // invoked twice.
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
        // Focus events reach the caller's listener only through the MyFocusListener wrapper.
        super.addFocusListener(newListener);
    }                 
}
