/*
 * Makes a JComboBox route item, action, container, component, mouse, mouse-motion, key and focus
 * listener registration through the matching My...Listener.factoryMethod after dropping null. Only
 * the returned object is handed to the superclass. No change-listener pair appears, since
 * JComboBox declares no addChangeListener. Add and remove of one kind share a factory, so removal
 * works only when the factory's result for the same listener matches what the inherited list
 * stored.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyActionListener;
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
import java.util.Vector;

import javax.swing.JComboBox;

public class SafeJComboBox extends JComboBox {

    /**
     * Stable serialization version for this serializable Swing subclass.
     */
    public static final long serialVersionUID = 1L;

    public SafeJComboBox() {
        super();
    }

    /**
     * Takes a raw Vector, as JComboBox accepts. Its elements become the initial list entries
     * through the superclass constructor.
     */
    public SafeJComboBox(Vector listData) {
        super(listData);
    }

    @Override
    public void removeItemListener(ItemListener l) {
        if (l==null) {
            return;
        }
        ItemListener mylistener = MyItemListener.factoryMethod(l);
        super.removeItemListener(mylistener);
    }

    /**
     * When the selection moves from one entry to another, JComboBox fires a DESELECTED event and
     * then a SELECTED item event. Both reach the object registered here rather than l.
     */
    @Override
    public void addItemListener(ItemListener l) {
        if (l==null) {
            return;
        }
        ItemListener mylistener = MyItemListener.factoryMethod(l);
        super.addItemListener(mylistener);
    }

    /**
     * Pairs with addActionListener below. The factory must yield a matching object for l, or this
     * call leaves the registered wrapper in place.
     */
    @Override
    public void removeActionListener(ActionListener l) {
        if (l==null) {
            return;
        }
        ActionListener mylistener = MyActionListener.factoryMethod(l);
        super.removeActionListener(mylistener);
    }

    /**
     * JComboBox fires action events on selection and when an edited value is confirmed. They are
     * delivered to the factory's result, which getActionListeners lists instead of l.
     */
    @Override
    public void addActionListener(ActionListener l) {
        if (l==null) {
            return;
        }
        ActionListener mylistener = MyActionListener.factoryMethod(l);
        super.addActionListener(mylistener);
    }

    @Override
    public void removeContainerListener(ContainerListener l) {
        if (l==null) {
            return;
        }
        ContainerListener mylistener = MyContainerListener.factoryMethod(l);
        super.removeContainerListener(mylistener);
    }

    /**
     * The kinds from here on are inherited from AWT Container and Component and get the same null
     * check and wrapping.
     */
    @Override
    public void addContainerListener(ContainerListener l) {
        if (l==null) {
            return;
        }
        ContainerListener mylistener = MyContainerListener.factoryMethod(l);
        super.addContainerListener(mylistener);
    }

    @Override
    public void removeComponentListener(ComponentListener l) {
        if (l==null) {
            return;
        }
        ComponentListener mylistener = MyComponentListener.factoryMethod(l);
        super.removeComponentListener(mylistener);
    }

    @Override
    public void addComponentListener(ComponentListener l) {
        if (l==null) {
            return;
        }
        ComponentListener mylistener = MyComponentListener.factoryMethod(l);
        super.addComponentListener(mylistener);
    }

    @Override
    public void removeMouseListener(MouseListener l) {
        if (l==null) {
            return;
        }
        MouseListener mylistener = MyMouseListener.factoryMethod(l);
        super.removeMouseListener(mylistener);
    }

    /**
     * Mouse listeners added here attach to the combo box component itself. The superclass stores
     * the wrapper, not l.
     */
    @Override
    public void addMouseListener(MouseListener l) {
        if (l==null) {
            return;
        }
        MouseListener mylistener = MyMouseListener.factoryMethod(l);
        super.addMouseListener(mylistener);
    }

    @Override
    public void removeMouseMotionListener(MouseMotionListener l) {
        if (l==null) {
            return;
        }
        MouseMotionListener mylistener = MyMouseMotionListener.factoryMethod(l);
        super.removeMouseMotionListener(mylistener);
    }

    @Override
    public void addMouseMotionListener(MouseMotionListener l) {
        if (l==null) {
            return;
        }
        MouseMotionListener mylistener = MyMouseMotionListener.factoryMethod(l);
        super.addMouseMotionListener(mylistener);
    }

    @Override
    public void removeKeyListener(KeyListener l) {
        if (l==null) {
            return;
        }
        KeyListener mylistener = MyKeyListener.factoryMethod(l);
        super.removeKeyListener(mylistener);
    }

    /**
     * Every caller adding a key listener, not only application code, reaches this override through
     * dynamic dispatch.
     */
    @Override
    public void addKeyListener(KeyListener l) {
        if (l==null) {
            return;
        }
        KeyListener mylistener = MyKeyListener.factoryMethod(l);
        super.addKeyListener(mylistener);
    }

    @Override
    public void removeFocusListener(FocusListener l) {
        if (l==null) {
            return;
        }
        FocusListener mylistener = MyFocusListener.factoryMethod(l);
        super.removeFocusListener(mylistener);
    }

    /**
     * Adding the same focus listener twice stores two factory results, so it takes two removals to
     * clear both.
     */
    @Override
    public void addFocusListener(FocusListener l) {
        if (l==null) {
            return;
        }
        FocusListener mylistener = MyFocusListener.factoryMethod(l);
        super.addFocusListener(mylistener);
    }


}
