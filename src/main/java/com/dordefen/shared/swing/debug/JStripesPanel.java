/*
 * Paints alternating diagonal stripes, 16 pixels wide, in two colours over a rectangle; the static
 * method lets other components draw the same pattern in any area.
 */
package com.dordefen.shared.swing.debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JPanel;

public class JStripesPanel extends JPanel {

  // Constants
  public static final long serialVersionUID = 1L;

  private static final Color kCOLOR_A= Color.WHITE;

  private static final Color kCOLOR_B= Color.LIGHT_GRAY;

  // ---------------------------------------------------------------------------
  
  public JStripesPanel() {
    super();
  }
  
  // ---------------------------------------------------------------------------
  
  @Override
  public void paintComponent( Graphics g ) {
    
    Dimension d= getSize();
    // Covers the whole panel, from 0,0 to its current size.
    paintComponent( g, new Rectangle(d), kCOLOR_A, kCOLOR_B );
    
  }
  
  public static void paintComponent(
    Graphics g,
    Rectangle r,
		Color colorA,
		Color colorB
	)
	{
    Shape old_clip= g.getClip();
    // Limits drawing to the rectangle and any clip already set, and is restored afterwards.
    g.setClip( old_clip == null ? r : r.intersection( old_clip.getBounds() ) );

    // Each stripe line runs down and right by the shorter side, e.g. a 300 by 100 area gives 100
    // pixel lines.
    int max= Math.min(r.width, r.height);
      
    // Lines start along the top edge: x 0 to 15 in colorA, 16 to 31 in colorB, and so on.
    for( int x= 0; x < r.width; x++ ) {
    	if( (( x >> 4 ) % 2) == 0 ) {
        g.setColor(colorA);
      } else {
        g.setColor(colorB);
      }
      g.drawLine( r.x + x,          0 + r.y,
                  r.x + x + max,  max + r.y );
    }

    // Lines start down the left edge with the colours swapped, y 0 to 15 in colorB.
    for( int y= 0; y < r.height; y++ ) {
      if( (( y >> 4 ) % 2 ) >  0 ) {
      	g.setColor(colorA);
      } else {
        g.setColor(colorB);
      }
      g.drawLine( r.x +           0, r.y + y,
                  r.x + max,  r.y + y + max );
    }

    g.setClip( old_clip );

  }
    
}
