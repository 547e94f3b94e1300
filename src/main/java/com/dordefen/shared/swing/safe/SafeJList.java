/*
 * Extends JList so that every listener registration it overrides goes through a wrapper. Each add
 * or remove method drops a null argument, asks the matching factory for a wrapper around the
 * caller's listener, and hands that wrapper to the superclass. A nested VectorModel lets a Vector
 * back the list directly: setVectorModel installs it and getVectorModel reads it back as a copy.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyListSelectionListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

/**
 * The raw JList, Vector and AbstractListModel types used below would otherwise raise unchecked
 * warnings.
 */
@SuppressWarnings("unchecked")
public class SafeJList extends JList
{
    public static final long serialVersionUID = 1L;
    
    public SafeJList()
    {
        super();
    }
    
    /**
     * JList builds its own model from listData here, not a VectorModel, so getVectorModel returns
     * null until setVectorModel is called.
     */
    public SafeJList(Vector<?> listData)
    {
        super(listData);
    }
    
    public void addListSelectionListener(ListSelectionListener listener)
    {
        // Returning early keeps null away from the factory, so a null argument is simply ignored.
        if (listener == null)
            return;
        // The superclass stores and calls whatever the factory returned, and its inherited
        // listener queries report that object, not the caller's.
        ListSelectionListener newListener = MyListSelectionListener.factoryMethod(listener);
        super.addListSelectionListener(newListener);
    } 
    
    public void removeListSelectionListener(ListSelectionListener listener) 
    {
        if (listener == null)
            return;
        // Removal builds its wrapper afresh. It only takes effect if the factory yields one that
        // the superclass's listener list matches against the wrapper the add method registered.
        ListSelectionListener newListener = MyListSelectionListener.factoryMethod(listener);
        super.removeListSelectionListener(newListener);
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
        super.addFocusListener(newListener);
    }       

    
    public void setVectorModel(final Vector v)
    {
        // Each call installs a new VectorModel over the caller's Vector, and JList's setModel
        // clears the current selection. v must not be null, since the model's getSize dereferences
        // it.
        setModel(new VectorModel(v));  
    }
    
    public Vector getVectorModel()
    {
        // Only a model installed by setVectorModel yields a vector. The constructors' own models,
        // and any model passed straight to setModel, give null.
        ListModel model = getModel();
        if (!(model instanceof VectorModel))
            return null;
        // The result is a separate Vector, so editing it leaves the model untouched; a model over
        // [a, b] returns a new [a, b].
        return new Vector(((VectorModel)model).v);  
    }
    
    // CLASSES    
    
    protected static class VectorModel extends AbstractListModel
    {
        public static final long serialVersionUID = 1L;
        
        /**
         * The caller's Vector is kept by reference, not copied, and this model fires no data
         * events. Later edits to that vector are therefore not announced to the list, while
         * calling setVectorModel again installs a fresh model that the list does pick up.
         */
        public VectorModel(final Vector v)
        {  
            this.v = v;  
        }
        
        public int getSize()
        {
            return v.size();
        }
        
        public Object getElementAt(int i)
        {
            // An index outside 0 to getSize() minus one makes Vector.elementAt throw
            // ArrayIndexOutOfBoundsException.
            return v.elementAt(i);
        }
        
        /**
         * getVectorModel reads this field directly; the reference is fixed, but the vector's
         * contents are not.
         */
        public final Vector v;
    };  
}
