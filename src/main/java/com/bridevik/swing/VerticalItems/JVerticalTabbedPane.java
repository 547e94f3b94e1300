/*
 * A tab pane with tabs on the left whose titles are drawn by VTextIcon, rotated by the rotation
 * code 2. Each addTab overload routes to the five-argument form, which passes a null text title to
 * JTabbedPane so only the icon shows; a given icon is joined with the text icon by CompositeIcon.
 */
package com.bridevik.swing.VerticalItems;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class JVerticalTabbedPane extends JTabbedPane {
	int rotation = 2;
	
	public JVerticalTabbedPane() {
		 this(null);
	}

	
	public JVerticalTabbedPane(Font theFont) {
		 super(JTabbedPane.LEFT);
		 if (theFont != null)
		 {
		 setFont(theFont);
		 }
	}


	@Override
	public void addTab(String title, Component component) {
		 addTab(title, null,null, component,null);
	}
	
	@Override
	public void addTab(String title, Icon icon, Component component) {
		 addTab(title, null,icon,component,null);
	}
	
	@Override
	public void addTab(String title, Icon icon, Component component,String tip) {
		 addTab(title,null,icon,component,tip);
	}
	
	/**
	 * The text icon keeps a reference to this pane as well as the title.
	 */
	public void addTab(String theTitle, Font theFont,Icon icon, Component component,String tip) {
		 VTextIcon xticon = new VTextIcon(this, theTitle, rotation);
		
		 icon = (icon != null ? new CompositeIcon(icon, xticon) : xticon);
		
		 super.addTab(null, icon, component, tip);
	}
}
