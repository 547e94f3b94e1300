/*
 * Lets a JCheckBox take change, item, action, container, component, mouse, mouse-motion, key and
 * focus listeners without handing the caller's own object to Swing. Each override ignores null,
 * passes the listener to the matching My...Listener.factoryMethod, and registers or unregisters
 * whatever comes back through the JCheckBox superclass. An add and its remove use the same
 * factory. Removal therefore succeeds only when the factory, given the same listener again,
 * returns an object the inherited list matches with the one stored at add time.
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

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

public class SafeJCheckBox extends JCheckBox {
    /**
     * Fixed, so the serialized form keeps one class version instead of one computed from the class
     * members, which shifts whenever those members change.
     */
    public static final long serialVersionUID = 1L;


    public SafeJCheckBox() {
        super();
    }

    public SafeJCheckBox(String text) {
        super(text);
    }

    /**
     * Wraps exactly as addChangeListener does. Passing l straight to super would search for l
     * itself, which the list never holds unless factoryMethod returned l.
     */
    @Override
    public void removeChangeListener(ChangeListener l) {
        // Null is dropped here, so factoryMethod is never called with null and nothing is
        // registered or removed.
        if (l==null) {
            return;
        }
        ChangeListener mylistener = MyChangeListener.factoryMethod(l);
        super.removeChangeListener(mylistener);
    }

    /**
     * Change listeners hear every button model state change, such as pressed, armed or rollover,
     * not only selection. getChangeListeners later reports the returned object, not l.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
        if (l==null) {
            return;
        }
        ChangeListener mylistener = MyChangeListener.factoryMethod(l);
        super.addChangeListener(mylistener);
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
     * Selected and deselected item events go to the object factoryMethod returned, which is also
     * what getItemListeners lists in place of l.
     */
    @Override
    public void addItemListener(ItemListener l) {
        if (l==null) {
            return;
        }
        ItemListener mylistener = MyItemListener.factoryMethod(l);
        super.addItemListener(mylistener);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        if (l==null) {
            return;
        }
        ActionListener mylistener = MyActionListener.factoryMethod(l);
        super.removeActionListener(mylistener);
    }

    /**
     * Adding the same l twice calls factoryMethod twice, and the superclass list keeps both
     * results, so one removeActionListener call takes away only one of them.
     */
    @Override
    public void addActionListener(ActionListener l) {
        if (l==null) {
            return;
        }
        ActionListener mylistener = MyActionListener.factoryMethod(l);
        super.addActionListener(mylistener);
    }

    /**
     * Container and the kinds below come from the AWT Component and Container classes rather than
     * from the button, and they are wrapped the same way.
     */
    @Override
    public void removeContainerListener(ContainerListener l) {
        if (l==null) {
            return;
        }
        ContainerListener mylistener = MyContainerListener.factoryMethod(l);
        super.removeContainerListener(mylistener);
    }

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
     * Overrides are dynamically dispatched, so every caller that adds a mouse listener to this
     * box, not only application code, goes through factoryMethod.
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
     * A new listener kind needs both an add and a remove override using the same factory, or
     * removals of that kind may not match what was added.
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
