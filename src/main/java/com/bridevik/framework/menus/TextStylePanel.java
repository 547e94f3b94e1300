/*
 * Two buttons, bold and italic, whose selections convert to and from a Font style value; any click
 * fires a TextStyle property-change event. setStyle and getStyle map the four styles to each
 * other: plain, bold, italic, and bold plus italic.
 */
package com.bridevik.framework.menus;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class TextStylePanel extends ButtonPanel {
	static final int kBold = 0;
	static final int kItalic = 1;
	Image[] simages = {getToolkit().getImage(TextAttributesPanel.kTextStyleBoldIcon),getToolkit().getImage(TextAttributesPanel.kTextStyleItalicIcon)};

	ActionListener listner = new ActionListener(){
		public void actionPerformed(ActionEvent e) {TextStyleActionPerformed(e);}
	};

	public TextStylePanel(Dimension scaledSize){
	    this(null, null,scaledSize);
	}
	public TextStylePanel(Image bold,Image italic){
	    this(bold, italic,null);
	}
	public TextStylePanel(Image bold,Image italic,Dimension scaledSize){
	    Image bold1 = bold==null? getToolkit().getImage(TextAttributesPanel.kTextStyleBoldIcon):bold;
	    Image italic1 = italic==null? getToolkit().getImage(TextAttributesPanel.kTextStyleItalicIcon):italic;
	    Image[] images = {bold1,italic1};
		setup("StylePanel",images,kBold,scaledSize,true); //$NON-NLS-1$
		// Clears both buttons so a new panel starts plain.
		setStyle(Font.PLAIN);
		addActionListener(0,listner);
		addActionListener(1,listner);
	}
	public void TextStyleActionPerformed(ActionEvent e){
		// Old and new values differ, so each click is delivered; listeners read getStyle for the
		// result.
		firePropertyChange("TextStyle",kBold,kItalic);}
	public void setStyle(int style){ 
	    // Example: Font.BOLD+Font.ITALIC (3) selects both buttons, and Font.PLAIN (0) clears both.
	    setSelecteIndex(kBold,style==Font.BOLD || style == Font.BOLD+Font.ITALIC);
		setSelecteIndex(kItalic,style==Font.ITALIC || style == Font.BOLD+Font.ITALIC);
	}
	public int getStyle(){
		int style = Font.PLAIN;
		// The increment adds 1, which equals Font.BOLD, so bold with italic gives 1 + 2 = 3.
		if(isSelected(kBold)) style++;
		if(isSelected(kItalic)) style+=Font.ITALIC;
		return style;
	}

    public AbstractButton getBoldButton(){
        return getButtonAt(0);
    }
    public AbstractButton getItalicsButton(){
        return getButtonAt(1);
    }
}
