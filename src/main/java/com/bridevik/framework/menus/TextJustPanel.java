/*
 * Three-button panel for left, center and right justification that fires a TextJust
 * property-change event on each click. Justification values 1 to 3 map to button indices 0 to 2
 * through setJust and getJust. Missing images fall back to the TextAttributesPanel resource paths.
 */
package com.bridevik.framework.menus;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class TextJustPanel extends ButtonPanel {
	public final static int kLeft = 1;
	public final static int kCenter = 2;
	public final static int kRight = 3;
	ActionListener listner = new ActionListener(){
		public void actionPerformed(ActionEvent e) {TextJustActionPerformed(e);}
	};

	public TextJustPanel(Dimension scaledSize){
	    this(null,null,null,scaledSize);
	}
	public TextJustPanel(Image left,Image center,Image right){
	    this(left, center, right,null);
	}
	public TextJustPanel(Image left,Image center,Image right,Dimension scaledSize){
		// A null image at any position is replaced by the image at its resource path; the other
		// images are used as given.
		Image left1 = left ==null ? getToolkit().getImage(TextAttributesPanel.kTextAlignLeftIcon):left;
		Image center1 = center ==null ? getToolkit().getImage(TextAttributesPanel.kTextAlignCenterIcon):center;
		Image right1 = right ==null ? getToolkit().getImage(TextAttributesPanel.kTextAlignRightIcon):right;
		Image[] images = {left1,center1,right1};
		setup("JustPanel",images,0,scaledSize,false); //$NON-NLS-1$
		addActionListener(0,listner);
		addActionListener(1,listner);
		addActionListener(2,listner);
	}
	/**
	 * Old value 0 and new value 1 differ, so each click is delivered; listeners read getJust for
	 * the actual choice.
	 */
	public void TextJustActionPerformed(ActionEvent e){firePropertyChange("TextJust",0,1);} //$NON-NLS-1$
	/**
	 * Example: kCenter (2) selects index 1, and getJust then returns 1 + 1 = 2.
	 */
	public void setJust(int just){ setSelecteIndex(just-1,true); }
	public int getJust(){return getSelecteIndex()+1;}

	public AbstractButton getLeftButton(){
	    return getButtonAt(0);
	}
	public AbstractButton getCenterButton(){
	    return getButtonAt(1);
	}
	public AbstractButton getRightButton(){
	    return getButtonAt(2);
	}
}
