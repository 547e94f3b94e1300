/*
 * Builds a bare JComponent whose container, component, mouse, mouse-motion, key and focus listener
 * registration first drops null. Each listener is then passed through its
 * My...Listener.factoryMethod, and only the returned object is added or removed via the
 * superclass. Other listener kinds JComponent offers, such as property-change or ancestor
 * listeners, are not overridden and reach Swing as given. Removal relies on the factory returning,
 * for the same listener, an object the inherited list matches with the stored one.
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

import javax.swing.JComponent;

public class SafeJComponent extends JComponent {
    /**
     * Stable serialization version for the serializable JComponent base.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Adds nothing to JComponent construction. Subclasses that paint their own content inherit the
     * wrapped registration.
     */
    public SafeJComponent() {
        super();
    }

    /**
     * Removal passes a fresh factory result. If it does not match the stored wrapper, super leaves
     * the list as it was.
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
     * getMouseListeners afterwards lists the factory's result rather than l, so identity checks
     * against l may fail.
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
     * Null returns early, so the factory is never asked to wrap null and nothing reaches the
     * key-listener list.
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
     * Adding one focus listener twice stores two results, and each needs its own
     * removeFocusListener call.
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
