/*
 * Lays out one component, the container's first, at its preferred size and aligns it inside the
 * parent by a horizontal and a vertical SwingConstants value. Size queries come from that same
 * child, or 0 by 0 when there is none; components past the first get no bounds here.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

public class SingleItemLayout implements LayoutManager, SwingConstants {

  // ---------------------------------------------------------------------------
  
  private final int h_align;
  private final int v_align;
  
  // ---------------------------------------------------------------------------
  
  public SingleItemLayout(
    int h_align,
    int v_align
  )
  {
    this.h_align = h_align;
    this.v_align = v_align;
  }
  public SingleItemLayout( int h_align ) {
    this( h_align, CENTER );
  }
  public SingleItemLayout() {
    this( CENTER, CENTER );
  }

  // ---------------------------------------------------------------------------
  // ---------------------------------------------------------------------------
  // LayoutManager Interface
  // ---------------------------------------------------------------------------
  // ---------------------------------------------------------------------------

  public void addLayoutComponent(String s, Component c) {}

  public void removeLayoutComponent(Component c) {}

  // ---------------------------------------------------------------------------
  
  public void layoutContainer(Container parent) {
    Component last= getChild(parent);
    if (last == null) return;

    Dimension parent_d= parent.getSize();
    Dimension child_d= last.getPreferredSize();
    int left= 0;
    int top= 0;

    // Any value other than LEFT or RIGHT centres, e.g. parent 200 wide and child 50 gives left 75;
    // a child wider than the parent gets a negative offset and overhangs both sides.
    if (h_align == LEFT)
      left= 0;
    else if (h_align == RIGHT)
      left= parent_d.width - child_d.width;
    else
      left= (parent_d.width - child_d.width) / 2;

    // The same rule vertically: anything but TOP or BOTTOM centres.
    if (v_align == TOP)
      top= 0;
    else if (v_align == BOTTOM)
      top= parent_d.height - child_d.height;
    else
      top= (parent_d.height - child_d.height) / 2;

    Rectangle r= new Rectangle(left, top, child_d.width, child_d.height);

    last.setBounds(r);
  }

  // ---------------------------------------------------------------------------
  
  public Dimension minimumLayoutSize(Container parent) {
    Component last = getChild(parent);

    if (last == null)
      return new Dimension(0, 0);

    return last.getMinimumSize();
  }

  public Dimension preferredLayoutSize(Container parent) {
    Component last = getChild(parent);

    if (last == null)
      return new Dimension(0, 0);

    return last.getPreferredSize();
  }

  /**
   * Returns the first component, or null for an empty container.
   */
  private Component getChild(Container parent) {
    Component[] c = parent.getComponents();

    if (c == null || c.length < 1)
      return null;

    return c[0];
  }

  
}
