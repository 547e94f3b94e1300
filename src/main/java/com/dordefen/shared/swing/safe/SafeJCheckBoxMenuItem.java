/*
 * Gives a JCheckBoxMenuItem guarded listener registration: item, action, change, container,
 * component, mouse, mouse-motion, key and focus listeners are each null-checked and passed through
 * their My...Listener.factoryMethod before being added to or removed from the superclass. The
 * three-argument constructor sends its action listener through the same override, so listeners
 * given at construction are stored like those added later. Removal depends on the factory
 * returning, for the same listener, an object the inherited list matches with what it stored.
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

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ChangeListener;

public class SafeJCheckBoxMenuItem extends JCheckBoxMenuItem {
    /**
     * Explicit version for the serializable Swing superclass, kept stable when members change.
     */
    public static final long serialVersionUID = 1L;

    public SafeJCheckBoxMenuItem() {
        super();
    }

    public SafeJCheckBoxMenuItem(String text) {
        super(text);
    }

    /**
     * Text and icon go to JCheckBoxMenuItem(String, Icon). The action listener is registered
     * separately because that superclass constructor takes none.
     */
    public SafeJCheckBoxMenuItem(String text, Icon icon, ActionListener l) {
        super(text, icon);
        // This calls the override below, not JCheckBoxMenuItem's, so l is wrapped like any later
        // registration. The null test only repeats the one inside the override.
        if (l!=null) addActionListener(l);

    }

    /**
     * Unregisters the factory's result for l. getItemListeners never held l itself unless the
     * factory returned it, so removing l directly would miss.
     */
    @Override
    public void removeItemListener(ItemListener l) {
        if (l==null) {
            return;
        }
        ItemListener mylistener = MyItemListener.factoryMethod(l);
        super.removeItemListener(mylistener);
    }

    /**
     * The menu item fires item events when its checked state flips, and those go to the wrapper
     * registered here.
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
     * Action events fire when the item is chosen from the menu. The registered receiver is the
     * factory's result, including when the call comes from the constructor.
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
    public void removeChangeListener(ChangeListener l) {
        if (l==null) {
            return;
        }
        ChangeListener mylistener = MyChangeListener.factoryMethod(l);
        super.removeChangeListener(mylistener);
    }

    /**
     * Null returns before factoryMethod, so a null listener never reaches the factory or the
     * inherited change-listener list.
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
    public void removeContainerListener(ContainerListener l) {
        if (l==null) {
            return;
        }
        ContainerListener mylistener = MyContainerListener.factoryMethod(l);
        super.removeContainerListener(mylistener);
    }

    /**
     * Container and the kinds below come from AWT Component and Container, and they are wrapped
     * here just as the button-level kinds above are.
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

    /**
     * Each call computes a fresh factoryMethod result. Whether it matches the one stored by
     * addMouseListener decides if anything is removed.
     */
    @Override
    public void removeMouseListener(MouseListener l) {
        if (l==null) {
            return;
        }
        MouseListener mylistener = MyMouseListener.factoryMethod(l);
        super.removeMouseListener(mylistener);
    }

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

    /**
     * Dynamic dispatch sends every addMouseMotionListener call on this item through here, whoever
     * the caller is.
     */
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
     * Last pair. A listener kind left without its own add and remove overrides is passed to Swing
     * unwrapped.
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
