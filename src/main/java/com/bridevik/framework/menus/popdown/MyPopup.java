package com.bridevik.framework.menus.popdown;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * Borderless window owned by the frame that shows the drop-down contents at a screen location and
 * tells its Visible callback when it is shown or hidden.
 */
public class MyPopup extends JWindow
{
	Visible visible;

	public MyPopup(JFrame owner, Component contents, Visible visible, int x, int y)
	{
		super(owner);
		this.visible = visible;
		getContentPane().add(contents);
		// Sized to the contents' preferred size before it is placed.
		pack();
		setLocation(x, y);
	}

	public void show()
	{
		super.show();
		// The callback is optional and runs after the window is shown or hidden.
		if (visible != null)
			visible.becameVisible(true);
	}

	public void hide()
	{
		super.hide();
		if (visible != null)
			visible.becameVisible(false);
	}
}
