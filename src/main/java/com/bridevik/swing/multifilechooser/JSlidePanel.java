/*
 * Panel holding one component, drawn with a SildeBorder and clipped to the border's rounded shape.
 * It fills the shape with a light gradient, or a darker one when it is built as selected.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.main.GradientBackground;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JComponent;

public class JSlidePanel extends SafeJPanel
{
	public static final Color klBorderColor=new Color(34,102,170);
	public static final Color colors[] = {new Color(248,248,248),new Color(215,215,215)};
	public static final Color selectedColors[] = {new Color(215,215,215),new Color(168,168,168)};
	SildeBorder border;
	boolean  isSelected = false;
	public JSlidePanel(JComponent image, boolean isSelected)
	{
		super();
		add(image);
		setOpaque(true);
		border = new SildeBorder();
		this.isSelected = isSelected;
		setBorder(border);
	}
	public void paintComponent(Graphics g)
	{
		
		// Retrieve the current clip and save it
		Shape clip = g.getClip();
		// Narrows painting to a rectangle with rounded corners of the full panel size, so the
		// gradient does not show in the corners.
		border.setClip(g, 0, 0, getSize().width, getSize().height);
		super.paintComponent(g);
		// The gradient is drawn after super.paintComponent, so it covers the default background
		// fill; child components are painted afterwards.
		GradientBackground.paintComponent(g,isSelected ? selectedColors :colors , getSize());
	
		// Restore the original clip
		g.setClip(clip);
	}
}
