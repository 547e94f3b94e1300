/*
 * Draws word-wrapped text inside the component bounds, with optional background fill and frame and
 * with vertical and horizontal justification. The static helpers build a temporary box, give it
 * bounds and paint it straight onto a given Graphics. GetTextHeight and paintComponent run the
 * same LineBreakMeasurer loop with the same render context, so the measured height matches the
 * drawn lines; getNextLineLimit ends each line at a newline.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.swing.safe.SafeJComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;

public class SimpleTextBox extends SafeJComponent
{
	/**
	 * paintComponent tests only TOP, CENTER and RIGHT: any other vertical value aligns to the
	 * bottom, and any other horizontal value aligns left.
	 */
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;
	public static final int TOP = 4;
	public static final int BOTTOM = 5;
	public static final int ORIGINAL = 6;
	public static final int SCALE = 7;
	public static final boolean FRAME = true;
	public static final boolean NOFRAME = false;
	public static final boolean FILL = true;
	public static final boolean NOFILL = false;

	public Color fFrameColor = Color.black;
	public Color fBgColor = Color.white;

	public int fvJust = CENTER;
	public int fhJust = CENTER;
	public boolean fFrame = false;
	public boolean fBackground = false;	
	public String fTheText;
	public Font fTheFont;
	public Color fTheColor;

	public static Rectangle getTextBoxBounds(Graphics g, StyledText text, int col)
	{
		FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
		// Text longer than col + 2 characters is measured on its first col characters only: with
		// col 10, a 15-character string is cut, a 12-character one is not.
		TextLayout layout = new TextLayout((text.GetText().length() > (col + 2) ? text.GetText().substring(0, col) : text.GetText()), text.GetFont(), frc);
		Rectangle result = layout.getBounds().getBounds();
		SimpleTextBox box = new SimpleTextBox(text.GetText(), text.GetFont(), Color.BLACK);
		// The box needs this width because GetTextHeight wraps at getSize().width; the one-line
		// height is then replaced by the wrapped height.
		box.setBounds(result);
		result.height = box.GetTextHeight();		
		return result;				
	}	
	public static Rectangle getTextBoxBounds(Graphics g, StyledText text)
	{
		FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
		TextLayout layout = new TextLayout(text.GetText(), text.GetFont(), frc);
		Rectangle result = layout.getBounds().getBounds();
		return result;	
	}
	public static void DrawTextBox(Graphics g, Rectangle loc, StyledText text, int vJust, int hJust)
	{
		DrawTextBox(g, loc, text, vJust, hJust, NOFRAME, Color.white, NOFILL, Color.white);				
	}
	public static void DrawTextBox(Graphics g,Rectangle loc, StyledText text, int vJust, int hJust, boolean frame, Color frameColor, boolean bg, Color bgColor)
	{
		final SimpleTextBox textBox = new SimpleTextBox(vJust, hJust, text.GetText(), text.GetFont(), text.GetColor(), frame, frameColor, bg, bgColor);
		textBox.setBounds(loc);	// painting uses the component bounds
		textBox.paintComponent(g);
	}
	public SimpleTextBox()
	{
	}
	public SimpleTextBox(String theText, Font theFont, Color theColor)
	{
		// The appended space lets the loops, which stop at length - 1, lay out every original
		// character; empty text becomes " " and draws nothing, with height 0.
		fTheText = (theText.length() == 0 ? "" : theText)+" ";
		fTheFont = theFont;
		fTheColor = theColor;
		setVisible(true);	
	}
	public SimpleTextBox(int vJust, int hJust, String theText, Font theFont, Color theColor, boolean frame, Color frameColor, boolean bg, Color bgColor)
	{
		this(theText, theFont, theColor);
		this.fvJust = vJust;
		this.fhJust = hJust;
		this.fFrame = frame;
		this.fFrameColor = frameColor;	
		this.fBackground = bg;
		this.fBgColor = bgColor;	
		setVisible(true);			
	}
	private int GetTextHeight()
	{
		float wrappingWidth = getSize().width;
		int result = 0;
		// Create a new LineBreakMeasurer from the paragraph.
		AttributedString as = new AttributedString(fTheText);
		as.addAttribute(TextAttribute.FONT, fTheFont, 0, fTheText.length());
		AttributedCharacterIterator fStyledText = as.getIterator(); 
		// Identity transform without antialiasing or fractional metrics, so the result does not
		// depend on the target Graphics.
		LineBreakMeasurer measurer = new LineBreakMeasurer(fStyledText, new FontRenderContext(null, false, false));		
				
		int limit = -1;
		while (measurer.getPosition() < fTheText.length() - 1) {
			limit = getNextLineLimit(measurer.getPosition());
			TextLayout layout = measurer.nextLayout(wrappingWidth, limit, true);
			// Each line adds ascent, descent and leading; the compound assignment truncates to int
			// at every addition.
			result += (layout.getAscent() + layout.getDescent() + layout.getLeading());
		}
		return result;		
		
	}
	private int getNextLineLimit(int start)
	{
		AttributedString as = new AttributedString(fTheText);
		AttributedCharacterIterator styledText = as.getIterator(); 
		
		// next() moves past start before testing, so a newline at start stays on this line instead
		// of making an empty one.
		styledText.setIndex(start);
		int i = start;
		for (char c = styledText.next(); c != CharacterIterator.DONE; c = styledText.next()) {
			i++;
			if (c == '\n') {
				// The limit is the newline's index, so the line ends before it: "ab\ncd " yields
				// 2, then from 2 yields 5, giving lines "ab" and "\ncd".
				return Math.min(fTheText.length() - 1, i);
			}
		}
		return fTheText.length() - 1;
	}
	@Override
	public void paintComponent( final Graphics aGraphics )
	{
		// Bounds include x and y, so drawing is offset by them; the static helpers rely on this to
		// place text at loc.
		Rectangle location = new Rectangle( getBounds() );
		final Graphics2D g = (Graphics2D) aGraphics;
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		if(fBackground) {
			g.setColor(fBgColor);
			// The fill is inset one pixel so a frame drawn afterwards stays visible around it.
			g.fillRect(location.x + 1, location.y + 1, location.width - 2, location.height - 2);
		}
		if(fFrame) {
			g.setColor(fFrameColor);
			g.drawRect(location.x, location.y, location.width, location.height);
		}	
		
		g.setColor(fTheColor);		
		g.setFont(fTheFont);
				
		// Draw the text
		int vHight = 0;
		if(fvJust != TOP) {
			if(fvJust == CENTER) {
				// With height 100 and text height 40, CENTER starts 30 pixels down; other non-TOP
				// values start 60 down.
				vHight = (location.height - GetTextHeight()) / 2;
			} else {
				vHight = location.height - GetTextHeight();
			}
		}
		Point pen = new Point(location.x, location.y + vHight);			
		
		// Create a new LineBreakMeasurer from the paragraph.
		AttributedString as = new AttributedString(fTheText);
		as.addAttribute(TextAttribute.FONT, fTheFont, 0, fTheText.length());
		AttributedCharacterIterator fStyledText = as.getIterator(); 
		LineBreakMeasurer measurer = new LineBreakMeasurer(fStyledText, new FontRenderContext(null, false, false));		
				
		float wrappingWidth = location.width;
		int limit = -1;
		while (measurer.getPosition() < fTheText.length() - 1) {
			limit = getNextLineLimit(measurer.getPosition());
			TextLayout layout = measurer.nextLayout(wrappingWidth, limit, true);
			// The pen moves to the baseline before drawing, and past descent and leading
			// afterwards.
			pen.y += layout.getAscent();
			float dx = 0;
			if (fhJust == RIGHT) {
				dx = (wrappingWidth - layout.getAdvance());
			} else if (fhJust == CENTER) {
				dx = (wrappingWidth - layout.getAdvance()) / 2;
			}
			layout.draw(g, pen.x + dx, pen.y);								
			pen.y += (layout.getDescent() + layout.getLeading());
		}
	}	
}
