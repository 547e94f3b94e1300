/*
 * Data container for a text item: text, font, color, justification code, outline flag and
 * transparency, read by BaseText when painting and written by its setters.
 */
package com.bridevik.framework.uipanel;

import java.awt.Color;
import java.awt.Font;

public interface TextDataContainer extends DataContainer{

	public TextDataContainer getTextDataContainer();

	public String getText();
	public Font getFont();
	public Color getColor();
	public int getJust();
	public boolean getOutline();
	
	public void setTransparency(float transparency);
	public float getTransparency();
	
	public void setText(String text);
	public void setFont(Font font);
	public void setColor(Color color);
	public void setJust(int just);
	public void setOutline(boolean outline);

}
