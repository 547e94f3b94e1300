package com.bridevik.framework.menus.popdown;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Transparent panel laid over the frame while a drop-down is open; a mouse press on it tells the
 * listener, which closes the drop-down.
 */
public class JGlassListnetPanle extends JPanel
{
	public JGlassListnetPanle(final ChangeListener listener, Rectangle bounds)
	{
		// Not opaque, so the frame stays visible below while the panel catches presses.
		setOpaque(false);
		setBounds(bounds);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				// Only presses are reported, with this panel as the source.
				listener.stateChanged(new ChangeEvent(JGlassListnetPanle.this));
			}
		});
	}
}
